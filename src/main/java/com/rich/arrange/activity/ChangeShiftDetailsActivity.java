/*
 * Shows one shift-swap application passed in as a FunctionVo extra, and lets a leader approve or
 * reject it. initExtras reads the vo, and initViews caches the leader flag and picks the title and
 * which of the audit area or the state line is visible. afterViews fills the texts and status tips
 * and reads isLeader, so it must run after initViews. Both buttons go to auditApply, which submits
 * the opinion text with a state value on a background task; on success it returns RESULT_OK to the
 * caller and closes.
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

import java.io.Serializable;

/**
 * 调班申请详情
 */
public class ChangeShiftDetailsActivity extends BaseSwipeBackActivity {
    /**
     * Intent extra key under which toHere stores the application and initExtras reads it back.
     */
    public static final String KEY_VO = "vo";
    @Bind(R.id.tv_shift_object)
    TextView tvShiftObject;//对方姓名
    @Bind(R.id.tv_shift_object_date)
    TextView tvShiftObjectDate;//对方班次
    @Bind(R.id.tv_my_classes)
    TextView tvMyClasses;//我的班次
    @Bind(R.id.tv_reason)
    TextView tvReason;//申请原因
    @Bind(R.id.et_opinion)
    EditText etOpinion;//审批意见
    @Bind(R.id.ll_audit)
    LinearLayout llAudit;//审核功能区
    @Bind(R.id.tv_state)
    TextView tvState;//申请状态提示
    @Bind(R.id.tv_tips_agree)
    TextView tvTipsAgree;
    /**
     * Set from UserSpManager in initViews; until then it is false, which would send afterViews
     * down the applicant branch.
     */
    private boolean isLeader = false;
    private FunctionVo vo;
    /**
     * Holds the latest submission task; each button press builds a new one and replaces this
     * reference.
     */
    private BaseAsyncTaskShowException auditTask;

    @OnClick(R.id.tv_agree)
    void bindAgreeClick() {
        // The audit result is sent as FunctionVo.State.PASS.value, the same number the screen
        // later compares vo.state against, not as a boolean.
        auditApply(FunctionVo.State.PASS.value, vo);
    }

    @OnClick(R.id.tv_refuse)
    void bindRefuseClick() {
        auditApply(FunctionVo.State.REJECT.value, vo);
    }

    /**
     * The caller gets requrstCode back in its onActivityResult, with RESULT_OK only after a
     * successful submission; initExtras stores vo into a FunctionVo field.
     */
    public static void toHere(Activity activity, Serializable vo, int requrstCode) {
        Intent intent = new Intent(activity, ChangeShiftDetailsActivity.class);
        intent.putExtra(KEY_VO, vo);
        activity.startActivityForResult(intent, requrstCode);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_change_shift_details;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // vo stays null if the extra is absent; afterViews and auditApply both skip their work in
        // that case.
        vo = getExtras(KEY_VO);
    }

    @Override
    protected void initViews() {
        super.initViews();
        isLeader = UserSpManager.getInstance(getActivity()).isLeader();
        // For a leader, a pending APPLAYING application gets an editable opinion box with the
        // audit buttons and no state line. A PASS or REJECT application locks the opinion and
        // shows the state line instead, and any other state leaves visibility as the layout set
        // it.
        if (isLeader) {
            setCenterTitle("审批详情");
            if (FunctionVo.State.APPLAYING.value == vo.state) {
                tvState.setVisibility(View.GONE);
                llAudit.setVisibility(View.VISIBLE);
                etOpinion.setEnabled(true);
                // Puts the cursor at the end of whatever text the box holds now; the stored
                // opinion is loaded only later in afterViews.
                etOpinion.setSelection(etOpinion.getText().length());
            } else if (FunctionVo.State.PASS.value == vo.state || FunctionVo.State.REJECT.value == vo.state) {
                etOpinion.setEnabled(false);
                tvState.setVisibility(View.VISIBLE);
                llAudit.setVisibility(View.GONE);
            }
        } else {
            // Applicants never get the audit buttons and can only read the opinion.
            setCenterTitle("调班申请详情");
            tvState.setVisibility(View.VISIBLE);
            llAudit.setVisibility(View.GONE);
            etOpinion.setEnabled(false);
        }

    }

