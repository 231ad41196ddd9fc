/*
 * Builds a shift-arrangement request on one screen. The user picks an arrangement way from a
 * dialog, a start date from a picker, staff through TeamMenberChooseActivity and shift classes
 * through ClassesActivity. The staff and class selections come back in onActivityResult under
 * request codes 1 and 1394. Those results refill usersList, classesList and classesIdsList and
 * refresh the avatar grid and the labels. The right toolbar button checks the selections, collects
 * user ids and runs a background task that calls UserServerManager.shiftArrange, then closes the
 * screen on success. afterViews must run before any click, because it creates both adapters that
 * the dialog and the grid use.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.UserVo;
import com.rich.arrange.widget.CircleImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要排班
 *
 */

public class ArrangeActivity extends BaseSwipeBackActivity {

    @Bind(R.id.rl_arrange_way)
    RelativeLayout rlArrangeWay;
    @Bind(R.id.tv_arrange_way)
    TextView tvArrangeWay;
    @Bind(R.id.tv_arrange_date)
    TextView tvArrangeDate;
    @Bind(R.id.rl_start_date)
    RelativeLayout rlStartDate;
    @Bind(R.id.tv_start_date)
    TextView tvStartDate;
    @Bind(R.id.rl_arrange_person)
    RelativeLayout rlArrangePerson;
    @Bind(R.id.hsv_images)
    HorizontalScrollView hsvImages;
    @Bind(R.id.gv_arrange_person)
    GridView gvArrangePerson;

    @Bind(R.id.tv_arrange_person_count)
    TextView tvArrangePersonCount;
    @Bind(R.id.rl_rest_days)
    RelativeLayout rlRestDays;
    @Bind(R.id.et_rest_days)
    EditText etRestDays;


    /**
     * Wraps the same usersList instance the activity edits, so changing that list in place and
     * then calling notifyDataSetChanged is enough to refresh the grid.
     */
    private UsersGridAdapter imageGridAdapter;


    /**
     * 排班对象
     */
    private List<UserVo> usersList = new ArrayList<UserVo>();

    @Bind(R.id.rl_arrange_classes)
    RelativeLayout rlArrangeClasses;
    @Bind(R.id.tv_arrange_classes)
    TextView tvArrangeClasses;

    /**
     * 排班班次集合
     */
    private List<ClassesVo> classesList = new ArrayList<>();

    /**
     * 班次id集合
     */
    private List<Integer> classesIdsList = new ArrayList<>();


    //== 排班方式
    private ArrangeWayAdapter arrangeWayAdapter;
    /**
     * -1 means no way has been chosen yet; onRightClick refuses any negative value. Choosing a way
     * sets it to that way's type, which is 1 to 4.
     */
    private int arrangeType = -1;

    /**
     * Holds the most recently created submit task.
     */
    private BaseAsyncTaskShowException arrangeTask;

    /**
     * Starts this screen without extras; all state begins empty.
     */
    public static void toHere(Activity activity) {
        Intent intent = new Intent(activity, ArrangeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_arrange;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("排班");
        setRightTxt("完成");
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // Created once here and reused every time the way dialog opens.
        arrangeWayAdapter = new ArrangeWayAdapter(getArrangeWayData());

        imageGridAdapter = new UsersGridAdapter(usersList);
        // Runs before setAdapter. With no users the grid width is computed as 0.
        setParamsToGrid();
        gvArrangePerson.setAdapter(imageGridAdapter);

    }


    //=== 初始化排班数据

    private List<ArrangeWayVo> getArrangeWayData() {
        List<ArrangeWayVo> list = new ArrayList<>();
        // The third argument is the type code that is later submitted as arrangeType, so the order
        // of entries and their codes must stay aligned with the server's meaning.
        ArrangeWayVo voWeek = new ArrangeWayVo("周排", "周一至周日 7天", 1);
        ArrangeWayVo voMonth = new ArrangeWayVo("月排", "全月", 2);
        ArrangeWayVo voWeekend = new ArrangeWayVo("周末", "全月的周六，周日", 3);
        // Holiday has no date description, so picking it clears the date label.
        ArrangeWayVo voHoliday = new ArrangeWayVo("假期", "", 4);

        list.add(voWeek);
        list.add(voMonth);
        list.add(voWeekend);
        list.add(voHoliday);

        return list;
    }

    /**
     * 排班方式
     */
    class ArrangeWayVo {

        public String arrangeWay;
        public String arrangeDate;
        /**
         * Copied into arrangeType when this row is chosen in the dialog.
         */
        public int type;

        public ArrangeWayVo(String arrangeWay, String arrangeDate, int type) {
            this.arrangeWay = arrangeWay;
            this.arrangeDate = arrangeDate;
            this.type = type;
        }
    }

    /**
     * 排班方式适配器
     */
    class ArrangeWayAdapter extends BaseAdapter {
        private List<ArrangeWayVo> list;

        public ArrangeWayAdapter(List<ArrangeWayVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than throwing.
            return null == list ? 0 : list.size();
        }

        @Override
        public ArrangeWayVo getItem(int position) {
            // With a null list this returns null, and getView then leaves the row's texts
            // unchanged.
            return null != list ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both TextViews are looked up and overwritten on every call
            // instead of being set only once at inflation.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_arrange_way, parent, false);
            }

            TextView tvArrangeWay = (TextView) convertView.findViewById(R.id.tv_arrange_way);
            TextView tvArrangeDate = (TextView) convertView.findViewById(R.id.tv_arrange_date);

            ArrangeWayVo vo = getItem(position);

            if (null != vo) {
                tvArrangeWay.setText(vo.arrangeWay);
                tvArrangeDate.setText(vo.arrangeDate);
            }

            return convertView;
        }
    }


