/*
 * Shows a login form whose button is enabled only while both the username and password fields are
 * non-empty, tracked by two flags that text watchers update. A login tap checks the network, shows
 * a progress message and runs the server login in a background task. On success it opens the main
 * screen or a team list, depending on the stored team id, then finishes with RESULT_OK. The
 * toolbar's right action opens registration unless the screen was started with FROM_SLASH. In that
 * case, more than six taps, each within a second of the previous one, open a dialog that sets the
 * server host and port.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.Constants;
import com.rich.arrange.utils.ViewClickCallback;
import com.rich.arrange.utils.ViewUtil;
import com.rich.arrange.widget.ClearEditText;
import com.rich.arrange.widget.SetIpDialog;

public class LoginActivity extends BaseToolbarActivity {
    /**
     * from decides the right toolbar action: FROM_SLASH hides its text and counts taps, any other
     * value shows a register action.
     */
    public static final int FROM_SLASH = 0, FROM_OTHER = 1;
    /**
     * Both codes start RegisterActivity, but onActivityResult acts only on REQUEST_REG.
     */
    private static final int REQUEST_FIND_PWD = 0x111, REQUEST_REG = 0x112;
    @Bind(R.id.etUsername)
    ClearEditText etUsername;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.btn_login)
    TextView tvLogin;
    @Bind(R.id.btn_ps_control)
    ImageView btnControl;
    /**
     * Defaults to FROM_SLASH until initExtras reads the "from" extra; afterViews and onRightClick
     * branch on it.
     */
    int from = FROM_SLASH;
    /**
     * Each watcher updates only its own flag and reads the other one, so neither has to query the
     * other field.
     */
    private boolean isUsernameEmpty, isPasswordEmpty;
    private BaseAsyncTaskShowException loginTask;

    @OnClick(R.id.forget_pwd)
    void findPwdClick() {
        RegisterActivity.toHere(getActivity(), false, REQUEST_FIND_PWD);
    }

    public static void toHere(Activity activity, int from, Integer requestCode) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClass(activity, LoginActivity.class);
        // CLEAR_TOP brings an existing LoginActivity in the task forward and clears the activities
        // above it; a null requestCode starts the activity without expecting a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode != null)
            activity.startActivityForResult(intent, requestCode);
        else
            activity.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        from = getExtras("from");
    }

    @OnClick(R.id.btn_ps_control)
    void bindOnControlClick() {
        onControlClick();
    }

    /**
     * The empty body means nothing runs when this hook is called.
     */
    @Override
    protected void killCurrentActivity() {
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initToolbar() {
        disableLeft();
        enableRight();
        setCenterTitle(R.string.app_name);
        // Resource id 0 removes the center title's background.
        getCenterTitle().setBackgroundResource(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();
        // Seeding the flags from the current text makes the button state correct before any
        // typing.
        isUsernameEmpty = TextUtils.isEmpty(etUsername.getText());
        isPasswordEmpty = TextUtils.isEmpty(etPassword.getText());
        isEnableLoginButton(!(isUsernameEmpty || isPasswordEmpty));
        tvLogin.setTextColor(Color.WHITE);
        ViewUtil.throttleFirst(tvLogin, new ViewClickCallback() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        etUsername.setListener(new ClearEditText.OnClearListener() {
            @Override
            public void OnClear() {
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: username "a" with an empty password leaves isPasswordEmpty true, so the
                // button is disabled.
                isUsernameEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(!(isUsernameEmpty || isPasswordEmpty));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPasswordEmpty = TextUtils.isEmpty(s);
                isEnableLoginButton(!(isUsernameEmpty || isPasswordEmpty));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The enabled state and the background always change together, so a disabled button also looks
     * disabled.
     */
    private void isEnableLoginButton(boolean enable) {
        tvLogin.setEnabled(enable);
        if (enable)
            tvLogin.setBackgroundResource(R.drawable.btn_login_selector);
        else
            tvLogin.setBackgroundResource(R.drawable.background_btn_disabled);
    }

    private void onControlClick() {
        // The toggle compares the whole input type with the visible-password combination. Any
        // other value, including the starting type, switches the field to visible text with the
        // pressed icon.
        if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btnControl.setImageResource(R.mipmap.btn_password_nor);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            btnControl.setImageResource(R.mipmap.btn_password_pres);
        }
        // Puts the caret after the last character so it stays at the end after the input type
        // changes.
        etPassword.setSelection(etPassword.getText().toString().length());
    }

    private void onLoginClick() {
        hideKeyboard();
        if (!AndroidUtils.isNetworkValid(getActivity())) {
            showSnack("当前网络不可用");
        } else {
            // Trimmed values are captured as finals for the anonymous classes below.
            final String username = getUserName();
            final String password = getPassword();
            toShowProgressMsg("正在登录中...");
            postSafety(new Runnable() {
                @Override
                public void run() {
                    loginTask = new BaseAsyncTaskShowException(getActivity()) {
                        protected boolean doInBackground() throws Exception {
                            // Returns the login call's boolean result to the base task.
                            return UserServerManager.getInstance(context).login(username, password);
                        }

                        protected void onSuccess() {
                            // Progress is closed in both onSuccess and onFinished, so it is
                            // dismissed on success as well as on other outcomes.
                            toCloseProgressMsg();
                            onRegisterSuccess();
                        }

                        protected void onFinished() {
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onPreExecute() {

                        }
                    };
                    loginTask.execute();
                }
            });
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        etUsername.setText(UserSpManager.getInstance(getActivity()).getUserMobile());
        // The caret goes at the trimmed length: a stored value "138 " has length 4, so the caret
        // lands at 3, before the trailing space.
        etUsername.setSelection(getUserName().length());
        if (from == FROM_SLASH)
            setRightTxt("");
        else
            setRightTxt("注册");
    }

    private void onRegisterSuccess() {
        // A team id of 0 or less counts as having no team and leads to team selection.
        if (UserSpManager.getInstance(getActivity()).getTeamId() > 0)
            MainActivity.toHere(getActivity());
        else
            OptionalTeamListActivity.toHere(getActivity());
        // RESULT_OK tells a caller that used startActivityForResult that login completed.
        setResult(RESULT_OK);
        finish();
    }

    private String getPassword() {
        return etPassword.getText().toString().trim();
    }

    private String getUserName() {
        return etUsername.getText().toString().trim();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses this slide animation, including after login and after registration
        // returns.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onRightClick() {
        if (from != FROM_SLASH)
            RegisterActivity.toHere(getActivity(), true, REQUEST_REG);
        else {
            // Repeated quick taps open the server address dialog
            cntClick++;
            // Example: the seventh tap, with each tap less than a second after the one before,
            // makes cntClick 7, which is more than 6. The dialog opens and the count resets to 0.
            if (cntClick > 6) {
                cntClick = 0;
                new SetIpDialog.Builder(getActivity())
                        .setEditText("10.0.6.54:4001")
                        .setPositiveButton("确定", R.color.primary, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The address comes from the tag of the clicked view; an empty tag
                                // falls back to the default address.
                                String ip = v.getTag().toString();
                                if (TextUtils.isEmpty(ip))
                                    ip = "10.0.6.54:4001";
                                setIp(ip);
                                showToast("成功设置IP:" + ip);
                            }
                        })
                        .setNegativeButton("线上", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sets a fixed address without showing a confirmation toast.
                                setIp("203.0.113.10:4001");
                            }
                        })
                        .create()
                        .show(getSupportFragmentManager(), "");
            }
            // Removing the pending reset before scheduling a new one means the count clears only
            // after a full second with no tap.
            mHandler.removeMessages(FLAG_INTERVAL);
            mHandler.sendEmptyMessageDelayed(FLAG_INTERVAL, 1000);
        }
    }

    /**
     * Shared by onRightClick and mHandler, which both run on the main thread.
     */
    private int cntClick = 0;
    public static final int FLAG_INTERVAL = 0x666;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, so resets
     * run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_INTERVAL:
                    cntClick = 0;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Expects "host:port", e.g. "host:4001" gives ip "host", port 4001, saved as "4001". Input
     * with no colon throws on parts[1], and a non-numeric port throws NumberFormatException. Values
     * are saved to preferences and written to the Constants fields.
     */
    private void setIp(String address) {
        String[] parts = address.split(":");
        String ip = parts[0];
        int port = Integer.parseInt(parts[1]);
        UserSpManager.getInstance(getActivity()).setIpAddress(ip);
        UserSpManager.getInstance(getActivity()).setIpPort(port + "");
        Constants.URL_DEFAULT = ip;
        Constants.PORT_DEFAULT = port;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful registration closes this screen too; other request codes, such as
        // REQUEST_FIND_PWD, are ignored and super is not called.
        if (requestCode == REQUEST_REG) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }
}
