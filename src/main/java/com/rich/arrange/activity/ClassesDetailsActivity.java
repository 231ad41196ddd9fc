/*
 * Shows one class shift in read-only mode, lets the user switch to edit mode and sends the edited
 * shift to the server. toHere passes a shift object as an extra. initExtras reads it, initViews
 * fills the widgets from it, and afterViews refetches the full detail by classesId and refills the
 * widgets. The right toolbar button first enables editing and on the second tap submits. A
 * location picked in MapLocatActivity comes back through onActivityResult into currentVo, which
 * toUpdateClasses prefers over the address text.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Function: 班次详情
 */
public class ClassesDetailsActivity extends BaseSwipeBackActivity {

    @Bind(R.id.et_classes_name)
    EditText etClassesName;

    @Bind(R.id.et_number_of_people)
    EditText etNumberOfPeople;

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

    @Bind(R.id.tv_prompt)
    TextView tvPrompt;

    @Bind(R.id.rl_audit_shift)
    RelativeLayout rlAuditShift;

    @Bind(R.id.rl_position_name)
    RelativeLayout rlPositionName;


    /**
     * The same code launches MapLocatActivity and matches its result in onActivityResult.
     */
    public static final int REUEST_CODE = 802;

    /**
     * Shared by toHere, which writes the extra, and initExtras, which reads it.
     */
    private static final String KEY_EXTRA = "extra";

    /**
     * Starts as the shift passed by the caller and is replaced by the server copy in
     * toRequestData. Its classesId identifies the shift when updating.
     */
    private ClassesVo value;

    private BaseAsyncTaskShowException getDataTask;