    /**
     * Shows one cell per selected user by reading the activity's list by reference. It depends on
     * the list passed in being non-null, because size and get are called on it directly.
     */
    class UsersGridAdapter extends BaseAdapter {
        private List<UserVo> usersList;

        public UsersGridAdapter(List<UserVo> usersList) {
            this.usersList = usersList;
        }

        @Override
        public int getCount() {
            return usersList.size();
        }

        @Override
        public Object getItem(int position) {
            return usersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
            }

            // The cast requires the root of item_image_grid to be a CircleImageView.
            CircleImageView imageView = (CircleImageView) convertView;
            // Every cell gets the same placeholder image whatever the user, so only the number of
            // cells reflects the selection.
            imageView.setImageResource(R.mipmap.name_title_small_none);

            return convertView;
        }
    }


    //== click

    /**
     * 设置排班方式
     */
    @OnClick(R.id.rl_arrange_way)
    void bindArrangeWayClick() {
        onArrangeWayClick();
    }


    /**
     * 设置开始日期
     */
    @OnClick(R.id.rl_start_date)
    void bindStartDateClick() {
        DialogUtils.showDatePickerDialog(getActivity(), "选择排班开始时间", new DialogUtils.DatePickListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so 1 is added for display. For example,
                // picking March arrives as 2 and is formatted as 3.
                String startDate = String.format(getString(R.string.txt_date_format_normal), year, monthOfYear + 1, dayOfMonth);
                // The chosen date is kept only as this label's text, which onRightClick reads back
                // as the start-date string it submits.
                tvStartDate.setText(startDate);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 设置排班人员
     */
    @OnClick({R.id.rl_arrange_person, R.id.hsv_images, R.id.ll_arrage})
    void bindArrangePerson(View v) {
        // Request code 1 selects the staff branch in onActivityResult.
        TeamMenberChooseActivity.toHere(getActivity(), true, 1);
    }

    /**
     * 设置休息日
     */
    @OnClick(R.id.rl_rest_days)
    void bindRestDaysClick() {

    }

    /**
     * 选择班次
     */
    @OnClick(R.id.rl_arrange_classes)
    void bindArrangeClasses() {
        // Request code 1394 selects the classes branch in onActivityResult.
        ClassesActivity.toHere(getActivity(), true, 1394);
    }


    /**
     * 排班方式
     */
    private void onArrangeWayClick() {
        new AlertDialog.Builder(getActivity())
                .setTitle("选择排班方式")
                .setAdapter(arrangeWayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index in arrangeWayAdapter, so the row picked in the
                        // dialog maps directly to its ArrangeWayVo.
                        ArrangeWayVo vo = arrangeWayAdapter.getItem(which);
                        if (null != vo) {
                            tvArrangeWay.setText(vo.arrangeWay);
                            tvArrangeDate.setText(vo.arrangeDate);
                            // Setting a non-negative type is what lets the first check in
                            // onRightClick pass.
                            arrangeType = vo.type;
                        }

                    }
                })
                .show();
    }


    //== 重载父类方法
    @Override
    protected void onRightClick() {
        super.onRightClick();

        // The checks run in order (way, staff, classes). Only the first failure shows a toast, and
        // nothing is submitted. The start date is not checked here.
        if (arrangeType < 0) {
            showToast("请选择排班方式");
            return;
        }


        if (null == usersList || usersList.isEmpty()) {
            showToast("请选择排班人员");
            return;
        }


        if (null == classesList || classesList.isEmpty()) {
            showToast("请选择班次");
            return;
        }


        // Null users are skipped, so userIds can be shorter than usersList. The list is built
        // before the task starts, so it is a snapshot of the current selection.
        final List<Long> userIds = new ArrayList<>();
        int size = usersList.size();
        for (int i = 0; i < size; i++) {
            UserVo vo = usersList.get(i);
            if (null != vo) {
                userIds.add(vo.uid);
            }
        }


        // The task is created and started inside the Runnable passed to postSafety, not directly
        // in this click handler.
        postSafety(new Runnable() {
            @Override
            public void run() {

                arrangeTask = new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {

                        // The boolean result decides whether onSuccess runs. arrangeType,
                        // classesIdsList and the start-date text are read when the task runs, not
                        // copied at click time.
                        return UserServerManager.getInstance(getActivity()).shiftArrange(getUserServerId(), getSessionKey(), arrangeType, classesIdsList, tvStartDate.getText().toString(), userIds);
                    }


                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在提交...");
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        // The progress message is closed here and also in onSuccess, so it is
                        // dismissed in both outcomes.
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {

                        toCloseProgressMsg();
                        showToast("提交成功");
                        // On success the screen closes, so its selections are not kept.
                        finish();

                    }
                };

                arrangeTask.execute();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Staff results are applied only for request code 1, RESULT_OK and an extra named "datas".
        if (1 == requestCode && Activity.RESULT_OK == resultCode && data.getExtras().containsKey("datas")) {
            ArrayList<UserVo> users = (ArrayList<UserVo>) data.getExtras().get("datas");
            // The list is cleared and refilled in place rather than replaced, because
            // imageGridAdapter keeps a reference to this same instance.
            usersList.clear();
            usersList.addAll(users);

            imageGridAdapter.notifyDataSetChanged();
            // The grid width depends on the item count, so it is recomputed after the list
            // changes.
            setParamsToGrid();
            hsvImages.setVisibility(View.VISIBLE);

            if (null != users) {
                // The count label is the size plus the unit character. For example, three users
                // show "3个".
                tvArrangePersonCount.setText(users.size() + "个");
            } else {
                tvArrangePersonCount.setText("0" + "个");
            }


        }

        // This branch reads "datas" as a serializable extra and does not first check that the key
        // exists.
        if (1394 == requestCode && Activity.RESULT_OK == resultCode) {

            ArrayList<ClassesVo> classes = (ArrayList<ClassesVo>) data.getSerializableExtra("datas");
            classesList.clear();
            classesList.addAll(classes);

            // The ids are rebuilt from scratch, so classesIdsList always mirrors the latest
            // selection and is what gets submitted.
            classesIdsList.clear();

            if (null != classes) {
                for (ClassesVo vo : classes) {
                    classesIdsList.add(vo.classesId);
                }

                // Non-empty names are joined with a trailing space, and null or blank entries are
                // skipped. For example, classes named A, an empty name and B give "A B ".
                StringBuilder sb = new StringBuilder();
                int size = classes.size();
                for (int i = 0; i < size; i++) {
                    ClassesVo vo = classes.get(i);
                    if (null != vo && !TextUtils.isEmpty(vo.classesName)) {
                        sb.append(vo.classesName).append(" ");
                    }
                }

                tvArrangeClasses.setText(sb);
            }
        }
    }

    /**
     * 设置GridView参数，绑定到GridView对象
     */
    private void setParamsToGrid() {
        // The grid is made exactly as wide as its cells and given one column per user, so all
        // avatars sit in a single row that hsvImages scrolls horizontally. For example, if dip2px
        // turns 45 dp into 90 px, four users give a width of 360 px.
        int size = imageGridAdapter.getCount();
        int itemWidth = AndroidUtils.dip2px(getActivity(), 45);
        int gridviewWidth = size * itemWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gvArrangePerson.setLayoutParams(params); // 设置GirdView布局参数
        // A transparent selector hides the pressed highlight on the avatar cells.
        gvArrangePerson.setSelector(android.R.color.transparent);
        gvArrangePerson.setColumnWidth(itemWidth);
        gvArrangePerson.setNumColumns(imageGridAdapter.getCount());


        // Scrolls back to the first avatar after each resize.
        hsvImages.smoothScrollTo(0, 0);
    }
}
