/*
 * Lets the user enter several new members at once, each as an inflated row with name, phone and
 * department, kept in views under an increasing index. A footer appends more rows. A row's contact
 * or department button stores that row's index in currentPos and starts a picker activity;
 * onActivityResult writes the picker's result back into that row and the rows after it. The
 * title's right button runs a background task that uploads every row having both a phone and a
 * department, then finishes with RESULT_OK and the uploaded count.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.CommonUtil;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.UserVo;
import com.rich.arrange.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加成员
 * 
 */
public class UserAddActivity extends BaseToolbarActivity {

	View footer;

	private LinearLayout layout;
	/**
	 * Row views keyed by the index they were created with; btnFinish and the picker results look
	 * rows up here.
	 */
	Map<Integer, View> views = new HashMap<Integer, View>();
	/**
	 * Index given to the next row; rows are never removed here, so the keys run from 0 to pos-1.
	 */
	int pos = 0;
	/**
	 * Index of the row whose picker was opened last, read when that picker's result arrives.
	 */
	int currentPos = 0;
	
	public static final int REQUEST_CONTACTS = 11;
	public static final int REQUEST_DEPARTMENT = 12;
	
	public Integer getLayoutId() {
		return R.layout.activity_user_add;
	}

	public static void toHere(Activity activity, Integer requestCode) {
		Intent intent = new Intent(activity, UserAddActivity.class);
		if (requestCode == null) {
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public void initExtras() {
		super.initExtras();
	}

	protected void initTitleArea() {
		setCenterTitle("添加成员");
		setRightTxt("完成");
	}

	public void initViews() {
		super.initViews();
		views.clear();
		initTitleArea();
		layout = findViewByIdExist(R.id.layout);
		// The first row goes in before the footer exists; every later row is inserted just above
		// the footer.
		addUserView();
		layout.addView(addFooter());
	}

	public void afterViews() {
		super.afterViews();
	}

	@Override
	protected void onRightClick() {
		btnFinish();
	}

	private View addFooter() {
		footer = getLayoutInflater().inflate(R.layout.footer_add, null);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addUserView();
			}
		});
		return footer;
	}

	private View addUserView() {
		View view = getLayoutInflater().inflate(R.layout.user_add_item, null);
		// Margins are 10dp on the left, top and right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = CommonUtil.dip2px(getActivity(), 10);
		lp.setMargins(margin, margin, margin, 0);

		view.findViewById(R.id.import_phone).setVisibility(View.VISIBLE);

		ClearEditText tv = (ClearEditText) view.findViewById(R.id.username);
		tv.setView(view.findViewById(R.id.import_phone));

		// Both buttons carry the row's index as a tag so the shared picker results know which row
		// to fill.
		view.findViewById(R.id.import_phone).setTag(pos);

		view.findViewById(R.id.import_phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPos = (Integer) v.getTag();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						UserAddFromPhoneActivity.toHere(getActivity(), REQUEST_CONTACTS);
					}
				});
			}
		});
		
		
		view.findViewById(R.id.tag_choose_dep).setTag(pos);
		view.findViewById(R.id.tag_choose_dep).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPos = (Integer) v.getTag();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DepartmentListActivity.toHere(getActivity(), REQUEST_DEPARTMENT);
					}
				});
			}
		});
		
		

		// Index childCount-1 places the row directly before the footer. If the layout is still
		// empty the index is -1, which ViewGroup treats as appending at the end.
		layout.addView(view, layout.getChildCount() - 1, lp);
		views.put(pos, view);

		pos++;

		return view;
	}

	protected void btnFinish() {

		runOnUiThreadSafety(new Runnable() {

			@Override
			public void run() {
				executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {

					List<UserVo> datas = new ArrayList<UserVo>();
					boolean isEmpty = true; //标记没有手机号和部门
					// Ends true when any row has a department chosen, with or without a phone;
					// onFailed uses it to pick which hint to show.
					boolean anyDepartmentPicked = false;
					@Override
					protected boolean doInBackground() throws Exception {
						boolean isSuccess = false;
						for (Integer key : views.keySet()) {
							View v = views.get(key);
							ClearEditText nameView = (ClearEditText) v
									.findViewById(R.id.username);
							String name = nameView.getText().toString();

							ClearEditText phoneView = (ClearEditText) v
									.findViewById(R.id.userphone);
							String phone = phoneView.getText().toString();

							TextView tvDe = (TextView) v
									.findViewById(R.id.tv_name_department);
							anyDepartmentPicked = anyDepartmentPicked || TextUtils.isEmpty(phone) && tvDe.getTag() != null;
							// Only rows with both a phone and a department are uploaded, and the
							// name may be empty. Rows are read in HashMap key order, which need
							// not be screen order.
							if (!TextUtils.isEmpty(phone)&&tvDe.getTag()!=null) {
								DepartmentVo vo = (DepartmentVo) tvDe.getTag();
								datas.add(new UserVo(name, phone, vo.departmentId));
								anyDepartmentPicked = true;
							} 
						}
						// With no complete row nothing is sent and the task returns false, so
						// onFailed shows a hint.
						if (!datas.isEmpty()) {
							isEmpty = false;
							isSuccess =  UserServerManager.getInstance(getActivity()).addDepartmentUser(
									datas);
						}else{
							isEmpty = true;
						}
						return isSuccess;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						toShowProgressMsg("正在保存用户");
					}

					@Override
					protected void onFinished() {
						toCloseProgressMsg();
					}
                    
					@Override
					protected void onFailed() {
						super.onFailed();
						// Hints appear only when no row was complete. One row with a department
						// but no phone gives the phone-number hint; rows with phones but no
						// department give the department hint. A false result from the server
						// leaves isEmpty false and shows neither.
						if (isEmpty) {
							if (anyDepartmentPicked) {
								toShowToast("请输入正确的手机号");
							}else{
								toShowToast("请选择部门");
							}
						}
						
					}
					@Override
					protected void onSuccess() {
						back(datas.size());
					}
				});
			}
		});

	}

	/**
	 * The caller receives the uploaded row count under "usercnt" together with RESULT_OK.
	 */
	private void back(int size) {
		Intent data = new Intent();
		data.putExtra("usercnt", size);
		// 请求码requestCode和回传结果码RESULT_OK它们会一起传回码目前的调用函数onActivityResult（）
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CONTACTS:
				if (data != null
						&& data.getExtras() != null
						&& data.getExtras().containsKey("customerVos")) {
					ArrayList<UserVo> mvos = (ArrayList<UserVo>) data
							.getExtras().get("customerVos");
					
					// Fills rows from currentPos onward and adds rows when too few follow. With
					// rows 0 to 2, currentPos 1 and 4 contacts: size = 3-1-1 = 1, needNew = 4-1-1
					// = 2, so rows 3 and 4 are added and contacts fill rows 1 to 4.
					int posT = currentPos;
					int size = views.size() -1 - posT;//剩于的Item块数
					int needNew = mvos.size() - size - 1;//负数不会执行
					for (int i = 0; i < needNew; i++) {
						addUserView();
					}
					
					// Existing text in the target rows is overwritten, and focus ends on the last
					// filled row's name.
					for (UserVo vo : mvos) {
						View vnew = views.get(posT++);
						if (vnew != null) {
							ClearEditText nameV = (ClearEditText) vnew.findViewById(R.id.username);
							ClearEditText phoneV = (ClearEditText) vnew.findViewById(R.id.userphone);
							nameV.setText(vo.name);
							phoneV.setText(vo.phone);
							phoneV.setClearIconVisible(false);
						    nameV.requestFocus();
						    nameV.setSelection(nameV.getText().toString().length());
						}
					}
				}
				break;
            case REQUEST_DEPARTMENT:
				
				// The chosen DepartmentVo becomes the tag of the row's department label; btnFinish
				// reads that tag for departmentId.
				DepartmentVo vo = (DepartmentVo)data.getExtras().get("vo");
				View view = views.get(currentPos);
				if (view != null) {
					TextView tvDe = (TextView) view
							.findViewById(R.id.tv_name_department);
					tvDe.setText(vo.departmentName);
					tvDe.setTag(vo);
				}
				
				break;
			default:
				break;
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
