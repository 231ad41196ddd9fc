/*
 * A dialog fragment for entering a test server IP, with an "online" button as the alternative. The
 * dialog must come from Builder.create, which attaches the builder holding the prefill text,
 * button colors and click listeners. When built, the view shows the stored IP from UserSpManager
 * if there is one. Either button puts the typed text into the clicked view's tag, calls the
 * matching listener and then dismisses. A fragment without a builder dismisses itself in onCreate
 * and returns no view.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.manage.UserSpManager;

public class SetIpDialog extends DialogFragment {

	/**
	 * Set only by Builder.create; null means the fragment was not made through the builder.
	 */
	Builder b;

	public SetIpDialog() {
		// The no-argument constructor is what the framework uses to recreate the fragment, which
		// is why the style is applied here and not in the builder.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_alert);
	}

	private TextView mPosBtn, mNegBtn, mTitle, mContent;
	private EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog the system recreates has lost its builder, and with it the button listeners.
		if (b == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (b == null) {
			// Matches the self-dismissal in onCreate, so a dialog without a builder never touches
			// b below.
			return null;
		}
		View v = inflater.inflate(R.layout.dialog_alert_edit, container, false);
		mEditText = (EditText) v.findViewById(R.id.dialog_refuse);
		mContent = (TextView) v.findViewById(R.id.dialog_alert_content);
		mTitle = (TextView) v.findViewById(R.id.dialog_alert_title);

		mPosBtn = (TextView) v.findViewById(R.id.dialog_alert_positive);
		mNegBtn = (TextView) v.findViewById(R.id.dialog_alert_negative);
		mTitle.setText("设置测试IP");
		mTitle.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// A null or empty stored address counts as none set, so the "current IP" suffix is left
		// off.
		if (!TextUtils.isEmpty(UserSpManager.getInstance(getActivity()).getIpAddress())) {
			mContent.setText("可自定义IP,输入后请点击确定按钮,若切回线上直接点击线上按钮。当前IP:" + UserSpManager.getInstance(getActivity()).getIpAddress());
		} else {
			mContent.setText("可自定义IP,输入后请点击确定按钮,若切回线上直接点击线上按钮。");
		}
		mEditText.setHint("请输入IP地址(eg:192.168.1.1:80)");
		// TextUtils.isEmpty also treats null as empty. A non-empty prefill is trimmed and the
		// cursor is placed at the end.
		if ( b.mEditText != null && !TextUtils.isEmpty( b.mEditText ) ){
            mEditText.setText(b.mEditText.toString().trim());
            mEditText.setSelection(b.mEditText.toString().length());
        }
		mPosBtn.setVisibility(View.VISIBLE);
		mPosBtn.setText("确定");
		mPosBtn.setTextColor(b.posBtnColor);
		// This tag is only the text at build time. The click handler overwrites it, so listeners
		// always read what is in the box when the button is pressed.
		mPosBtn.setTag( mEditText.getText().toString() );
		mPosBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners get the entered text as a String through v.getTag(), not as an
				// argument.
				v.setTag( mEditText.getText().toString() );
				if ( b.posListener != null ) {
					b.posListener.onClick(v);
				}
				// Dismisses whether or not a listener was set.
				dismiss();
			}
		});
		mNegBtn.setVisibility(View.VISIBLE);
		mNegBtn.setText("线上");
		mNegBtn.setTextColor(b.negBtnColor);
		mNegBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "online" button also passes the typed text, so its listener can ignore or
				// use it.
				v.setTag(mEditText.getText().toString());
				if (b.negListener != null) {
					b.negListener.onClick(v);
				}
				dismiss();
			}
		});
		getDialog().setCanceledOnTouchOutside(false);
		return v;
	}


	/**
	 * Collects the dialog's settings. Every setter returns this for chaining, and the last call
	 * for a button wins.
	 */
	public static class Builder {
		Context context;
		CharSequence mEditText;
		CharSequence posStr, negStr;
		View.OnClickListener posListener, negListener;
		boolean hasPositiveBtn = false, hasNegativeBtn = false;
		/**
		 * Default colors, used unless a color overload replaces them.
		 */
		int posBtnColor = Color.parseColor("#179B8E"), negBtnColor = Color.parseColor("#808080");

		public Builder(Context context) {
			this.context = context;
		}


		public Builder setEditText(CharSequence message) {
			mEditText = message;
			return this;
		}

		/**
		 * Int text overloads resolve a string resource through the builder's context.
		 */
		public Builder setPositiveButton(int str, View.OnClickListener l) {
			this.posStr = context.getText(str);
			this.posListener = l;
			hasPositiveBtn = true;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener l) {
			this.posStr = text;
			this.posListener = l;
			hasPositiveBtn = true;
			return this;
		}

		/**
		 * String colors go through Color.parseColor, which throws IllegalArgumentException for a
		 * string it cannot parse.
		 */
		public Builder setPositiveButton(int str, String color, View.OnClickListener l) {
			this.posStr = context.getText(str);
			this.posListener = l;
			this.posBtnColor = Color.parseColor(color);
			hasPositiveBtn = true;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, String color, View.OnClickListener l) {
			this.posStr = text;
			this.posListener = l;
			this.posBtnColor = Color.parseColor(color);
			hasPositiveBtn = true;
			return this;
		}

		/**
		 * Here the color is a resource id. Only a positive id replaces the default; for example, 0
		 * keeps the default teal.
		 */
		public Builder setPositiveButton(int str, int color, View.OnClickListener l) {
			this.posStr = context.getText(str);
			this.posListener = l;
			if (color > 0) {
				this.posBtnColor = context.getResources().getColor(color);
			}
			hasPositiveBtn = true;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, int color, View.OnClickListener l) {
			this.posStr = text;
			this.posListener = l;
			if (color > 0) {
				this.posBtnColor = context.getResources().getColor(color);
			}
			hasPositiveBtn = true;
			return this;
		}

		public Builder setNegativeButton(int str, View.OnClickListener l) {
			this.negStr = context.getText(str);
			this.negListener = l;
			hasNegativeBtn = true;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener l) {
			this.negStr = text;
			this.negListener = l;
			hasNegativeBtn = true;
			return this;
		}

		public Builder setNegativeButton(int str, String color, View.OnClickListener l) {
			this.negStr = context.getText(str);
			this.negListener = l;
			this.negBtnColor = Color.parseColor(color);
			hasNegativeBtn = true;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, String color, View.OnClickListener l) {
			this.negStr = text;
			this.negListener = l;
			this.negBtnColor = Color.parseColor(color);
			hasNegativeBtn = true;
			return this;
		}

		public Builder setNegativeButton(int str, int color, View.OnClickListener l) {
			this.negStr = context.getText(str);
			this.negListener = l;
			if (color > 0) {
				this.negBtnColor = context.getResources().getColor(color);
			}
			hasNegativeBtn = true;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, int color, View.OnClickListener l) {
			this.negStr = text;
			this.negListener = l;
			if (color > 0) {
				this.negBtnColor = context.getResources().getColor(color);
			}
			hasNegativeBtn = true;
			return this;
		}

		/**
		 * The fragment keeps this builder by reference, so builder calls made after create still
		 * take effect until the view is built.
		 */
		public SetIpDialog create() {
			SetIpDialog f = new SetIpDialog();
			f.b = this;
			return f;
		}

	}
}
