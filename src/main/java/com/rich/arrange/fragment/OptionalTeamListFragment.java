/*
 * Lists the entries returned by UserServerManager.getUserMessages as team choices and joins the
 * one that is tapped. After each load, an empty list sends the user to RegisterOkActivity and
 * finishes the host, while a non-empty list enables the host's right action. Tapping a row posts a
 * task through postNetworkSafety that calls agreeInvite with the PASS state and the row's id. On
 * success the task opens MainActivity and finishes the host with RESULT_OK.
 */
package com.rich.arrange.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.OptionalTeamListActivity;
import com.rich.arrange.activity.RegisterOkActivity;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.vo.FunctionVo;

import java.util.List;

// 选择团队 fragment
public class OptionalTeamListFragment extends BaseListFragment<FunctionVo> {

    @Override
    public void initViews() {
        super.initViews();

        // Rows are separated by a 10dp divider in the bg_app color, and the list gets the same
        // 10dp top padding.
        int dp10 = AndroidUtils.dip2px(getActivity(), 10f);
        listView.setDivider(getResources().getDrawable(R.color.bg_app));
        listView.setDividerHeight(dp10);
        listView.setPadding(0, dp10, 0, 0);
    }

    @Override
    protected List<FunctionVo> toLoadData(int pageIndex) {
        // pageIndex is not passed on, so every page request makes the same call.
        return UserServerManager.getInstance(getActivity()).getUserMessages();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TextView tvName = null;
        // The name TextView is stored as the row's tag, so a recycled row skips the lookup.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_comp_list, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(tvName);
        } else
            tvName = (TextView) convertView.getTag();

        FunctionVo vo = getItem(position);
        // A null item leaves the recycled row's previous name in place.
        if (vo != null) {
            tvName.setText(vo.content);
        }
        return convertView;
    }

    @Override
    protected void toUpdateViewList() {
        super.toUpdateViewList();

        // dataNew is checked only after the base update. When it is empty there is no team to
        // pick, so the user moves on to RegisterOkActivity.
        if (dataNew.isEmpty()) {
            RegisterOkActivity.toHere(getActivity(), 0);
            getActivity().finish();
        } else {
            getOptionalTeamListActivity().enableRight();
        }
    }

    private OptionalTeamListActivity getOptionalTeamListActivity() {
        // Requires the host to be OptionalTeamListActivity.
        return (OptionalTeamListActivity) getActivity();
    }

    private BaseAsyncTaskShowException joinTeamTask;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        super.onItemClick(adapterView, view, i, l);

        // Captured as final so the network task can read its id.
        final FunctionVo vo = getItem(i);

        if (vo != null) {
            postNetworkSafety(new Runnable() {
                @Override
                public void run() {
                    joinTeamTask = new BaseAsyncTaskShowException(OptionalTeamListFragment.this.getActivity()) {

                        @Override
                        protected boolean doInBackground() throws Exception {
                            return UserServerManager.getInstance(OptionalTeamListFragment.this.getActivity()).agreeInvite(
                                    FunctionVo.State.PASS.value, vo.id);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Progress shows before the request, and onFinished closes it.
                            OptionalTeamListFragment.this.toShowSimpleProgressMsg();
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                            OptionalTeamListFragment.this.toCloseProgressMsg();
                        }

                        @Override
                        protected void onSuccess() {
                            // Closes the progress message here as well, so it is gone before the
                            // toast and the navigation.
                            OptionalTeamListFragment.this.toCloseProgressMsg();
                            OptionalTeamListFragment.this.showToast("操作成功");

                            MainActivity.toHere(OptionalTeamListFragment.this.getActivity());
                            // RESULT_OK tells the caller of the host activity that the join
                            // succeeded before the host finishes.
                            OptionalTeamListFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            OptionalTeamListFragment.this.getActivity().finish();
                        }
                    };
                    joinTeamTask.execute();
                }
            });
        }
    }
}
