/*
 * Lists work shifts (ClassesVo) for the hosting ClassesActivity, in one of two modes chosen by
 * that activity's isSelect flag. In selection mode a tap toggles a single-choice mark, kept both
 * in each item's isSelect flag and in datas, with lastVo tracking the previously marked item;
 * otherwise a tap opens the shift's details. A long press asks for confirmation and then deletes
 * the shift on the server through an async task, reloading the list on success. Rows are bound
 * through a ButterKnife-backed ViewHolder.
 */
package com.rich.arrange.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.ClassesActivity;
import com.rich.arrange.activity.ClassesDetailsActivity;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.ClassesVo;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends BaseListFragment<ClassesVo> {


    /**
     * Holds the currently chosen shift for the host to read through getDatas; the click logic
     * keeps it at zero or one element.
     */
    private ArrayList<ClassesVo> datas = new ArrayList<>();

    public ArrayList<ClassesVo> getDatas() {
        return datas;
    }

    /**
     * Item marked by the previous tap, kept so its flag can be cleared when another item is
     * chosen; null until the first tap in selection mode.
     */
    private ClassesVo lastVo;


    @Override
    public void initViews() {
        super.initViews();
        // The 10dp value from dip2px serves both as the gap between rows and as the list's top and
        // bottom padding.
        int miniMarign= AndroidUtils.dip2px(getActivity(), 10);
        listView.setDivider(getResources().getDrawable(R.color.bg_app));
        listView.setDividerHeight(miniMarign);
        listView.setPadding(0,miniMarign,0,miniMarign);

//        加入长按删除班次
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                onClassesItemLongClick(adapterView,view,i,l);
                // Returning true consumes the long press so the ordinary item click does not also
                // fire.
                return true;
            }
        });

    }


    @Override
    protected List<ClassesVo> toLoadData(int i) {
        // The page index is ignored; every load asks the server for the full shift list using the
        // user's server id and session key.
        return UserServerManager.getInstance(getActivity()).getClassesList(getUserServerId(),getSessionKey());
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
       ViewHolder viewHolder=null;
        if(view==null){
          view=getLayoutInflater().inflate(R.layout.item_classes_list,viewGroup,false);
          viewHolder=new ViewHolder(view);
          view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();

        }

        // Text, border and colour are reapplied on every bind because the row view may have been
        // recycled from another item.
        ClassesVo vo=getItem(i);
        if(vo!=null){
            viewHolder.tvClasses.setText(vo.classesName);
            viewHolder.tvClasses.setBackgroundResource(R.drawable.rc_stroke_red);
            viewHolder.tvClasses.setTextColor(Color.parseColor("#ff5621"));
        }

        // 考勤人员
        viewHolder.tvCount.setText(vo.count+"个");

        StringBuilder builder=new StringBuilder();
        // The duration is shown as on-work and off-work time joined by a dash, e.g. 09:00-18:00.
        builder.append(vo.onWorkTime).append("-")
                .append(vo.offWorkTime);

        // 时间显示
        viewHolder.tvDuration.setText(builder.toString());
        // 考勤坐标
        viewHolder.tvPosition.setText(vo.workAddress);
        // 点击勾选
        if(vo.isSelect){
            viewHolder.ivCheck.setImageResource(R.mipmap.radio_sel);
        }else{
            viewHolder.ivCheck.setImageResource(R.mipmap.radio_normal);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        super.onItemClick(adapterView, view, i, l);
//        跳到班次详情
        final ClassesVo vo=getItem(i);
        // Example: with A marked, tapping B clears datas, adds B, unmarks A and marks B; tapping B
        // again removes it from datas and leaves nothing marked, because select was computed
        // before lastVo (B itself) was reset.
        if(isCheckVisible()) {
            // 选中的班次需要添加
            if (vo.isSelect){
                datas.remove(vo);
            }else {
                datas.clear();
                datas.add(vo);
            }
            // 先记下新状态,以免再次点击同一项时被上一项的重置覆盖
            boolean select=!vo.isSelect;
            if(lastVo!=null) {
                lastVo.isSelect = false;
            }
            vo.isSelect=select;
            lastVo=vo;
            listAdapter.notifyDataSetChanged();

        }else{

            ClassesDetailsActivity.toHere(getActivity(),vo,ClassesActivity.CODE_REFRESH);
        }

    }

    /**===========长按删除班次=========================**/
    private BaseAsyncTaskShowException deleteClassesTask;
    /**
     * Only the confirm button starts work: the delete task captures this row's classesId, shows a
     * progress message before running, closes it when done and, on success, shows a toast and
     * reloads the list.
     */
    private void onClassesItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        final ClassesVo vo=getItem(i);
       DialogUtils.showDefaultMessageDialog(getActivity(), "确定删除该班次?", new DialogUtils.DialogListener() {
            @Override
            public void onClickNegativeBtn() {

            }

            @Override
            public void onClickPositiveBtn() {

                postNetworkSafety(new Runnable() {
                    @Override
                    public void run() {
                        deleteClassesTask=new BaseAsyncTaskShowException(getActivity()) {
                            @Override
                            protected boolean doInBackground() throws Exception {
                              return UserServerManager.getInstance(getActivity())
                                        .deleteClasses(getUserServerId(),getSessionKey(),vo.classesId);
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                toShowProgressMsg("正在删除...");

                            }

                            @Override
                            protected void onFinished() {
                                super.onFinished();
                                toCloseProgressMsg();
                            }

                            @Override
                            protected void onSuccess() {
                                toCloseProgressMsg();

                                showToast("删除成功");

                                toRefreshListView();
                            }
                        };

                        deleteClassesTask.execute();
                    }
                });
            }
        });

    }


    /**=================自定义ViewHolder=======================**/
    class ViewHolder {
        @Bind(R.id.tv_classes)
        TextView tvClasses;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.tv_duration)
        TextView tvDuration;
        @Bind(R.id.tv_position)
        TextView tvPosition;
        @Bind(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Check icon visibility is fixed from the host's selection mode when the holder is
            // created; recycled rows keep that setting.
            if(isCheckVisible()){
                ivCheck.setVisibility(View.VISIBLE);
            }else{

                ivCheck.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The fragment must be attached to a ClassesActivity, otherwise this cast throws
     * ClassCastException.
     */
    private ClassesActivity getParentActivity(){

        // 把父Activity进行抽象
        return ((ClassesActivity)getActivity());
    }
    protected boolean isCheckVisible(){
        return getParentActivity().isSelect();

    }

}