    @Override
    protected void afterViews() {
        super.afterViews();
        if (vo != null) {
            tvShiftObject.setText(vo.oppoTruename);

            StringBuilder oppDate = new StringBuilder();
            // Joins date and shift name with one space, so a date D and name N give "D N"; a null
            // field is appended as the text null.
            oppDate.append(vo.oppoShiftDate).append(" ").append(vo.oppoShiftName);
            tvShiftObjectDate.setText(oppDate);

            StringBuilder myDate = new StringBuilder();
            myDate.append(vo.shiftDate).append(" ").append(vo.shiftName);
            tvMyClasses.setText(myDate);

            tvReason.setText(vo.reason);
            // For a pending leader view this becomes the starting text of the editable opinion
            // box.
            etOpinion.setText(vo.approvalOpinion);

            if (isLeader) {
                // PASS swaps the state line for the agree tip, while REJECT keeps the state line
                // that initViews made visible and gives it the error icon.
                if (FunctionVo.State.PASS.value == vo.state) {
                    tvTipsAgree.setVisibility(View.VISIBLE);
                    tvTipsAgree.setText("您已经同意了该申请");
                    tvState.setVisibility(View.GONE);
                    hideKeyboard();
                } else if (FunctionVo.State.REJECT.value == vo.state) {
                    Drawable statusIcon = getResources().getDrawable(R.mipmap.tips_error);
                    statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());//如果设置，则必须设置图标大小，否则图标不显示，只显示文字
                    tvState.setCompoundDrawables(statusIcon, null, null, null);
                    tvState.setText("您已经拒绝了该申请");
                    hideKeyboard();
                }
            } else {
                // A pending application shows the waiting icon and message and clears the hint, so
                // the read-only opinion box shows nothing when it is empty.
                if (FunctionVo.State.APPLAYING.value == vo.state) {
                    Drawable statusIcon = getResources().getDrawable(R.mipmap.tips_load);
                    statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());//如果设置，则必须设置图标大小，否则图标不显示，只显示文字
                    tvState.setCompoundDrawables(statusIcon, null, null, null);
                    tvState.setText("您的申请正在等待审批");
                    etOpinion.setHint("");
                } else if (FunctionVo.State.PASS.value == vo.state) {
                    tvTipsAgree.setVisibility(View.VISIBLE);
                    tvTipsAgree.setText("您的申请已经批准通过");
                    tvState.setVisibility(View.GONE);
                } else if (FunctionVo.State.REJECT.value == vo.state) {
                    Drawable statusIcon = getResources().getDrawable(R.mipmap.tips_error);
                    statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());//如果设置，则必须设置图标大小，否则图标不显示，只显示文字
                    tvState.setCompoundDrawables(statusIcon, null, null, null);
                    tvState.setText("您的申请已被拒绝");
                }
                // The keyboard is hidden in every applicant state, since the opinion box is
                // disabled for applicants.
                hideKeyboard();
            }

        }
    }

    /**
     * 审批申请
     *
     * @param agreeFlag 审批结果对应的状态值
     */
    private void auditApply(final int agreeFlag, final FunctionVo vo) {

        // With no vo nothing is submitted and the screen stays open.
        if (vo != null) {
            // The task is built inside the Runnable handed to postNetworkSafety, so whether and
            // when it runs is decided by that helper.
            postNetworkSafety(new Runnable() {
                @Override
                public void run() {
                    auditTask = new BaseAsyncTaskShowException(getActivity()) {

                        @Override
                        protected boolean doInBackground() throws Exception {
                            // Sends the user id, session key, application id cast to int, the
                            // current opinion text and agreeFlag, and returns the server manager's
                            // boolean to the base task.
                            return UserServerManager.getInstance(getActivity()).approveAdjustShift(getUserServerId(), getSessionKey(), (int) vo.id, etOpinion.getText().toString(), agreeFlag);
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
                            // RESULT_OK tells the opener that this application's state changed, so
                            // it can reload its list.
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
