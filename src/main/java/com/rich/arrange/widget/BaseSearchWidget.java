/*
 * Inflates a search bar for an activity, wires its clear-text input and its action button, and
 * passes events to hooks that subclasses can override. The constructor runs init, which inflates
 * the layout and then calls initInputArea and initActionArea. Because this happens inside the
 * constructor, subclass overrides of getLayoutId or those methods run before the subclass's own
 * fields are initialised. Each text change reaches onSearchTextChanged with the text trimmed, and
 * tapping the action button calls the cancel listener if one is set.
 */
package com.rich.arrange.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.rich.arrange.R;

public class BaseSearchWidget {
	protected View view;
	protected ClearEditText actvSearch;
	protected View ibSearch;
	protected boolean needIcon = true;
	private OnCannelListener mOnCannelListener;

	public interface OnCannelListener {
		public void OnCannel();
	}

	public void setOnCannelListener(OnCannelListener _mOnCannelListener) {
		mOnCannelListener = _mOnCannelListener;
	}

	protected Activity activity;

	public BaseSearchWidget(Activity a) {
		activity = a;
		init();
	}

	protected int getLayoutId() {
		return R.layout.search_widget;
	}

	public View getView() {
		return view;
	}

	private void init() {
		// Inflated with no parent, so the root's layout params are not applied until the caller
		// adds getView() to a container.
		view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
		initInputArea();
		initActionArea();
	}

	protected void initActionArea() {
		ibSearch = view.findViewById(R.id.ibSearch);
		ibSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnCannelListener != null) {
					mOnCannelListener.OnCannel();
				}
			}
		});
	}

	protected void initInputArea() {
		actvSearch = ((ClearEditText) view.findViewById(R.id.actvSearch));

		actvSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onSearchTextChanged(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void onSearchTextChanged(String text) {

	}

	public void setSearchText(CharSequence text) {
		actvSearch.setText(text);
	}

	protected void toSearch(String trim) {

	}

	public void getFocus() {
		actvSearch.requestFocus();
	}
}
