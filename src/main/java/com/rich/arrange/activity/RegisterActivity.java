/*
 * Runs a two-mode account screen on a three-page ViewFlipper. In register mode, page one verifies
 * a phone number and SMS code, then page two sends a user name and password to registerNew and
 * routes by team. In reset mode, the same page one jumps straight to page three, whose new
 * password goes to resetPwd. The mode comes from the "regi" extra that toHere sets and initInject
 * reads. Text watchers keep each page's submit button disabled until its fields hold text, and
 * each submit checks its fields again, runs a BaseAsyncTaskShowException and keeps it in a field
 * so onStop or onDestroy can cancel it.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseAuthActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.RegexUtils;

/**
 * 注册界面 注册添加验证码功能，同时用于找回密码
 */
public class RegisterActivity extends BaseAuthActivity {

    /**
     * Opens register mode when regi is true and password-reset mode otherwise. A requestCode above
     * zero uses startActivityForResult, so the caller receives the RESULT_OK set on success. Zero
     * or less starts the screen plainly; for example, toHere(ctx, true, 0) gets no result back.
     */
    public static void toHere(Activity ctx, boolean regi, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("regi", regi);
        // CLEAR_TOP removes any activities above an existing instance of this screen in the task
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(ctx, RegisterActivity.class);
        if (requestCode > 0) {
            ctx.startActivityForResult(intent, requestCode);
        } else
            ctx.startActivity(intent);
    }

    /** 注册成功回执码 */
    public static final int REQUEST_CODE = 1045;

    protected TextView btnGetAuchCode;
    @Bind(R.id.btn_next)
    TextView btnNext;
    private EditText identify;
    private ViewFlipper vfContainer;
    @Bind(R.id.find_finsh)
    TextView btnFindFinish;
    @Bind(R.id.btn_finish)
    TextView btnFinish;
    /**
     * Kept in a field so onStop can cancel the register request if the screen stops while it runs.
     */
    private AsyncTask<Void, Void, Boolean> taskRegister;
    /** 校验注册码的task */
    private BaseAsyncTaskShowException taskVerifyInviteCode;
    private EditText etCellphone;
    /** 重置密码，上一步验证验证码通过，走该接口 */
    BaseAsyncTaskShowException findPwdTask;

    @Bind(R.id.etPassword)
    TextView etPassword;
    @Bind(R.id.etUsername)
    TextView etUsername;
    @Bind(R.id.new_pwd)
    TextView newPwd;

    /** 是否为注册流程（否则为找回密码） */
    boolean isRegist;
    /**
     * These flags start true because the fields start empty, so the submit buttons stay disabled
     * until a watcher sees text. Each watcher updates its own flag, then re-checks every flag its
     * button depends on.
     */
    private boolean isIdentifyEmpty = true;
    private boolean isPhoneEmpty = true;
    private boolean isUserEmpty = true;
    private boolean isPwdEmpty = true;
    private boolean isNewPwdEmpty = true;

    // --------------------------------------页面1-------------------------------------

    /**
     * 点击按钮第一页下一步按钮的时候执行，包含了校验验证码的动作。
     */
    protected void onClickFirstNext(View view) {
        hideKeyboard();
        postSafety(new Runnable() {
            @Override
            public void run() {

                // The phone number is trimmed. An empty or malformed number stops with its own
                // message before any request is made.
                String cellphone = getPhone();

                if (TextUtils.isEmpty(cellphone)) {
                    showSnack("手机号不能空");
                    return;
                }
                if (!RegexUtils.isCellPhone(cellphone)) {
                    showSnack("手机号码格式不对");
                    return;
                }

                final String identifyCode = getIdentifyCode();

                if (TextUtils.isEmpty(identifyCode)) {
                    showSnack("请填写验证码");
                    return;
                }

                // Kept in a field so onStop can cancel it. On success the mode picks the next
                // page: register reaches index 1 through toShowNext, and reset jumps directly to
                // index 2.
                taskVerifyInviteCode = new BaseAsyncTaskShowException(
                        getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {
                        return UserServerManager.getInstance(context).veryAuthCode(cellphone, identifyCode);
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        toShowProgressMsg("正在校验验证码");
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        if (isRegist) {
                            toShowNext();//注册是跳转到注册第二步
                        } else {
                            toShowPageThree();//找回密码跳转到找回密码第二步
                        }

                    }
                };
                taskVerifyInviteCode.execute();
            }
        });

    }

