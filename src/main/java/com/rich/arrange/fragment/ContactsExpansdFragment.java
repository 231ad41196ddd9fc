/*
 * Shows the team's contacts as an expandable list, with departments as groups and their users as
 * children, loaded from the server only when a team id is stored. StaffAdapter keeps its own copy
 * of the department list, which setAdapterToListView replaces on each load and
 * toUpdateListViewMore extends. Each child row gets click and long-click listeners that delegate
 * to onMyChildClick and onMyChildlLongClick, while isCheckVisible controls the check column;
 * subclasses override these three hooks to change behaviour. Leaders can delete a user after
 * confirming, which runs a background task and then reloads the list.
 */
package com.rich.arrange.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.UserInfoActivity;
import com.rich.arrange.fragment.base.BaseExpandableListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.UserVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组织部（通讯录）
 */
public class ContactsExpansdFragment extends BaseExpandableListFragment<DepartmentVo> {
    /**
     * Request codes for screens opened from this list; of the three, only
     * REQEST_CODE_ADD_USER_TO_DEPART is used in this class, when opening a user's details.
     */
    public static final int REQEST_CODE_ADD_USER = 1109;
    public static final int REQEST_CODE_ADD_DEPART = 1110;
    public static final int REQEST_CODE_ADD_USER_TO_DEPART = 1111;
    /**
     * Created by setAdapterToListView on the first load and null before that, which
     * isFinishedStart and toUpdateListViewMore both check.
     */
    StaffAdapter mContactsInfoAdapter;

    @Override
    public void initViews() {
        super.initViews();
        // Removes the default expand indicator because group rows draw their own arrow.
        listView.setGroupIndicator(null);
    }
    /**============添加长按功能==============================================================================================*/
    // 长按删除用户
    protected boolean onMyChildlLongClick(View v) {

        // Only leaders get the confirmation dialog, but the press is consumed for everyone by
        // returning true.
        if(UserSpManager.getInstance(getActivity()).isLeader()){
            final ChildViewHolder holder= (ChildViewHolder) v.getTag();
            DialogUtils.showDefaultMessageDialog(getActivity(), "确定要删除用户:" + holder.mUserVo.truename + "?", new DialogUtils.DialogListener() {
                @Override
                public void onClickNegativeBtn() {
//                取消
                }

                @Override
                public void onClickPositiveBtn() {
                    delUser(holder.mUserVo);//点击删除
                }
            });
        }
        return true;
    }


    class ChildViewHolder {

        /**
         * User bound to this row, set in getChildView so the click handlers can read it back
         * through the view's tag.
         */
        UserVo mUserVo;
        ImageView ivCheck;
        ImageView userIcon;
        TextView userName;
        ImageView dividerFull;
        ImageView dividerMargin;
        ImageView dividerBottom;

        public ChildViewHolder(View view) {


            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            dividerFull = (ImageView) view.findViewById(R.id.divider_full);
            dividerMargin = (ImageView) view.findViewById(R.id.divider_margin);
            dividerBottom = (ImageView) view.findViewById(R.id.divider_bottom);

            // Check column visibility is decided once, when the row view is inflated, using the
            // possibly overridden isCheckVisible.
            if(isCheckVisible()){
                view.findViewById(R.id.ll_check).setVisibility(view.VISIBLE);
            }else{

                view.findViewById(R.id.ll_check).setVisibility(view.GONE);
            }

        }
    }
    /**=====点击进入用户详情*/
    protected void onMyChildClick(View v) {

        final ChildViewHolder holder= (ChildViewHolder) v.getTag();

        UserInfoActivity.toHere(getActivity(),holder.mUserVo,REQEST_CODE_ADD_USER_TO_DEPART);
    }

    /**
     * 适配器中已有分组数据时视为已完成加载
     */
    @Override
    protected boolean isFinishedStart() {

        // Example: an adapter holding 3 departments returns true; a null adapter or an empty one
        // returns false.
        if (mContactsInfoAdapter != null) {
            // 有数据则返回true
            int cnt = mContactsInfoAdapter.getGroupCount();
            if (cnt > 0) {
                return true;
            }
        }

        return false;
    }

