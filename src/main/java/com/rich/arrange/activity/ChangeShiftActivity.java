/*
 * A shift swap request screen. One AdjustApplyVo is filled step by step: the user's own shift, the
 * colleague to swap with (from TeamMenberChooseActivity, request code 1), and that colleague's
 * shift, each written in as results arrive in onActivityResult. Picking a shift first loads the
 * chosen person's arrangements from today to the end of the month in a background task. It then
 * opens DateViewActivity with request code 10 for the user's own shift or 11 for the colleague's.
 * A colleague must be chosen before their shift can be picked. The toolbar's right button fills in
 * the user's id, name and reason and sends the whole object through UserServerManager.changeShift.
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

import com.orhanobut.logger.Logger;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.SchedulingFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.service.BaseAsyncTaskWithDialog;
import com.rich.arrange.vo.AdjustApplyVo;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.vo.UserVo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChangeShiftActivity extends BaseSwipeBackActivity {
    @Bind(R.id.rl_my_classes)
    RelativeLayout rlMyClasses;
    @Bind(R.id.rl_shift_object)
    RelativeLayout rlShiftObject;
    @Bind(R.id.rl_opposite_classes)
    RelativeLayout rlOppositeClasses;
    @Bind(R.id.rl_reason)
    RelativeLayout rlReason;
    @Bind(R.id.tv_my_classes)
    TextView tvMyClasses;
    @Bind(R.id.tv_shift_object)
    TextView tvShiftObject;
    @Bind(R.id.tv_opposite_classes)
    TextView tvOppositeClasses;
    @Bind(R.id.et_reason)
    EditText etReason;
    private BaseAsyncTaskShowException changeShiftTask;
    private BaseAsyncTaskShowException getArrangeListTask;
    /**
     * This object collects every choice across the activity results and is sent as it stands, so
     * any part not picked keeps its default.
     */
    private AdjustApplyVo applyVo = new AdjustApplyVo();
    /**
     * -1 means no colleague has been chosen yet. bindOppositeClassesClick checks for any negative
     * value.
     */
    private long oppositeId = -1;
    /**
     * 用以标识选择的是本人班次还是调班对象班次,true,代表本人班次,false代表调班对象班次
     */
    private boolean isSelectMyClasses = true;

    @OnClick(R.id.rl_my_classes)
    void bindMyClassesClick() {
        isSelectMyClasses = true;
        // The user's own server id is passed, so the loaded arrangements belong to the current
        // user.
        toSelectClasses(getUserServerId());
    }

    @OnClick(R.id.rl_shift_object)
    void bindShiftObjectClick() {
        // Request code 1 is the one onActivityResult treats as a colleague selection.
        TeamMenberChooseActivity.toHere(getActivity(), false, 1);
    }

    @OnClick(R.id.rl_opposite_classes)
    void bindOppositeClassesClick() {
        if (oppositeId < 0) {
            showToast("请选择调班对象");
            return;
        }
        isSelectMyClasses = false;
        // isSelectMyClasses is read only when the fetch succeeds, to choose request code 10 or 11
        // for the date screen.
        toSelectClasses(oppositeId);
    }

    public static void toHere(Activity activity) {
        Intent intent = new Intent(activity, ChangeShiftActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_change_shift;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("调班");
        setRightTxt("提交");
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The user id, name and reason are refreshed on every tap before validation. Only the
        // reason is checked here.
        applyVo.userId = getUserServerId();
        applyVo.truename = getCurrentUser().getUsername();
        applyVo.adjustReason = etReason.getText().toString();
        if (TextUtils.isEmpty(applyVo.adjustReason)) {
            showToast("请输入调班理由");
            return;
        }
        postSafety(new Runnable() {
            @Override
            public void run() {
                changeShiftTask = new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        // The same applyVo instance is sent, holding whatever the earlier results
                        // wrote into it.
                        return UserServerManager.getInstance(getActivity()).changeShift
                                (getUserServerId(), getSessionKey(), applyVo);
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
                        // Closing the screen after success means one filled form produces one
                        // request.
                        finish();
                    }
                };
                changeShiftTask.execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && RESULT_OK == resultCode) {
            // The colleague comes back as a UserVo under the extra key "data". If it is missing or
            // null, nothing changes.
            if (data.getExtras().containsKey("data")) {
                UserVo userVo = (UserVo) data.getExtras().get("data");
                if (userVo != null) {
                    // Another colleague's shifts differ, so a shift picked for the last one goes.
                    if (userVo.uid != oppositeId) {
                        applyVo.oppoShiftId = applyVo.oppoDutyId = 0;
                        applyVo.oppoShiftName = applyVo.oppoShiftDate = null;
                        tvOppositeClasses.setText("");
                    }
                    // The colleague id is set after the comparison above, so picking the same
                    // colleague again keeps the shift already chosen for them.
                    oppositeId = userVo.uid;
                    applyVo.oppoUserId = oppositeId;
                    applyVo.oppoTruename = userVo.truename;
                    tvShiftObject.setText(userVo.truename);
                }
            }
        }
        // A result for code 10 carries the user's own chosen arrangement under "arrangeVo". If it
        // is null, only the label is cleared and applyVo keeps its earlier values.
        if (10 == requestCode && RESULT_OK == resultCode) {
            ArrangeVo arrangeVo = (ArrangeVo) data.getSerializableExtra("arrangeVo");
            if (arrangeVo != null) {
                StringBuilder sb = new StringBuilder();
                // The label reads as the work date, a space, then the shift name.
                sb.append(arrangeVo.arrangeWorkDate).append(" ").append(arrangeVo.shiftName);
                tvMyClasses.setText(sb);
                applyVo.shiftId = arrangeVo.shiftId;
                applyVo.shiftName = arrangeVo.shiftName;
                applyVo.shiftDate = arrangeVo.arrangeWorkDate;
                // arrangeId is a long cast to int, so an id beyond the int range would wrap.
                applyVo.dutyId = (int) arrangeVo.arrangeId;
            } else {
                tvMyClasses.setText("");
            }
        }
        // This mirrors code 10 but fills the colleague-side fields of applyVo.
        if (11 == requestCode && RESULT_OK == resultCode) {
            ArrangeVo arrangeVo = (ArrangeVo) data.getSerializableExtra("arrangeVo");
            if (arrangeVo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(arrangeVo.arrangeWorkDate).append(" ").append(arrangeVo.shiftName);
                tvOppositeClasses.setText(sb);
                applyVo.oppoShiftId = arrangeVo.shiftId;
                applyVo.oppoShiftName = arrangeVo.shiftName;
                applyVo.oppoShiftDate = arrangeVo.arrangeWorkDate;
                applyVo.oppoDutyId = (int) arrangeVo.arrangeId;
            } else {
                tvOppositeClasses.setText("");
            }
        }
    }

    private void toSelectClasses(final long userId) {
        final SchedulingFragment.ArrangeDetailVo detailVo = new SchedulingFragment.ArrangeDetailVo();
        Calendar calendar = Calendar.getInstance();
        // startDate is formatted before the calendar is moved, so the range starts today rather
        // than on the first of the month.
        final String startDate = getDateStr(calendar);
        detailVo.currentYear = Integer.toString(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, hence the +1 before it is stored as text.
        detailVo.currentMonth = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        detailVo.currentDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        detailVo.daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // This moves to the first of the month and reads its weekday, shifted so Sunday is 0. For
        // a month whose first day is a Wednesday, DAY_OF_WEEK 4 becomes 3.
        detailVo.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // This moves to the last day, for example the 30th in a 30-day month, so endDate is the
        // month's final date.
        calendar.set(Calendar.DAY_OF_MONTH, detailVo.daysOfMonth);
        final String endDate = getDateStr(calendar);
        Logger.d("currentYear:" + detailVo.currentYear + ",currentMonth:" +
                detailVo.currentMonth + ",currentDay:" + detailVo.currentDay +
                ",daysOfMonth:" + detailVo.daysOfMonth + ",dayOfWeek:" + detailVo.dayOfWeek +
                ",startDate:" + startDate + ",endDate:" + endDate);
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                getArrangeListTask = new BaseAsyncTaskWithDialog(getActivity(), "获取数据") {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        // The list is stored in detailVo before onSuccess, so DateViewActivity
                        // receives both the month layout and that person's arrangements.
                        detailVo.arrangeVoList = UserServerManager.getInstance(getActivity()).getSomeoneArrangeShift(userId, getSessionKey(), startDate, endDate);
                        return true;
                    }

                    @Override
                    protected void onSuccess() {
                        DateViewActivity.toHere(getActivity(), detailVo, true, isSelectMyClasses ? 10 : 11);
                    }
                };
                getArrangeListTask.execute();
            }
        });
    }

    private String getDateStr(Calendar calendar) {
        // Dates are sent as yyyy-MM-dd in the default locale and time zone. A null calendar yields
        // null instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return calendar != null ? sdf.format(calendar.getTime()) : null;
    }
}
