/*
 * Picks users from the phone. A header radio group inside llCenter switches a TabHost between two
 * tabs, each holding a BaseUserAddFromPhoneFragment. returnDatas is one list shared with those
 * fragments through getDatas, and on every tab switch the newly shown fragment is given its
 * current size. The title's right action is disabled when the views are set up, and the left
 * action finishes without setting a result.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import butterknife.Bind;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity;
import com.rich.arrange.fragment.base.BaseUserAddFromPhoneFragment;
import com.rich.arrange.vo.UserVo;

import java.util.ArrayList;

public class UserAddFromPhoneActivity extends BaseToolbarActivity {

	private RadioGroup rgContactGroup;
	private TabHost tabHost;
	private ArrayList<UserVo> returnDatas = new ArrayList<>();

	
	public static void toHere(Activity activity) {
		toHere(activity,null);
	}
	public static void toHere(Activity activity, Integer requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, UserAddFromPhoneActivity.class);
		if (requestCode != null) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	public Integer getLayoutId() {
		return R.layout.activity_user_add_from_phone;
	}
	private View titleview;
	@Bind(R.id.llCenter)
	LinearLayout llCenter;
	private void initTitleArea() {
		titleview = View.inflate(this, R.layout.user_add_from_contact_header, null);
		// Any earlier content of llCenter is removed so the header is its only child.
		llCenter.removeAllViews();
		llCenter.addView(titleview);
		rgContactGroup = (RadioGroup) titleview.findViewById(R.id.rgContactGroup);
		rgContactGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BaseUserAddFromPhoneFragment frament = null;
				// Call log maps to tab index 0 (R.id.tab1) and contacts to index 1 (R.id.tab2);
				// any other id leaves frament null and nothing is updated.
				if (checkedId == R.id.rbCallLog) {
					tabHost.setCurrentTab(0);
					frament = (BaseUserAddFromPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.tab1);
				} else if (checkedId == R.id.rbContact) {
					frament = (BaseUserAddFromPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.tab2);
					tabHost.setCurrentTab(1);
					
				}
				if (frament != null) {
					frament.setSelectNm(returnDatas.size());
				}
			};
		});//1.显示Title行和SEGMENT
	}
	

	public void initViews() {
		super.initViews();
		// The radio listener touches tabHost only when the selection changes, so the tabs can be
		// built after it.
		initTitleArea();
		initViewTabHost();
		disableRight();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}
	
	private void initViewTabHost() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() has to run before addTab when the TabHost is found by id rather than supplied by
		// a TabActivity.
		tabHost.setup();

		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(R.id.tab2));
	}

	public ArrayList<UserVo> getDatas() {
		return returnDatas;
	}
}