    /**
     * The picked time is written as HH:mm into tvWorkTime, and toUpdateClasses reads it back from
     * there. The view is disabled outside edit mode, so it does not react to taps then.
     */
    @OnClick(R.id.tv_work_time)
    void bindWorkTimeClick() {
        DialogUtils.showTimePickerDialog(getActivity(), "选择上班时间", new DialogUtils.TimePickListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                tvWorkTime.setText(formatTime(hourOfDay, minute));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @OnClick(R.id.tv_off_work)
    void bindOffWorkClick() {
        DialogUtils.showTimePickerDialog(getActivity(), "选择下班时间", new DialogUtils.TimePickListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                tvOffWork.setText(formatTime(hourOfDay, minute));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @OnClick(R.id.rl_audit_shift)
    void bindAuditShiftLayoutClick() {
        // Tapping anywhere on the row flips the switch, so the row acts as one large toggle.
        switchAuditShift.setChecked(!switchAuditShift.isChecked());
    }

    @OnClick(R.id.rl_position_name)
    void bindPositionLayoutClick() {
        // The picked location returns through onActivityResult under REUEST_CODE.
        MapLocatActivity.toHere(getActivity(), REUEST_CODE);
    }


    public static void toHere(Activity activity, Serializable value, int requestCode) {
        Intent toIntent = new Intent(activity, ClassesDetailsActivity.class);
        // With a null value no extra is added. value then stays null, so no widgets are filled, no
        // detail is fetched and no update is sent.
        if (value != null) {
            toIntent.putExtra(KEY_EXTRA, value);
        }
        activity.startActivityForResult(toIntent, requestCode);
    }


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_add_classes;
    }

    @Override
    protected void initExtras() {
        super.initExtras();

        value = getExtras(KEY_EXTRA);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("班次详情");
        setRightTxt("编辑");

        //不可编辑
        isEnableEdit(false);

        //隐藏键盘
        hideKeyboard();

        // Fills the widgets from the passed object at once, so fields show before the network
        // refresh finishes.
        fillDataToViews(value);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        //获取数据
        toRequestData();
    }

    /**
     * A null object leaves the widgets unchanged. An adjustFlag of 0 turns the switch on, which
     * mirrors the mapping in toUpdateClasses.
     */
    private void fillDataToViews(ClassesVo vo) {
        if (vo != null) {
            etClassesName.setText(vo.classesName);
            etNumberOfPeople.setText(Integer.toString(vo.count));
            tvWorkTime.setText(vo.onWorkTime);
            tvOffWork.setText(vo.offWorkTime);
            switchAuditShift.setChecked(vo.adjustFlag == 0);
            tvPosition.setText(vo.workAddress);
        }
    }

    /**
     * 从网络中获取详情数据
     */
    private void toRequestData() {
        // The fetch needs value.classesId, so nothing is requested without a passed shift.
        if(value != null){

            postSafety(new Runnable() {
                @Override
                public void run() {
                    getDataTask = new BaseAsyncTaskShowException(getActivity()) {
                        @Override
                        protected boolean doInBackground() throws Exception {
                            // Replaces value with the server result. If the call returns null,
                            // fillDataToViews leaves the widgets alone and toUpdateClasses returns
                            // early.
                            value = UserServerManager.getInstance(getActivity()).getClassesDetail(getUserServerId(), getSessionKey(), value.classesId);

                            return true;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            toShowProgressMsg("正在加载...");
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onSuccess() {
                            toCloseProgressMsg();
                            fillDataToViews(value);
                        }
                    };

                    getDataTask.execute();
                }
            });
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // First tap enters edit mode. Any later tap submits while isEditMode stays true.
        if (isEditMode) {
            toUpdateClasses();
        } else {
            isEnableEdit(true);
            //编辑完成
            setRightTxt("完成");
            //获取焦点
            etClassesName.requestFocus();
            //显示键盘
            showKeyboard();

            //将光标选择到末尾
            etClassesName.setSelection(etClassesName.getText().length());

            // This flag is cleared only in the update task's onSuccess, so after a failed submit
            // the screen stays in edit mode and the next tap retries.
            isEditMode = true;
        }
    }

    /**
     * The rows are disabled along with the inputs so their click handlers cannot fire in view
     * mode. INVISIBLE hides the icon and hint but keeps their space, so the layout does not shift
     * when toggling.
     */
    private void isEnableEdit(boolean isEnable) {

        etClassesName.setEnabled(isEnable);
        etNumberOfPeople.setEnabled(isEnable);
        tvWorkTime.setEnabled(isEnable);
        tvOffWork.setEnabled(isEnable);
        switchAuditShift.setEnabled(isEnable);

        rlAuditShift.setEnabled(isEnable);
        rlPositionName.setEnabled(isEnable);

        if(isEnable){
            ivPosition.setVisibility(View.VISIBLE);
            tvPrompt.setVisibility(View.VISIBLE);
        }else{
            ivPosition.setVisibility(View.INVISIBLE);
            tvPrompt.setVisibility(View.INVISIBLE);
        }
    }



    private BaseAsyncTaskShowException editClassesTask;
    private boolean isEditMode = false;

    /**
     * 网络编辑班次
     */
    private void toUpdateClasses() {
        // && binds tighter than ||. The method returns when value is null, or when no location was
        // picked and the position text is empty. Example: value set, currentVo null and position
        // "" means return. value set, currentVo null and position "X" means continue.
        if(value == null || currentVo == null && TextUtils.isEmpty(tvPosition.getText())){
            return;
        }

        // A fresh object is built from the widget text rather than by editing value. Only the
        // fields set below are sent.
        final ClassesVo vo = new ClassesVo();
        vo.classesId = value.classesId;
        vo.classesName = etClassesName.getText().toString();
        vo.onWorkTime = tvWorkTime.getText().toString();
        vo.offWorkTime = tvOffWork.getText().toString();

        // A picked location's cellAddress wins over the displayed text. Otherwise the existing
        // address text is kept.
        vo.workAddress = (currentVo == null) ? tvPosition.getText().toString() : currentVo.cellAddress;
        vo.vo = currentVo;
        // Checked gives 0 and unchecked gives 1, the inverse of how fillDataToViews reads
        // adjustFlag.
        vo.adjustFlag = switchAuditShift.isChecked()? 0 : 1;

        postSafety(new Runnable() {
            @Override
            public void run() {
                editClassesTask = new BaseAsyncTaskShowException(getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {
                        return UserServerManager.getInstance(getActivity()).modifyClasses(getUserServerId(),getSessionKey(),vo);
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
                        showToast("修改成功");
                        isEditMode = false;
                        // Reports success to the caller that used toHere's requestCode, then
                        // closes the screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                };

                editClassesTask.execute();
            }
        });
    }

    //格式化成：15:00 的时间
    private String formatTime(int hour, int minute) {
        // Uses today's date with the given hour and minute. Only HH:mm is printed, so the date and
        // seconds do not matter. Example: hour 9 and minute 5 gives "09:05".
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(c.getTime());
    }



    /**
     * Null until MapLocatActivity returns a location.
     */
    private LocationVo currentVo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and only for REUEST_CODE. The returned intent is expected
        // to carry a LocationVo under "vo".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REUEST_CODE:
                    currentVo = (LocationVo) data.getExtras().get("vo");
                    tvPosition.setText(currentVo.cellAddress);
                    break;
            }
        }
    }

}
