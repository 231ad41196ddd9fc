/*
 * Handover screen: sets the title and a right-hand action whose click only shows a completion
 * toast. It offers two rows wired by ShiftActivity$$ViewBinder. The classes row opens
 * DateViewActivity with a hand-built ArrangeDetailVo, and the successor row's handler is empty.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.SchedulingFragment;

/**
 * 交班界面
 */
public class ShiftActivity extends BaseSwipeBackActivity {
	@Bind(R.id.rl_classes) RelativeLayout rlClasses;
	@Bind(R.id.rl_successor) RelativeLayout rlSuccessor;
	
	public static void toHere(Activity activity) {
		Intent intent = new Intent(activity, ShiftActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected Integer getLayoutId() {
		return R.layout.activity_shift;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		this.setCenterTitle("交班");
		this.setRightTxt("完成");
	}
	
	@Override
	protected void onRightClick() {
		super.onRightClick();
		this.showToast("交班完成");
	}
	
	@OnClick(R.id.rl_classes)
	void bindClassesLayoutClick() {
		this.onClassesLayoutClick();
	}
	
	@OnClick(R.id.rl_successor)
	void bindSuccessorLayoutClick() {
	}
	
	/**
	 * Each ArrangeDetailVo value is a fixed literal (a 30-day month with dayOfWeek 0), so every
	 * click sends the same values regardless of the current date; the true flag and request code 1
	 * go to DateViewActivity.toHere.
	 */
	private void onClassesLayoutClick() {
		SchedulingFragment.ArrangeDetailVo detailVo = new SchedulingFragment.ArrangeDetailVo();
		detailVo.currentYear = "2015";
		detailVo.currentMonth = "11";
		detailVo.currentDay = "15";
		detailVo.daysOfMonth = 30;
		detailVo.dayOfWeek = 0;
		DateViewActivity.toHere(getActivity(), detailVo, true, 1);
	}
	
	/**
	 * Only delegates to the superclass; no request code, including the 1 passed above, is handled
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
