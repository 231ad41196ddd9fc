/*
 * A leave request screen. The user picks a date in a date picker dialog, which writes the
 * formatted date into tvLeaveDate, types a reason, and taps submit. The date label is the only
 * place the chosen date is kept, so its text is exactly what gets sent. Submitting checks the date
 * first and then the reason. It then starts a background task that passes the user id, session
 * key, date text and reason to UserServerManager.applyOffWork, shows a progress message while the
 * task runs, and closes the screen once the request succeeds.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.DialogUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/**
 * <p>类名称： {@link AskForLeaveActivity} </p>
 * <p>类描述： 请假申请 </p>
 */
public class AskForLeaveActivity extends BaseSwipeBackActivity {

    @Bind(R.id.rl_leave_date)
    RelativeLayout rlLeaveDate;
    @Bind(R.id.tv_leave_date)
    TextView tvLeaveDate;
    @Bind(R.id.rl_leave_reason)
    RelativeLayout rlLeaveReason;
    @Bind(R.id.et_leave_reason)
    EditText etLeaveReason;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    private BaseAsyncTaskShowException getArrangeTask;
    /**
     * Holds the most recent submit task and is reassigned on each submit that passes validation.
     */
    private BaseAsyncTaskShowException leaveTask;

    @OnClick(R.id.rl_leave_date)
    void bindLeaveDateClick() {
        // The picker callback only writes the label, and cancel or dismiss leave it unchanged, so
        // an earlier choice survives a cancelled dialog.
        DialogUtils.showDatePickerDialog(getActivity(), "请选择请假时间", new DialogUtils.DatePickListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so monthOfYear 0 is written as month 1.
                tvLeaveDate.setText(String.format(getString(R.string.txt_date_format_normal), year, (monthOfYear + 1), dayOfMonth));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @OnClick(R.id.tv_submit)
    void bindSubmitClick() {
        offworkSubmit();
    }

    /**
     * Starts the screen with no extras, because the activity reads nothing from its intent.
     */
    public static void toHere(Activity activity) {
        Intent intent = new Intent(activity, AskForLeaveActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_ask_for_leave;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("请假申请");
    }

    private void offworkSubmit() {
        final String offworkDate = tvLeaveDate.getText().toString();
        final String offworkReason = etLeaveReason.getText().toString();
        // An empty label means no date has been picked yet, so the request stops here with a toast
        // before the reason is checked.
        if (TextUtils.isEmpty(offworkDate)) {
            showToast("请选择请假日期");
            return;
        }
        submit(offworkDate, offworkReason);
    }

    private void submit(final String offworkDate, final String offworkReason) {
        // The reason is checked only after the date check in offworkSubmit passes, so at most one
        // toast appears per tap.
        if (TextUtils.isEmpty(offworkReason)) {
            showToast("请输入请假理由");
            return;
        }
        postSafety(new Runnable() {
            @Override
            public void run() {
                leaveTask = new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        // Whatever applyOffWork returns becomes the task's result. Both values are
                        // captured as finals, so later edits to the form do not change a request
                        // that is already running.
                        return UserServerManager.getInstance(getActivity()).applyOffWork(getUserServerId(), getSessionKey(), offworkDate, offworkReason);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在提交...");
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        // Closing the progress message in onFinished covers failed requests too.
                        // onSuccess also closes it before finishing the screen.
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        showToast("提交成功");
                        // On success the screen closes, so a request cannot be submitted twice
                        // from the same screen.
                        finish();
                    }
                };
                leaveTask.execute();
            }
        });
    }
}