    /**==============================网络加载数据================*/

    @Override
    protected List<DepartmentVo> toLoadData(int id) {
        // 在这里进行判断
           int teamId= UserSpManager.getInstance(getActivity()).getTeamId();
        List<DepartmentVo> vos=null;
        // The id argument is ignored; without a positive team id no request is made and an
        // immutable empty list is returned.
        if(teamId>0){
            vos=UserServerManager.getInstance(getActivity()).listUsers();

        }else{

            vos= Collections.emptyList();
        }

        return vos;

    }

    // 使用StaffAdapter进行数据封装
    @Override
    public void setAdapterToListView() {

        // The first load creates and attaches the adapter and expands group 0; later loads reuse
        // it and replace its contents with dataNew.
        if (mContactsInfoAdapter == null) {
            mContactsInfoAdapter = new StaffAdapter();
            mContactsInfoAdapter.setToList(dataNew);
            listView.setAdapter(mContactsInfoAdapter);
            // 默认展开第一个部门
            listView.expandGroup(0);
        } else {
            mContactsInfoAdapter.setToList(dataNew);
//           notifyDataSetChanged是用来"刷新"的
            mContactsInfoAdapter.notifyDataSetChanged();
        }
    }

    // 更新数据
    @Override
    protected void toUpdateListViewMore(final List<DepartmentVo> listData) {

        // Appends run on the UI thread and are dropped while no adapter exists yet.
        if (mContactsInfoAdapter != null)
            runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                mContactsInfoAdapter.appendToList(listData);
            }
        });
    }

    public class StaffAdapter extends BaseExpandableListAdapter {
        /**
         * Copy of the departments on screen; setToList and appendToList change it and notify the
         * list so it redraws.
         */
        private List<DepartmentVo> group = new ArrayList<DepartmentVo>();

        public void clear() {
            group.clear();
            notifyDataSetChanged();
        }

        public void setToList(List<DepartmentVo> vos) {
            // A null list is ignored, so the current contents stay on screen.
            if(vos!=null){
                group.clear();
                group.addAll(vos);
                notifyDataSetChanged();
            }
        }

        public void bathAddToList(List<DepartmentVo> vos) {
            if(vos!=null){
                group.addAll(vos);
                notifyDataSetChanged();
            }
        }

        public List<DepartmentVo> getGroup() {
            return group;
        }

        public void appendToList(List<DepartmentVo> group) {
            if(group!=null) {
                this.group.addAll(group);
                notifyDataSetChanged();
            }
        }
        @Override
        public int getGroupCount() {
            return group.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // The empty check makes the count 0 when no departments are loaded; otherwise the size
            // of that group's childs list is returned.
            return group.isEmpty() ? 0 : group.get(groupPosition).childs.size();
        }

        @Override
        public DepartmentVo getGroup(int groupPosition) {
            return group.get(groupPosition);
        }

        @Override
        public UserVo getChild(int groupPosition, int childPosition) {
            return group.get(groupPosition).childs.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds reports false, so ids are not kept across
            // data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
        class GroupViewHolder{
            TextView tvName,tvCnt;
            ImageView ivArrow;
            ImageView  divider1;
            ImageView  divider2;
            ImageView  dividerBottom;

            public GroupViewHolder(View viw){
               tvName= (TextView) viw.findViewById(R.id.tv_name);
                tvCnt=(TextView) viw.findViewById(R.id.tv_cnt);
                ivArrow=(ImageView) viw.findViewById(R.id.iv_arrow);
                divider1=(ImageView)viw.findViewById(R.id.divider1);
                divider2=(ImageView)viw.findViewById(R.id.divider2);
                dividerBottom=(ImageView)viw.findViewById(R.id.divider_bottom);
            }
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder=null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contacts_group, parent, false);
            groupViewHolder=new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            }else{

                groupViewHolder= (GroupViewHolder) convertView.getTag();
            }

            final DepartmentVo departmentVo = getGroup().get(groupPosition);
            if (departmentVo != null) {
                if(isExpanded)
                    groupViewHolder.ivArrow.setImageResource(R.mipmap.ic_up);
                else
                    groupViewHolder.ivArrow.setImageResource(R.mipmap.ic_down);

                // The top dividers are hidden on the first group, and the bottom divider shows
                // only on the last. Example with 3 groups: position 0 has no top dividers, 1 has
                // both top dividers, 2 has top and bottom.
                if(groupPosition ==0) {
                    groupViewHolder.divider1.setVisibility(View.GONE);
                    groupViewHolder.divider2.setVisibility(View.GONE);

                }else{
                    groupViewHolder.divider1.setVisibility(View.VISIBLE);
                    groupViewHolder.divider2.setVisibility(View.VISIBLE);
                }

                if(groupPosition ==getGroupCount()-1) {
                    groupViewHolder.dividerBottom.setVisibility(View.VISIBLE);
                }else{
                    groupViewHolder.dividerBottom.setVisibility(View.GONE);
                }
                groupViewHolder.tvName.setText(departmentVo.departmentName);
                groupViewHolder.tvCnt.setText(String.valueOf(departmentVo.userCount));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {


            ChildViewHolder childViewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_contacts_child, parent, false);

                childViewHolder = new ChildViewHolder(view);
                view.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) view.getTag();
            }

            final UserVo childrenVo = getGroup().get(groupPosition).childs.get(childPosition);


            if (childrenVo != null) {
                childViewHolder.mUserVo=childrenVo;
                childViewHolder.userName.setText(childrenVo.truename);

                // The last child of a group swaps the inset divider for the bottom one, and the
                // first child of any group but the last also shows the full-width divider.
                // Example: with 3 groups and 2 users in group 0, user 0 gets the full and inset
                // dividers, user 1 only the bottom one.
                if(childPosition ==getChildrenCount(groupPosition)-1) {
                    childViewHolder.dividerMargin.setVisibility(View.GONE);
                    childViewHolder.dividerBottom.setVisibility(View.VISIBLE);
                }else{
                    childViewHolder.dividerMargin.setVisibility(View.VISIBLE);
                    childViewHolder.dividerBottom.setVisibility(View.GONE);
                }

                if(childPosition==0 && groupPosition !=getGroupCount()-1 ){
                    childViewHolder.dividerFull.setVisibility(View.VISIBLE);
                }else{

                    childViewHolder.dividerFull.setVisibility(View.GONE);
                }

                if(childrenVo.isSelect){
                    childViewHolder.ivCheck.setImageResource(R.mipmap.checkbox_select);
                }else{

                    childViewHolder.ivCheck.setImageResource(R.mipmap.checkbox);
                }
            }

            /*为子节点添加点击监听*/
            /**======================================================添加长点击事件处理============*/
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMyChildClick(v);
                    }
                });

            // Listeners are set again on every bind and pass the row view, whose tag holds the
            // ChildViewHolder, to the overridable hooks.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onMyChildlLongClick(v);

                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are reported not selectable; clicks are handled by the listeners set on
            // each row in getChildView.
            return false;
        }
    }
    // 删除用户操作
    private void delUser(final UserVo userVo) {

        // The task starts on the UI thread through executeSingleTask; the background step calls
        // delDepartmentUser with the user's uid and reports success once that call returns.
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {

                        UserServerManager.getInstance(context).delDepartmentUser(userVo.uid);

                        return true;
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {

                       toShowToast("用户删除成功");
                       toRefreshListViewSlient();

                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        toShowProgressMsg("正在删除用户");
                    }
                });
            }
        });
    }
    /**默认隐藏选中按钮,由子类决定是否显示*/
    protected boolean isCheckVisible(){

        // Returns false so the plain contacts list hides the check column; a subclass returns true
        // to enable selection.
        return false;
    }
}
