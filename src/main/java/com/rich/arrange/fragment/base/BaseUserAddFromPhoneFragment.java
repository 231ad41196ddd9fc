/*
 * Lets the user pick contacts from a cursor-backed list with a search box, toggling each tapped
 * row in a selection list owned by the host activity. Subclasses supply the query (findByText),
 * the mapping from a row to a UserVo, and the CursorAdapter. onStart queries every row and sets
 * the adapter, and each search closes the current cursor and builds a new adapter on the new one.
 * The confirm button returns the selection as the activity result, and setSelectNm keeps the count
 * label and button state in step with it.
 */
package com.rich.arrange.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.UserAddFromPhoneActivity;
import com.rich.arrange.manage.PhoneManager;
import com.rich.arrange.vo.UserVo;
import com.rich.arrange.widget.SearchWidgetNoButton;

import java.util.ArrayList;

public abstract class BaseUserAddFromPhoneFragment extends
		BaseManagerFragment {

	private ListView lvContent;
	public PhoneManager phoneManager;
	View footer;// 底部
	private TextView selectNumView;// 选中人数
	private TextView sureBtn;// 确定
	private Cursor cursorData;

	/**
	 * 可以重写的Cursor 搜索系统联系人
	 */
	public abstract Cursor findByText(String text);

	public abstract UserVo onListItemClick(AdapterView<?> parent, View view,
			int position, long id);

	public abstract CursorAdapter getAdapter(Cursor cursor);

	public ArrayList<UserVo> getDatas() {
		// The host must be a UserAddFromPhoneActivity or this cast fails. All selection changes go
		// into the list it returns.
		return ((UserAddFromPhoneActivity) getActivity()).getDatas();
	}

	public Cursor findAll() {
		return findByText("");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_user_add_from_phone;
	}

	private void initListViewArea() {
		lvContent = (ListView) findViewById(android.R.id.list);

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserVo customerVo = onListItemClick(parent, view, position, id);
				if (customerVo != null) {
					// Tapping toggles the contact: it is added when absent and removed when
					// present, using UserVo equality through contains.
					if (!getDatas().contains(customerVo))// 检测手机列表中是否在userdatas中存在
															// 有直接
						getDatas().add(customerVo);
					else
						getDatas().remove(customerVo);
					ListAdapter adapter = lvContent.getAdapter();
					if (adapter != null) {
						// The ListView wraps its adapter in a HeaderViewListAdapter because
						// addFooter adds a footer, so the cursor adapter is reached through
						// getWrappedAdapter.
						HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) adapter;
						CursorAdapter caAdapter = (CursorAdapter) hAdapter
								.getWrappedAdapter();
						caAdapter.notifyDataSetChanged();
					}
					setSelectNm(getDatas().size());
				}
			}
		});

		addFooter();
	}

	private void initSearchArea() {

		SearchWidgetNoButton searchWidgetNoButton = new SearchWidgetNoButton(
				getActivity());
		searchWidgetNoButton.setNeedIcon(false);
		searchWidgetNoButton.setListener(new SearchWidgetNoButton.OnTextChangeListener() {

			@Override
			public void OnChange(String str) {
				onSearchTextChanged(str);
			}
		});

		LinearLayout llContainer = (LinearLayout) findViewById(R.id.llContainer);
		// The search widget is inserted at index 0, so it sits above the list.
		llContainer.addView(searchWidgetNoButton.getView(), 0);
	}

	@Override
	public void initViews() {
		super.initViews();
		initSearchArea();
		initListViewArea();
		phoneManager = PhoneManager.getInstance(getActivity());
		selectNumView = (TextView) findViewById(R.id.select_num);
		sureBtn = (TextView) findViewById(R.id.sure);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, a prompt is shown and the activity stays open.
				if (getDatas().isEmpty()) {
					showSnack("请选择用户");
				} else {
					toBack(getDatas());
				}
			}
		});
		// This view consumes every touch, so touches on it do not reach the views beneath.
		findViewById(R.id.tail_click).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
	}

	public void onSearchTextChanged(String text) {
		// The old cursor is closed before it is replaced by the new query's result.
		closeCursor();
		cursorData = findByText(text);
		toUpdateView();
	}

	@Override
	public void onStart() {
		super.onStart();
		cursorData = findAll();
		// A new cursor and adapter are created on every start, matching the cursor closed in
		// onStop.
		lvContent.setAdapter(getAdapter(cursorData));
	}

	@Override
	public void onStop() {
		// onStart queries again.
		closeCursor();
		super.onStop();
	}

	private void closeCursor() {
		if (cursorData != null)
			cursorData.close();
	}

	public void toUpdateView() {
		lvContent.setAdapter(getAdapter(cursorData));
	}

	/**
	 * Matches by uid only, unlike the tap handler, which toggles by UserVo equality.
	 */
	public boolean isHas(long userId) {
		for (UserVo vo : getDatas()) {
			if (userId == vo.uid)
				return true;
		}
		return false;
	}

	private void addFooter() {
		if (footer == null)
			footer = getLayoutInflater().inflate(R.layout.user_add_foor, null);
		// Removing the footer first keeps it from being added twice if this runs again.
		lvContent.removeFooterView(footer);
		lvContent.addFooterView(footer);
	}

	public void setSelectNm(int nm) {
		if (selectNumView != null) {
			// With a count above 0, the confirm button is clickable and uses the active style; at
			// 0 it is disabled and gray.
			selectNumView.setText("" + nm);
			if (nm > 0) {
				sureBtn.setClickable(true);
				sureBtn.setBackgroundResource(R.drawable.btn_login_selector);
				sureBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				sureBtn.setClickable(false);
				sureBtn.setBackgroundResource(R.drawable.background_btn_disabled);
				sureBtn.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

	public void toBack(ArrayList<UserVo> customerVo) {
		Intent data = new Intent();
		// The selection is put under the key customerVos, and the activity finishes with
		// RESULT_OK.
		data.putExtra("customerVos", customerVo);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

}
