/*
 * Shows the user's own company as a one-row list built from locally stored team data, without a
 * server call. A long press lets a team leader choose between handing over the company and
 * dissolving it. Each choice opens its own activity with REQUEST_CODE so the host can react to the
 * result.
 */
package com.rich.arrange.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.CompHandleActivity;
import com.rich.arrange.activity.LeaveCompActivity;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.vo.TeamVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**========一个公司对应一个内部团队=======================================================*/
public class CompListFragment extends BaseListFragment<TeamVo> {


    /**
     * Request code shared by both the hand-over and dissolve screens.
     */
    public static final int REQUEST_CODE=145;
    @Override
    public void initViews() {
        super.initViews();

        int miniMarign= AndroidUtils.dip2px(getActivity(), 10);
        listView.setDivider(getResources().getDrawable(R.color.bg_app));
        listView.setDividerHeight(miniMarign);
        listView.setPadding(0,miniMarign,0,miniMarign);


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 自己是否为队长,队长才有效
                // 自己不能删除自已所在的公司,只能解散或者转移
                if(UserSpManager.getInstance(getActivity()).isLeader()){

                    AlertDialog.Builder aBuilder=new AlertDialog.Builder(getActivity());


                    aBuilder.setItems(new String[]{"移交","解散"}, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
//                            which 是数组的下标:依次递增
                            if(which==0){
//                                移交
                                CompHandleActivity.toHere(getActivity(),REQUEST_CODE);
                            }else{
                                LeaveCompActivity.toHere(getActivity(),REQUEST_CODE);
                            }

                        }
                    });



                    aBuilder.show();

                }


                // Returns true for every user, so a long press never falls through to a normal
                // click, even when non-leaders get no dialog.
                return true;
            }
        });


    }

    @Override
    protected List<TeamVo> toLoadData(int i) {
        List<TeamVo> list=null;

        // The page index is ignored. A positive stored team id yields exactly one row; zero or a
        // negative id yields an immutable empty list, so nothing is shown.
        int teamId= UserSpManager.getInstance(getActivity()).getTeamId();

        if(teamId>0){
            list=new ArrayList<>();
            TeamVo vo=new TeamVo();
            vo.teamId=teamId;
            // teamLeader is filled with the current user's server id only for leaders; otherwise
            // it keeps TeamVo's default value.
            if(UserSpManager.getInstance(getActivity()).isLeader()){
                vo.teamLeader=getAppContext().getUserServerId();
            }

            // The row name comes from the company in the current user's profile, not from a team
            // record.
            vo.teamName=getAppContext().getCurrentUser().getCompany();
            list.add(vo);

        }else{
            list= Collections.emptyList();
        }

        return list;
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
       ViewHolder viewHolder=null;

        // Rows are recycled: the holder is created and tagged once per inflated view, then read
        // back from the tag.
        if(view==null){
            view=getLayoutInflater().inflate(R.layout.item_comp_list,viewGroup,false);
            viewHolder=new ViewHolder();
            viewHolder.tvName=(TextView)view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) view.getTag();
        }

        TeamVo vo=getItem(i);
        if(vo!=null){
            viewHolder.tvName.setText(vo.teamName);
        }


        return view;
    }


    class ViewHolder{

        public TextView tvName;

    }
}
