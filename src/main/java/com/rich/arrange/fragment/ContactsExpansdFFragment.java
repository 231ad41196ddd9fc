/*
 * Reuses the contacts tree as a member picker for TeamMenberChooseActivity. Every department is
 * expanded and long presses are swallowed. A tap either returns that user to the caller under the
 * "data" extra and closes the screen, or, in multi-select mode, toggles the user's mark and keeps
 * datas in step with the marks.
 */
package com.rich.arrange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rich.arrange.activity.TeamMenberChooseActivity;
import com.rich.arrange.vo.UserVo;

import java.util.ArrayList;

public class ContactsExpansdFFragment extends ContactsExpansdFragment {


    /**
     * Users marked in multi-select mode; each tap adds or removes the same object whose isSelect
     * flag it flips.
     */
    ArrayList<UserVo> datas=new ArrayList<>();

    public ArrayList<UserVo> getDatas() {
        return datas;
    }


    /**================长按不作任何处理，避免父类删除用户===========================*/
    @Override
    protected boolean onMyChildlLongClick(View v) {

        return true;
    }

    /**===========默认展开所有列表==============================*/

    @Override
    public void setAdapterToListView() {
        super.setAdapterToListView();


        /**==========主动展开所有部门==========*/

        for(int i=0;i<mContactsInfoAdapter.getGroupCount();i++){
            listView.expandGroup(i);
        }
    }

    @Override
    protected void onMyChildClick(View v) {

        ChildViewHolder holder= (ChildViewHolder) v.getTag();
        UserVo vo=holder.mUserVo;
        if(!isCheckVisible()){
            Intent data=new Intent();
            data.putExtra("data",vo);
            getActivity().setResult(Activity.RESULT_OK,data);
            getActivity().finish();

        }else{
            // 选中的人员需要添加
            if (vo.isSelect){
                datas.remove(vo);
            }else {
                datas.add(vo);
            }

            vo.isSelect=!vo.isSelect;
            mContactsInfoAdapter.notifyDataSetChanged();

        }

    }

    private TeamMenberChooseActivity getTeamMenberChooseActivity(){

        return ((TeamMenberChooseActivity)getActivity());
    }
    /**======让多选类继承的类来判断是否显示check*/

    @Override
    protected boolean isCheckVisible() {

        // Because the parent's ChildViewHolder calls isCheckVisible, this override also decides
        // whether rows show check boxes; the host must be a TeamMenberChooseActivity.
        return getTeamMenberChooseActivity().isMultiselect();
    }
}
