/*
 * Collects the details of a new classes entry and submits them to the server. Two time pickers
 * fill the start and end times, a tap on the row toggles the approval switch, and the location row
 * opens a map screen whose result is stored and shown. The right toolbar button builds a ClassesVo
 * from these views. It sends that ClassesVo in a background task with the user id and session key,
 * and returns RESULT_OK to the caller on success.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rey.material.widget.Switch;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.LocationVo;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddClassesActivity extends BaseSwipeBackActivity {
    /**
     * Request code for the map screen; onActivityResult accepts a location only for this code.
     */
    public static final int REUEST_CODE = 802;
    @Bind(R.id.et_classes_name)
    EditText etClassesName;
    @Bind(R.id.et_number_of_people)
    EditText etNumber;
    @Bind(R.id.tv_work_time)
    TextView tvWorkTime;
    @Bind(R.id.tv_off_work)
    TextView tvOffWork;
    @Bind(R.id.switch_audit_shift)
    Switch switchAuditShift;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.iv_position)
    ImageView ivPosition;
    private LocationVo currentVo;

    @OnClick(R.id.tv_work_time)
    void bindWorkTimeClick() {
        DialogUtils.showTimePickerDialog(getActivity(), "选择上班时间", new DialogUtils.TimePickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // Only hour and minute are kept; the picker's seconds are ignored.
                tvWorkTime.setText(formatTime(hourOfDay, minute));
            }
        });
    }

    @OnClick(R.id.tv_off_work)
    void bindOffWorkClick() {
        DialogUtils.showTimePickerDialog(getActivity(), "选择下班时间", new DialogUtils.TimePickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                tvOffWork.setText(formatTime(hourOfDay, minute));
            }
        });
    }

    @OnClick(R.id.rl_audit_shift)
    void bindAuditShiftLayoutClick() {//审批排班
        // Tapping anywhere on the row flips the switch, and the switch state is what onRightClick
        // reads as the approval choice.
        switchAuditShift.setChecked(!switchAuditShift.isChecked());
    }

    @OnClick(R.id.rl_position_name)
    void bindPositionLayoutClick() {//定位
        MapLocatActivity.toHere(getActivity(), REUEST_CODE);
    }

    public static void toHere(Activity activity, int request) {
        // Started for a result, so the caller learns of a successful creation through RESULT_OK.
        Intent i = new Intent(activity, AddClassesActivity.class);
        activity.startActivityForResult(i, request);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_add_classes;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("创建班次");
        setRightTxt("创建");
    }

    @Override
    protected void onRightClick() {
        // Nothing happens until a location has been picked; without one, the button is silently
        // ignored.
        if (currentVo != null) {
            final ClassesVo vo = new ClassesVo();
            // All values are read on the main thread into a final vo before posting, so the
            // background task touches no views.
            vo.classesName = etClassesName.getText().toString();
            vo.onWorkTime = tvWorkTime.getText().toString();
            vo.offWorkTime = tvOffWork.getText().toString();
            vo.workAddress = currentVo.cellAddress;
            vo.vo = currentVo;
            // Inverted mapping: a checked switch sends 0, an unchecked one sends 1.
            vo.adjustFlag = switchAuditShift.isChecked() ? 0 : 1;
            postSafety(new Runnable() {
                @Override
                public void run() {
                    addClassesTask = new BaseAsyncTaskShowException(getActivity()) {

                        @Override
                        protected boolean doInBackground() throws Exception {
                            return UserServerManager.getInstance(getActivity()).addClasses(getUserServerId(), getSessionKey(), vo);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            toShowProgressMsg("数据提交中...");
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onSuccess() {
                            toCloseProgressMsg();
                            showToast("创建成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    };
                    addClassesTask.execute();
                }
            });
        }
    }

    private BaseAsyncTaskShowException addClassesTask;

    private String formatTime(int hour, int minute) {
        // Uses today's date with the picked hour and minute, and only the HH:mm part is output;
        // hour 9 and minute 5 give "09:05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REUEST_CODE) {
            // Expects the map screen to return data whose "vo" extra is a LocationVo; its
            // cellAddress is shown here and later sent as workAddress.
            currentVo = (LocationVo) data.getExtras().get("vo");
            tvPosition.setText(currentVo.cellAddress);
        }
    }
}
