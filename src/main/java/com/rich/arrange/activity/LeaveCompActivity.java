/*
 * Lets the current user confirm an auth code and, once the server accepts it, delete the team
 * whose id UserSpManager holds. getCode requests a code for the current user's phone and reveals a
 * notice of where it went. A text watcher enables the next button while the code field has text.
 * setBtnNext hides the keyboard and runs a task that verifies the code, deletes the team, resets
 * the saved leader flag and team id, and opens RegisterOkActivity.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseAuthActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.CommonUtil;

/**
 * Description: <LeaveCompActivity> 离职申请<br>
 */
public class LeaveCompActivity extends BaseAuthActivity {

    /**
     * With requestCode 1045 (REQUEST_CODE) the caller gets a result callback; 0 or any negative
     * value starts the screen without one. CLEAR_TOP finishes any activities stacked above an
     * existing instance of this screen in the task.
     */
    public static void toHere(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, LeaveCompActivity.class);
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public final static int REQUEST_CODE = 1045;
    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.tv_target_phone)
    TextView tvPhone;
    @Bind(R.id.btn_register_get_auth_code)
    TextView tvCode;
    @Bind(R.id.identify)
    EditText identify;

    @OnClick(R.id.btn_register_get_auth_code)
    void getCode() {
        onClickGetAuthCode(tvCode, getAppContext().getCurrentUser().getPhone());
    }

    @OnClick(R.id.btn_next)
    void setBtnNext() {
        onClickFirstNext(btnNext);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("离职申请");
        isBtnEnable();
    }


    /**
     * Last emptiness state of the code field; only the text watcher writes it.
     */
    private boolean isIdentifyEmpty = true;

    private void isBtnEnable() {
        identify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text is checked, not the trimmed value, so a field holding only spaces
                // still enables the button. getIdentifyCode then trims it to empty, and the click
                // shows the fill-in snack instead of starting the task.
                isIdentifyEmpty = TextUtils.isEmpty(s);
                isEnableBtn(btnNext, !isIdentifyEmpty);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void onClickFirstNext(View v) {
        hideKeyboard();
        postSafety(new Runnable() {

            @Override
            public void run() {
                final String identifyCode = getIdentifyCode();
                if (TextUtils.isEmpty(identifyCode)) {
                    showSnack("请填写验证码");
                } else {
                    // Each tap with a non-empty code builds a new task and stores it in the field,
                    // replacing the previous reference.
                    taskVerifyInviteCode = new BaseAsyncTaskShowException(getActivity()) {
                        @Override
                        protected boolean doInBackground() throws Exception {
                            // The team is deleted only after the server accepts the code; a
                            // rejected code returns false without touching the team.
                            boolean isOk = UserServerManager.getInstance(context).veryAuthCode(getAppContext().getCurrentUser().getPhone(), identifyCode);
                            if (isOk) {
                                isOk = UserServerManager.getInstance(context).deleteTeam(UserSpManager.getInstance(context).getTeamId());
                            }
                            return isOk;
                        }

                        @Override
                        protected void onPreExecute() {
                            toShowProgressMsg("正在解散公司");
                        }

                        @Override
                        protected void onFinished() {
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onSuccess() {
                            toCloseProgressMsg();
                            toShowToast("公司解散成功");
                            // The local session is reset to match the deleted team: leader flag -1
                            // and team id 0.
                            UserSpManager.getInstance(context).setLeader(-1);
                            UserSpManager.getInstance(context).setTeamId(0);
                            RegisterOkActivity.toHere(getActivity(), 0);

                        }
                    };
                    taskVerifyInviteCode.execute();
                }
            }

        });
    }


    /**
     * Most recent verify-and-delete task started by onClickFirstNext.
     */
    private BaseAsyncTaskShowException taskVerifyInviteCode;

    /**
     * 获取验证码<br>
     */
    protected void onClickGetAuthCode(final TextView view, final String phone) {
        // Without a network no code is requested and tvPhone is left unchanged; only a snack is
        // shown.
        if (!toCheckNetwork()) {
            showSnack("没有网络，请检查您的网络");
        } else {
            getAuthCode(view, phone, true);
            tvPhone.setVisibility(View.VISIBLE);
            // The notice shows the current user's phone after passing it through
            // CommonUtil.interceptionField with 2.
            tvPhone.setText("已经向您的手机" + CommonUtil.interceptionField(getAppContext().getCurrentUser().getPhone(), 2) + "发送验证码");
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_leave_comp;
    }

    private String getIdentifyCode() {
        // Trimmed, so leading or trailing spaces never reach the server check, and whitespace-only
        // input counts as empty.
        return identify.getText().toString().trim();

    }
}
