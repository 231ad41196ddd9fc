/*
 * Shows one leave request passed in as a FunctionVo and lets a team leader approve or reject it.
 * initExtras reads the request, and initViews uses the leader flag and the request state to pick
 * the title and which controls are editable. afterViews then fills in the text and the status
 * line. The agree and refuse buttons submit the opinion through approveOffwork and, on success,
 * return RESULT_OK to the caller.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.FunctionVo.State;

import java.io.Serializable;

/**
 * 请假详情
 */
public class LeaveDetailsActivity extends BaseSwipeBackActivity {


    /**
     * Extra key shared by toHere, which writes the request, and initExtras, which reads it back.
     */
    private static final String KEY_VO = "vo";
    private FunctionVo vo;
    /**
     * Read once in initViews and reused by afterViews, so both pick the same leader or applicant
     * branch.
     */
    private boolean isLeader = false;


    @Bind(R.id.tv_leave_date)
    TextView tvLeaveDate;
    @Bind(R.id.tv_leave_reason)
    TextView tvLeaveReason;
    @Bind(R.id.et_opinion)
    EditText etOpinion;
    @Bind(R.id.tv_tips_agree)
    TextView tvTipsAgree;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.ll_audit)
    LinearLayout llAudit;

    @OnClick(R.id.tv_agree)
    void bindAgreeClick() {
        // Both buttons pass the stored request; State.PASS.value or State.REJECT.value becomes the
        // flag sent to the server.
        audit(State.PASS.value, vo);
    }

    @OnClick(R.id.tv_refuse)
    void bindRefuseClick() {
        audit(State.REJECT.value, vo);
    }

    /**
     * Always starts for a result, so the caller learns through onActivityResult when an audit has
     * succeeded.
     */
    public static void toHere(Activity context, Serializable value, int requestCode) {
        Intent intent = new Intent(context, LeaveDetailsActivity.class);
        intent.putExtra(KEY_VO, value);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_leave_details;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // The extra must be present: initViews reads vo.state without a null check, while
        // afterViews and audit skip their work when vo is null.
        vo = getExtras(KEY_VO);
    }

    @Override
    protected void initViews() {
        super.initViews();
        isLeader = UserSpManager.getInstance(getActivity()).isLeader();
        if (isLeader) {
            setCenterTitle("审批详情");
            // Only a pending request is open to the leader: the opinion becomes editable with the
            // cursor at its end, and the agree/refuse bar replaces the status line. A state other
            // than the three known ones leaves the layout's default visibility.
            if (State.APPLAYING.value == vo.state) {
                etOpinion.setEnabled(true);
                etOpinion.setSelection(etOpinion.getText().length());
                tvState.setVisibility(View.GONE);
                llAudit.setVisibility(View.VISIBLE);
            } else if (State.PASS.value == vo.state || State.REJECT.value == vo.state) {
                etOpinion.setEnabled(false);
                tvState.setVisibility(View.VISIBLE);
                llAudit.setVisibility(View.GONE);
                hideKeyboard();
            }
        } else {
            setCenterTitle("请假详情");
            tvState.setVisibility(View.VISIBLE);
            llAudit.setVisibility(View.GONE);
            etOpinion.setEnabled(false);
            hideKeyboard();
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        if (vo != null) {
            tvLeaveDate.setText(vo.offworkDate);
            tvLeaveReason.setText(vo.reason);
            etOpinion.setText(vo.approvalOpinion);
            // For example, a leader opening a passed request sees the tip text with the status
            // line hidden, while a rejected one keeps the status line with an error icon.
            if (isLeader) {
                if (State.PASS.value == vo.state) {
                    tvTipsAgree.setVisibility(View.VISIBLE);
                    tvTipsAgree.setText("您已经同意了该申请");
                    tvState.setVisibility(View.GONE);
                    hideKeyboard();
                } else if (State.REJECT.value == vo.state) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.tips_error);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvState.setCompoundDrawables(drawable, null, null, null);
                    tvState.setText("您已经拒绝了该申请");
                    hideKeyboard();
                }
            } else {
                if (State.APPLAYING.value == vo.state) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.tips_load);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvState.setCompoundDrawables(drawable, null, null, null);
                    tvState.setText("您的申请正在等待审批");
                    // The hint is cleared because the applicant cannot type an opinion on this
                    // screen.
                    etOpinion.setHint("");
                } else if (State.PASS.value == vo.state) {
                    tvTipsAgree.setVisibility(View.VISIBLE);
                    tvTipsAgree.setText("您的申请已经批准通过");
                    tvState.setVisibility(View.GONE);
                } else if (State.REJECT.value == vo.state) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.tips_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvState.setCompoundDrawables(drawable, null, null, null);
                    tvState.setText("您的申请已被拒绝");
                }
            }
        }
    }

    /**
     * Latest submission task; each tap on agree or refuse replaces it.
     */
    private BaseAsyncTaskShowException auditTask;

    private void audit(final int agreeFlag, final FunctionVo vo) {
        // With no request loaded, nothing is submitted and no message is shown.
        if (vo != null) {
            postSafety(new Runnable() {
                @Override
                public void run() {
                    auditTask = new BaseAsyncTaskShowException(getActivity()) {
                        @Override
                        protected boolean doInBackground() throws Exception {
                            // The opinion text is read when the task runs, not when the button is
                            // tapped. vo.id is narrowed to int for the call, so an id outside the
                            // int range would reach the server changed.
                            return UserServerManager.getInstance(getActivity()).approveOffwork(
                                    getUserServerId(), getSessionKey(), ((int) vo.id), etOpinion.getText().toString(), agreeFlag);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            toShowProgressMsg("正在提交...");
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onSuccess() {
                            toCloseProgressMsg();
                            showToast("提交成功");
                            // RESULT_OK tells the caller of toHere that the request was audited
                            // before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    };
                    auditTask.execute();
                }
            });
        }
    }
}