    /**
     * 获取手机号码。
     */
    private String getPhone() {
        // Trimmed, unlike getPhoneNm, so surrounding spaces pass the checks that use this value.
        return etCellphone.getText().toString().trim();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 初始化容器。
     */
    private void initContainer() {
        vfContainer = (ViewFlipper) findViewById(R.id.vfContainer);
    }

    @Override
    protected void initInject() {
        super.initInject();
        // A missing extra defaults to false, so a plain start of this screen opens in
        // password-reset mode.
        isRegist = getIntent().getBooleanExtra("regi", false);
    }

    /**
     * 初始化第一页
     */
    private void initPageOne() {
        // 验证码
        identify = (EditText) findViewById(R.id.identify);
        // The next button is enabled only when both this code field and the phone field hold text;
        // each watcher also reads the other field's flag.
        identify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isIdentifyEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnNext, !isIdentifyEmpty
                        && !isPhoneEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 此处监听验证码和手机输入框，只要有一个为空，则按钮禁用
     */
    private void initRegisterArea() {
        etCellphone = (EditText) findViewById(R.id.etCellphone);
        // 获取验证码
        btnGetAuchCode = (Button) findViewById(R.id.btn_register_get_auth_code);

        // Checks the trimmed number first. onClickGetAuthCode then checks the untrimmed text, so a
        // number typed with a leading space passes here but is rejected there for containing a
        // space.
        btnGetAuchCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cellphone = getPhone();
                if (TextUtils.isEmpty(cellphone)) {
                    showSnack("手机号不能空");
                    return;
                }
                if (!RegexUtils.isCellPhone(cellphone)) {
                    showSnack("手机号码格式不对");
                    return;
                }

                // 获取验证码
                onClickGetAuthCode(btnGetAuchCode, cellphone);

            }
        });
        etCellphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirrors the code-field watcher: the next button needs both flags false.
                isPhoneEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnNext, !isIdentifyEmpty
                        && !isPhoneEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetCount(btnGetAuchCode);
            }
        });
    }

    /**
     * Sets the enabled state and the background together, so the button's look matches whether it
     * accepts clicks. Despite the name, it serves the next, finish and reset buttons.
     */
    private void isEnableLoginButton(View btnView, boolean enable) {
        btnView.setEnabled(enable);
        if (enable) {
            btnView.setBackgroundResource(R.drawable.btn_login_selector);
        } else {
            btnView.setBackgroundResource(R.drawable.background_btn_disabled);

        }
    }

    /**
     * 点击获取验证码
     */
    protected void onClickGetAuthCode(TextView view, String phone) {
        // checkPhoneNm shows its own message, so this returns without one.
        if (!checkPhoneNm()) {
            return;
        }

        // With no network, this stops with a message before getAuthCode is ever called.
        if (!toCheckNetwork()) {
            showSnack("没有网络，请检查您的网络");
            return;
        }

        // 发送验证码
        getAuthCode(view, phone, true);
    }

    /**
     * 初始化第二页|第一页要设置的姓名和密码
     */
    private void initPageTwo() {
        // Looks up the phone field and the get-code button that page one's handlers and getters
        // read.
        initRegisterArea();

        // The finish button needs both a user name and a password. Each watcher updates its own
        // flag, then checks both.
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isUserEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnFinish, !isUserEmpty && !isPwdEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPwdEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnFinish, !isUserEmpty && !isPwdEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 初始化第三页：找回密码，重置密码。
     */
    private void initPageTree() {
        initRegisterArea();
        // The reset button depends only on the new-password field being non-empty.
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isNewPwdEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnFindFinish, !isNewPwdEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isPwdEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(btnFinish, !isUserEmpty && !isPwdEmpty);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化标题。
     */
    private void initTitleArea() {
        // The title follows isRegist, which initInject reads from the launch intent.
        if (isRegist) {
            setCenterTitle("注册");
        } else {
            setCenterTitle("忘记密码");
        }

        disableRight();
    }

    @Override
    protected void initViews() {
        // The title needs the mode, the container must exist before any page switch, and page
        // two's setup looks up the phone field that page one's flow reads.
        super.initViews();
        initTitleArea();
        initContainer();
        initPageOne();
        initPageTwo();
        initPageTree();
    }

    /**
     * 注册完成跳转.
     */
    protected void onRegisterSuccess() {
        // 根据是否有团队决定跳转到团队选择，还是主页面
        if (UserSpManager.getInstance(getActivity()).getTeamId() > 0) {
            MainActivity.toHere(getActivity());
        } else {
            OptionalTeamListActivity.toHere(getActivity());
        }

        // A caller that used toHere with a positive request code receives RESULT_OK. This screen
        // finishes after the next screen has already been started.
        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    public void onStop() {
        // The verify and register tasks are cancelled when the screen stops; the reset task is
        // cancelled only in onDestroy.
        AndroidUtils.cancelTask(taskVerifyInviteCode);// 关闭task
        AndroidUtils.cancelTask(taskRegister);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AndroidUtils.cancelTask(findPwdTask);
        super.onDestroy();
    }

    /**
     * 页面转换
     *
     * @param index
     */

    void toDisplayedChild(int index) {
        // Only indices 0 to 2 match a page. Any other value, such as 3 from toShowNext on page
        // three or -1 from toShowPrevious on page one, leaves the page unchanged.
        switch (index) {
            case 0:
                toShowPageOne();
                break;
            case 1:
                toShowPageTwo();
                break;
            case 2:
                toShowPageThree();
                break;
        }
    }

    /**
     * 显示下一页。
     */
    void toShowNext() {
        // Open animations are set before the switch. toShowPageOne and toShowPageTwo set no
        // animations of their own, so they reuse whichever ones the flipper last had.
        vfContainer.setInAnimation(getActivity(), R.anim.activity_open_enter);
        vfContainer.setOutAnimation(getActivity(), R.anim.activity_open_exit);
        toDisplayedChild(vfContainer.getDisplayedChild() + 1);
    }

    /**
     * 显示第一页。
     */
    void toShowPageOne() {
        disableRight();
        vfContainer.setDisplayedChild(0);
    }

    /**
     * 显示第三页。
     */
    void toShowPageThree() {
        // Sets its own animations because verification success calls it directly, skipping page
        // two.
        vfContainer.setInAnimation(getActivity(), R.anim.activity_open_enter);
        vfContainer.setOutAnimation(getActivity(), R.anim.activity_open_exit);

        vfContainer.setDisplayedChild(2);
    }

    /**
     * 显示第二页。
     */
    void toShowPageTwo() {
        disableRight();
        vfContainer.setDisplayedChild(1);
        setCenterTitle("设置密码");
    }

    /**
     * 显示上一页。
     */
    void toShowPrevious() {
        // From page two (index 1), this moves to index 0. From page three (index 2), it moves to
        // index 1, where toShowPageTwo replaces this title with its own.
        setCenterTitle("注册");
        vfContainer.setInAnimation(getActivity(), R.anim.activity_close_enter);
        vfContainer.setOutAnimation(getActivity(), R.anim.activity_close_exit);
        toDisplayedChild(vfContainer.getDisplayedChild() - 1);

    }

    // ---------------------------------------方法区------------------------------------

    /**
     * 检查手机号码是否正确。
     *
     * @return
     */
    private boolean checkPhoneNm() {
        // Reports only the first rule that fails, in this order: empty, spaces, format. valid
        // stays false unless all three pass.
        boolean valid = false;
        String phone = getPhoneNm();
        if (phone == null) {
            showSnack("请填写手机号码");
        } else if (phone.contains(" ")) {
            showSnack("手机号码不能包含空格");
        } else if (!RegexUtils.isCellPhone(phone)) {
            showSnack("手机号码格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 获取手机号码。
     *
     * @return
     */
    private String getPhoneNm() {// 手机号
        // Not trimmed, so that checkPhoneNm can reject numbers containing spaces.
        String phone = etCellphone.getText().toString();
        // Empty text becomes null, so checkPhoneNm's null branch also covers an empty field.
        if (phone == null || phone.length() == 0) {
            phone = null;
        }
        return phone;
    }

    private String getIdentifyCode() {
        return identify.getText().toString().trim();
    }

    // --------------------------------
    // 注册相关
    // -------------------------------

    /**
     * 获取用户名
     *
     * @return
     */
    private String getUserName() {
        return etUsername.getText().toString().trim();
    }

    /**
     * 获取密码。
     *
     * @return
     */
    private String getPassword() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry any other request code are ignored here.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes a successful result from the started screen back to this screen's caller.
                setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @OnClick(R.id.btn_next)
    void setBtnNext() {
        // The binder calls these annotated methods on click; each one only forwards to its page's
        // submit handler.
        onClickFirstNext(btnNext);
    }

    @OnClick(R.id.find_finsh)
    void setBtnFindFinish() {
        onClickChange();
    }


    @OnClick(R.id.btn_finish)
    void setBtnFinishb() {
        onClickFinish();
    }

    /**
     * 完成注册步骤2。
     */
    protected void onClickFinish() {
        hideKeyboard();
        postSafety(new Runnable() {
            @Override
            public void run() {
                // The user name and password are trimmed. A value that is empty after trimming
                // stops with a message and sends no request.
                final String userName = getUserName();
                if (TextUtils.isEmpty(userName)) {
                    showSnack("用户名不能空");
                    return;
                }

                final String pwd = getPassword();
                if (TextUtils.isEmpty(pwd)) {
                    showSnack("请填写密码");
                    return;
                }

                // 执行注册请求
                taskRegister = new BaseAsyncTaskShowException(
                        getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {

                        // The phone and code are re-read from page one's fields when this runs, so
                        // they are the verified values unless the fields were edited since.
                        return UserServerManager.getInstance(context).registerNew(getPhone(), userName,
                                pwd, getIdentifyCode());
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        toShowProgressMsg("正在注册中");
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        onRegisterSuccess();
                    }
                };
                taskRegister.execute();
            }
        });
    }

    /**
     * 获取找回密码的新密码。
     *
     * @return
     */
    private String getNewPwd() {
        return newPwd.getText().toString().trim();
    }

    /**
     * 找回密码2 提交时。
     */
    protected void onClickChange() {
        hideKeyboard();
        postSafety(new Runnable() {

            @Override
            public void run() {
                // Only the new password is checked here; the phone and code come from page one,
                // which was verified before page three was shown.
                final String pwd = getNewPwd();
                if (TextUtils.isEmpty(pwd)) {
                    showSnack("请填写密码");
                    return;
                }
                findPwdTask = new BaseAsyncTaskShowException(
                        getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {
                        return UserServerManager.getInstance(context).resetPwd(
                                getPhone(), pwd, getIdentifyCode());

                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        toShowProgressMsg("正在重置密码");
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        // Unlike registration, a successful reset returns RESULT_OK and finishes
                        // without opening another screen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };
                findPwdTask.execute();
            }
        });

    }
}
