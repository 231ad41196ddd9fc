/*
 * Shows the departments as a pickable list in which each row gives the department name and its
 * user count. Tapping a row returns that department to the calling activity and finishes it. A
 * long press asks for confirmation and then deletes the department on the server in a background
 * task, after which the list is reloaded through toRefreshListViewSlient.
 */
package com.rich.arrange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.DepartmentVo;

import java.util.List;

public class DepartmentListFragment extends BaseListFragment<DepartmentVo> {

	@Override
	public void initViews() {
		super.initViews();
		listView.setDivider(getResources().getDrawable(R.color.bg_app));
		// Rows are separated by a 10dp band in the app background colour, and the 10dp top padding
		// gives the first row the same gap.
		listView.setDividerHeight(AndroidUtils.dip2px(getActivity(), 10));
		listView.setPadding(0, AndroidUtils.dip2px(getActivity(), 10), 0, 0);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final DepartmentVo vo = (DepartmentVo) parent.getAdapter().getItem(position);
				DialogUtils.showDefaultMessageDialog(getActivity(), "是否删除部门:"+vo.departmentName+"?", new DialogUtils.DialogListener() {
					
					@Override
					public void onClickPositiveBtn() {
						btnDel(vo);
					}
					
					@Override
					public void onClickNegativeBtn() {
						
					}
				});
				// Returning true consumes the long press, so onItemClick does not also fire and
				// close the screen.
				return true;
			}
		});
	}

	@Override
	protected List<DepartmentVo> toLoadData(int page) {
		// The page number is ignored, so every load fetches the full department list.
		return UserServerManager.getInstance(getActivity()).listDepartments();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so the child views are only
		// looked up when a row is first inflated.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_department_list, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCnt = (TextView)convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DepartmentVo item = getItem(position);
		if (item != null) {
			holder.tvName.setText(item.departmentName);
			holder.tvCnt.setText(String.valueOf(item.userCount));
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DepartmentVo item = getItem(position);
		Intent data = new Intent();
		// The caller reads the chosen department from the "vo" extra when the result is RESULT_OK.
		data.putExtra("vo", item);
		getActivity().setResult(Activity.RESULT_OK,data);
		getActivity().finish();
	}
	
	class ViewHolder{
		public TextView tvName,tvCnt;
	}

	BaseAsyncTaskShowException delTask;
	protected void btnDel(final DepartmentVo vo) {
		postNetworkSafety(new Runnable() {
			
			@Override
			public void run() {
				// The progress message opened in onPreExecute is closed in both onFinished and
				// onSuccess.
				delTask = new BaseAsyncTaskShowException(getActivity()) {

					@Override
					protected boolean doInBackground() throws Exception {
						return UserServerManager.getInstance(context).delDepartment(vo.departmentId);
					}
					@Override
					protected void onPreExecute() {
						toShowProgressMsg("正在删除分组");
					}
					@Override
					protected void onFinished() {
						toCloseProgressMsg();
					}
					@Override
					protected void onSuccess() {
						toCloseProgressMsg();
						toShowToast("删除成功");
						toRefreshListViewSlient();
					}
				};
				delTask.execute();
			}
		});
	}

}
