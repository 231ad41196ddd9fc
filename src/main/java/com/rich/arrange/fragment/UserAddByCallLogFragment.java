/*
 * Lists call-log entries matching a search text and turns a tapped entry into a UserVo for the
 * add-user flow of BaseUserAddFromPhoneFragment. findByText supplies the cursor, getAdapter wraps
 * it in a CallLogAdapter and keeps it so onListItemClick can read the tapped row back. bindView
 * tags the name view with 1 for numbers that getAppContext().isPhoneHas reports as present, and
 * onListItemClick refuses rows carrying that tag. Selection is keyed by the hash of the number
 * plus "call", computed the same way in both places.
 */
package com.rich.arrange.fragment;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.fragment.base.BaseUserAddFromPhoneFragment;
import com.rich.arrange.vo.CallLogRichVo;
import com.rich.arrange.vo.CallLogVo;
import com.rich.arrange.vo.UserVo;

public class UserAddByCallLogFragment extends BaseUserAddFromPhoneFragment {

	/**
	 * Set on every getAdapter call; if it is still null when a row is clicked, the exception is
	 * caught and the click yields null.
	 */
	private CallLogAdapter callLogAdapter;

	@Override
	public Cursor findByText(String name) {
		return phoneManager.findCallLogByNameOrNumber(name);
	}
	@Override
	public CursorAdapter getAdapter(Cursor cursor) {
		callLogAdapter=new CallLogAdapter(getActivity(), cursor);
		return callLogAdapter;
	}

	@Override
	public UserVo onListItemClick(AdapterView<?> adapter, View v, int pos,	long id) {
		UserVo vo = null;
		try {
			// bindView stores an Integer tag, so toString gives "1" or "0"; a missing tag throws
			// here and the catch returns null.
			String tagStr = v.findViewById(R.id.tvName).getTag().toString();
			if ("1".equals(tagStr)) {
				return null;
			}else {
				Cursor cursor = (Cursor) callLogAdapter.getItem(pos);
				CallLogRichVo callLogVo = CallLogVo.fillFormCursor(cursor, new CallLogRichVo());
				vo = new UserVo(callLogVo.getName(), callLogVo.getNumber());
				// Must match the key bindView passes to isHas, or the checkbox would not show this
				// row as selected; number 12345 gives the hash of "12345call".
				vo.uid = (callLogVo.getNumber() + "call").hashCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
	
	class CallLogAdapter extends CursorAdapter {

		public CallLogAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();
			CallLogRichVo callLogVo = CallLogVo.fillFormCursor(cursor,new CallLogRichVo());
			String name=callLogVo.getName();
			// With no name, the number moves into the name slot and the second line is hidden so
			// the number is not shown twice.
			if(!TextUtils.isEmpty(name)){
				holder.tvName.setText(name);
				holder.tvNumber.setVisibility(View.VISIBLE);
				holder.tvNumber.setText(callLogVo.getNumber());
			}else {
				holder.tvName.setText(callLogVo.getNumber());
				holder.tvNumber.setVisibility(View.GONE);
			}

			if (getAppContext().isPhoneHas(callLogVo.getNumber())) {
				//已存在：禁用，并设置让该项无法去点击
				holder.tvName.setTextColor(getResources().getColor(R.color.gray));//name点不动
				holder.rootView.setBackgroundResource(R.color.white);//选中后背景不要深颜色
				holder.status.setVisibility(View.GONE);//選不選无所谓了
				holder.tvName.setTag(1);//让监听去限制手机号不能再被选中
			} else {
				// Rows are recycled, so both branches set the tag, color and status visibility;
				// otherwise a disabled look would carry over to another row.
				holder.tvName.setTag(0);
				holder.tvName.setTextColor(getResources().getColor(R.color.black));
				holder.status.setVisibility(View.VISIBLE);
			}

			holder.tvDateDesc.setText(callLogVo.getDateDesc());
			holder.ivCallState.setImageResource(callLogVo.getTypeRes());
			if(isHas((callLogVo.getNumber() + "call").hashCode())){//根据电话号码得到唯一标识来判断是否被选中
				holder.status.setImageResource(R.mipmap.checkbox_select);
			}else {
				holder.status.setImageResource(R.mipmap.checkbox);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated with no parent, so the layout params on the root of item_call_log are not
			// applied.
			View view = getLayoutInflater().inflate(R.layout.item_call_log, null);
			ViewHolder holder = new ViewHolder();
			holder.rootView=view.findViewById(R.id.root_view);//item的布局
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
			holder.tvDateDesc = (TextView) view.findViewById(R.id.tvDateDesc);
			holder.ivCallState = (ImageView) view.findViewById(R.id.ivCallState);
			holder.status=(ImageView) view.findViewById(R.id.status);

			// bindView reads this holder from the row's tag; the tag on tvName is separate and
			// holds the 1/0 flag.
			view.setTag(holder);
			return view;
		}
	 
		class ViewHolder {
			View rootView;//自己最大Item布局
			TextView tvName;
			TextView tvNumber;
			TextView tvDateDesc;
			ImageView ivCallState,status;
		}

	}


}
