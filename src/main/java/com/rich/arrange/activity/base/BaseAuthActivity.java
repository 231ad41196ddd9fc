/*
 * Adds verification-code handling to toolbar screens. getAuthCode sends the code request for a
 * phone number as a background task. On success, toStartCountDown locks the given button for about
 * 60 seconds, showing the seconds left. Only one request task and one timer are kept, and each new
 * start or onDestroy cancels the previous one.
 */
package com.rich.arrange.activity.base;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;

public abstract class BaseAuthActivity extends BaseToolbarActivity {

    protected CountDownTimer countDownTimer;
    protected BaseAsyncTaskShowException getAuthCodeTask;

    protected void getAuthCode(final TextView view, final String phone, final boolean isRegister) {
        // Cancels any pending request first, so quick repeated taps do not send parallel requests.
        AndroidUtils.cancelTask(getAuthCodeTask);
        getAuthCodeTask = new BaseAsyncTaskShowException(this) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toShowProgressMsg("正在获取验证码");
            }

            @Override
            protected void onSuccess() {
                // The countdown starts only after the server confirms, so a failed request leaves
                // the button usable.
                toStartCountDown(view);
                toShowToast("验证码已发送到您手机");
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                toCloseProgressMsg();
            }

            @Override
            protected boolean doInBackground() throws Exception {
                return UserServerManager.getInstance(context).getRegisterAuthCode(phone);
            }
        };
        getAuthCodeTask.execute();
    }

    protected void toStartCountDown(final TextView btnGetAuchCode) {
        // Stops any running timer first. Otherwise two timers would write to the same button.
        cancelCountDownTimer();
        btnGetAuchCode.setEnabled(false);
        btnGetAuchCode.setText("60秒后重发");
        // The extra 500 ms keeps the first label at 60 seconds. The first tick comes at about
        // 60500 ms left, and 60500 / 1000 gives 60. Without it, a tick arriving just under 60000
        // would show 59. Ticks then fall once per second.
        countDownTimer = new CountDownTimer(60500, 1000) {

            @Override
            public void onFinish() {
                btnGetAuchCode.setEnabled(true);
                btnGetAuchCode.setText("发送验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                btnGetAuchCode.setText(second + "秒后重新获取...");
            }
        };
        countDownTimer.start();
    }

    protected void resetCount(final TextView btnGetAuchCode) {
        cancelCountDownTimer();
        btnGetAuchCode.setEnabled(true);
        btnGetAuchCode.setText("获取验证码");
    }

    protected void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request and the timer before super.onDestroy, so no callback updates the
        // button after the screen is gone.
        AndroidUtils.cancelTask(getAuthCodeTask);
        cancelCountDownTimer();
        super.onDestroy();
    }

    protected void isEnableBtn(View btnView, boolean enable) {
        btnView.setEnabled(enable);
        // Changes the background together with the enabled state, so the button looks disabled
        // when it is.
        if (enable) {
            btnView.setBackgroundResource(R.drawable.btn_login_selector);
        } else {
            btnView.setBackgroundResource(R.drawable.background_btn_disabled);
        }
    }
}
