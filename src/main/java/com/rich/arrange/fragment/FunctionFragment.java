/*
 * Builds a list screen that merges shift-swap requests, leave requests and user messages into one
 * list, with approve and accept actions. The base list fragment drives loading: toLoadData gathers
 * the rows, getItemView renders each one by its functionType and state, and the refresh callbacks
 * toggle the no-data hint. When the host activity is MainActivity, a header of shortcut tiles is
 * added above the rows and routed through onClick. This header mode also changes the query
 * argument, the empty-state handling and the item positions. Tapping a row's button goes through
 * optsButtonClick to audit, which submits the decision on a background task and then silently
 * reloads the list. Tapping a row opens a details screen or an accept/reject dialog.
 */
package com.rich.arrange.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.rich.arrange.R;
import com.rich.arrange.activity.ApprovalActivity;
import com.rich.arrange.activity.ArrangeActivity;
import com.rich.arrange.activity.AskForLeaveActivity;
import com.rich.arrange.activity.ChangeShiftActivity;
import com.rich.arrange.activity.ChangeShiftDetailsActivity;
import com.rich.arrange.activity.ClassesActivity;
import com.rich.arrange.activity.LeaveDetailsActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.PunchCardActivity;
import com.rich.arrange.activity.SchedulingTableActivity;
import com.rich.arrange.activity.ShiftListActivity;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.CompatUtils;
import com.rich.arrange.utils.Constants;
import com.rich.arrange.vo.FunctionVo;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FunctionFragment extends BaseListFragment<FunctionVo> implements View.OnClickListener {

    /**
     * Read once in initViews. It decides which header tiles open and whether a pending row gets an
     * enabled approve button.
     */
    private boolean isLeader = false;

    /**
     * Bound by the generated view binder. It is used only in header mode; without the header it is
     * hidden, because the base class empty view takes over.
     */
    @Bind(R.id.iv_no_data)
    TextView ivNoData;

    /**
     * Set only when the header is inflated, so any use of tvAttention and bottomDiv must sit
     * behind isAddHeader, as in setAdapterToListView.
     */
    private TextView tvAttention;
    private ImageView bottomDiv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_function;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Loaded before any row is rendered, because getItemView and onClick both branch on it.
        isLeader = UserSpManager.getInstance(getActivity()).isLeader();
        if(this.isAddHeader()) {
            View view = getLayoutInflater().inflate(R.layout.layout_function_header, null);
            tvAttention = (TextView) view.findViewById(R.id.tv_attention);
            bottomDiv = (ImageView) view.findViewById(R.id.bottom_divider);
            View flSchedulingTable = view.findViewById(R.id.fl_scheduling_table);
            View flClasses = view.findViewById(R.id.fl_classes);
            View flArrange = view.findViewById(R.id.fl_arrange);
            View flAudit = view.findViewById(R.id.fl_audit);
            View flPunch = view.findViewById(R.id.fl_punch);
            View flShift = view.findViewById(R.id.fl_shift);
            View flChangeShift = view.findViewById(R.id.fl_change_shift);
            View flLeave = view.findViewById(R.id.fl_leave);
            flSchedulingTable.setOnClickListener(this);
            flClasses.setOnClickListener(this);
            flArrange.setOnClickListener(this);
            flAudit.setOnClickListener(this);
            flPunch.setOnClickListener(this);
            flShift.setOnClickListener(this);
            flChangeShift.setOnClickListener(this);
            flLeave.setOnClickListener(this);
            // The header becomes list position 0, which is why onItemClick ignores that position
            // and shifts the others down by one.
            addHeader(view);
            handleNoDataPtr();
        }else{
            ivNoData.setVisibility(View.GONE);
        }

        // One 10 dp value, converted to pixels, serves both as the gap between rows and as the
        // list's top and bottom padding.
        int padding = AndroidUtils.dip2px(this.getActivity(), 10);
        listView.setDivider(getResources().getDrawable(R.color.bg_app));
        listView.setDividerHeight(padding);
        listView.setPadding(0,padding, 0, padding);

        // If the fragment is not visible yet, no request is started from here.
        if(getUserVisibleHint()){
            requestData();
        }
    }

    /**
     * Registers a pull-to-refresh listener that reacts only to position changes. For example, when
     * the pull reaches half of the refresh distance, the percent is 0.5 and the hint's alpha
     * becomes 0.5.
     */
    private void handleNoDataPtr() {
        PtrUIHandler handler = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Fade out the no-data hint while pulling to refresh
                ivNoData.setAlpha(1.f - ptrIndicator.getCurrentPercent());
            }
        };
        getPtrFrameLayout().addPtrUIHandler(handler);
    }

    /**
     * Intentionally empty: resuming triggers no reload here.
     */
    @Override
    protected void onResumeAction() {

    }

    /**
     * Ignores the page number and returns one combined list in a fixed order: shift-swap requests,
     * then leave requests, then messages.
     */
    @Override
    protected List<FunctionVo> toLoadData(int page) {

        List<FunctionVo> functionVos = new ArrayList<>();

        // Both request fetches receive 1 in header mode and 0 otherwise; the message fetch takes
        // no such argument.
        int topId = isAddHeader() ? 1 : 0;

        List<FunctionVo> applyList = UserServerManager.getInstance(getActivity()).getAdjustApplyInfo(topId);
        if (!applyList.isEmpty()) {
            functionVos.addAll(applyList);
        }
        List<FunctionVo> offWorkList = UserServerManager.getInstance(getActivity()).getOffworkInfo(topId);
        if (!offWorkList.isEmpty()) {
            functionVos.addAll(offWorkList);
        }
        List<FunctionVo> messageList = UserServerManager.getInstance(getActivity()).getUserMessages();
        if (!messageList.isEmpty()) {
            functionVos.addAll(messageList);
        }
        return functionVos;
    }

    /**
     * In header mode the hint becomes VISIBLE when no rows came back. Otherwise it becomes
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    @Override
    protected void onSuccessRefreshListView() {
        super.onSuccessRefreshListView();
        if (this.isAddHeader()) {
            this.ivNoData.setVisibility(this.listAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Once there are rows, the header's bottom divider is hidden and the attention title is
     * re-padded to 16 dp left, 20 dp top and 6 dp bottom.
     */
    @Override
    public void setAdapterToListView() {
        super.setAdapterToListView();
        if(this.isAddHeader()){
            if(getCount() > 0){
                bottomDiv.setVisibility(View.INVISIBLE);
                this.tvAttention.setPadding(AndroidUtils.dip2px(getActivity(),16),
                        AndroidUtils.dip2px(this.getActivity(), 20), 0, AndroidUtils.dip2px(this.getActivity(), 6));
            }
        }
    }

    /**
     * Routes header tile taps to their screens. The arrange and scheduling-table tiles open only
     * for leaders; other users get a permission toast instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_punch:
                PunchCardActivity.toHere(this.getActivity(), false);
                break;
            case R.id.fl_shift:
                ShiftListActivity.toHere(this.getActivity());
                break;
            case R.id.fl_change_shift:
                ChangeShiftActivity.toHere(getActivity());
                break;
            case R.id.fl_leave:
                AskForLeaveActivity.toHere(getActivity());
                break;
            case R.id.fl_classes:
                ClassesActivity.toHere(getActivity(), false, 0);
                break;
            case R.id.fl_arrange:
                if (isLeader) {
                    ArrangeActivity.toHere(getActivity());
                } else {
                    showToast("抱歉，您暂无权限查看!");
                }
                break;
            case R.id.fl_scheduling_table:
                if (isLeader) {
                    SchedulingTableActivity.toHere(getActivity());
                } else {
                    showToast("抱歉，您暂无权限查看!");
                }
                break;
            case R.id.fl_audit:
                ApprovalActivity.toHere(getActivity());
                break;
            default:
                break;
        }

    }

    /**
     * Rows reuse convertView through the ViewHolder stored in its tag. Each type branch therefore
     * sets the event badge and the second line's visibility itself, because a recycled row may
     * still carry another type's settings.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_attention_list, parent, false);
            holder = new ViewHolder();
            holder.tvEvent = (TextView) convertView.findViewById(R.id.tv_event);
            holder.tvFirstThings = (TextView) convertView.findViewById(R.id.tv_first_things);
            holder.tvSecondThings = (TextView) convertView.findViewById(R.id.tv_second_things);
            holder.btnOpts = (TextView) convertView.findViewById(R.id.btn_opts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FunctionVo vo = getItem(position);

        if (vo != null) {
            switch (vo.functionType) {
                case ADJUST_APPLY:
                    holder.tvEvent.setVisibility(View.VISIBLE);
                    holder.tvEvent.setText("调班");
                    holder.tvEvent.setBackgroundResource(R.drawable.bg_circle_blue);

                    StringBuilder firstThings = new StringBuilder();
                    // The first line joins the requester's name, shift date and shift name with
                    // spaces; the second line does the same with the counterpart's fields.
                    firstThings.append(vo.truename).append(" ").append(vo.shiftDate).append(" ").append(vo.shiftName);
                    holder.tvFirstThings.setText(firstThings);

                    StringBuilder secondThings = new StringBuilder();
                    secondThings.append(vo.oppoTruename).append(" ").append(vo.oppoShiftDate).append(" ").append(vo.oppoShiftName);
                    holder.tvSecondThings.setText(secondThings);
                    holder.tvSecondThings.setVisibility(View.VISIBLE);
                    holder.tvFirstThings.setPadding(AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15),
                            0, AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15), 0);

                    // A pending request gives leaders an enabled green button. Non-leaders see a
                    // disabled status label instead. Passed and rejected requests show a disabled
                    // label with a state colour and no background.
                    if (FunctionVo.State.APPLAYING.value == vo.state) {
                        if (this.isLeader) {
                            holder.btnOpts.setEnabled(true);
                            holder.btnOpts.setText("通过");
                            holder.btnOpts.setTextColor(Color.WHITE);
                            holder.btnOpts.setBackgroundResource(R.drawable.btn_green_selector);
                        } else {
                            holder.btnOpts.setEnabled(false);
                            holder.btnOpts.setText("审核中");
                            holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.color_doing));
                            holder.btnOpts.setBackgroundResource(0);
                        }
                    } else if (FunctionVo.State.PASS.value == vo.state) {
                        holder.btnOpts.setEnabled(false);
                        holder.btnOpts.setText("已通过");
                        holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.primary));
                        holder.btnOpts.setBackgroundResource(0);
                    } else if (FunctionVo.State.REJECT.value == vo.state) {
                        holder.btnOpts.setEnabled(false);
                        holder.btnOpts.setText("已拒绝");
                        holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.red_FF5353));
                        holder.btnOpts.setBackgroundResource(0);
                    }
                    break;
                case OFF_WORK:
                    holder.tvEvent.setVisibility(View.VISIBLE);
                    holder.tvEvent.setText("请假");
                    holder.tvEvent.setBackgroundResource(R.drawable.bg_circle_red);

                    StringBuilder firstT = new StringBuilder();
                    // The leave row shows the name, the leave date and the weekday name derived
                    // from that date by getWeekOfDate.
                    firstT.append(vo.truename).append("  ").append(vo.offworkDate).append("    ").append(getWeekOfDate(vo.offworkDate));
                    holder.tvFirstThings.setText(firstT);
                    holder.tvFirstThings.setPadding(0, 0, 0, 0);

                    holder.tvSecondThings.setVisibility(View.GONE);
                    holder.tvFirstThings.setPadding(AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15),
                            0, AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15), 0);

                    // Follows the same state mapping as shift-swap rows, with "同意" wording in
                    // place of "通过" for the leader action and the passed label.
                    if (FunctionVo.State.APPLAYING.value == vo.state) {
                        if (this.isLeader) {
                            holder.btnOpts.setEnabled(true);
                            holder.btnOpts.setText("同意");
                            holder.btnOpts.setTextColor(Color.WHITE);
                            holder.btnOpts.setBackgroundResource(R.drawable.btn_green_selector);
                        } else {
                            holder.btnOpts.setEnabled(false);
                            holder.btnOpts.setText("审核中");
                            holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.color_doing));
                            holder.btnOpts.setBackgroundResource(0);
                        }
                    } else if (FunctionVo.State.PASS.value == vo.state) {
                        holder.btnOpts.setEnabled(false);
                        holder.btnOpts.setText("已同意");
                        holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.primary));
                        holder.btnOpts.setBackgroundResource(0);
                    } else if (FunctionVo.State.REJECT.value == vo.state) {
                        holder.btnOpts.setEnabled(false);
                        holder.btnOpts.setText("已拒绝");
                        holder.btnOpts.setTextColor(CompatUtils.getColor(FunctionFragment.this.getActivity(), R.color.red_FF5353));
                        holder.btnOpts.setBackgroundResource(0);
                    }
                    break;
                case MESSAGE:

                    // Only invitation and join-team messages show the badge and button. Other
                    // message types show neither, as a new row does.
                    if (FunctionVo.MessageType.INVATE == vo.messageType) {
                        holder.tvEvent.setVisibility(View.VISIBLE);
                        holder.tvEvent.setText("邀请");
                        holder.tvEvent.setBackgroundResource(R.drawable.bg_circle_purple);
                        holder.btnOpts.setEnabled(true);
                        holder.btnOpts.setText("同意");
                        holder.btnOpts.setTextColor(Color.WHITE);
                        holder.btnOpts.setBackgroundResource(R.drawable.btn_green_selector);
                    } else if (FunctionVo.MessageType.MSG_APPLY_JOIN_TEAM == vo.messageType) {
                        holder.tvEvent.setVisibility(View.VISIBLE);
                        holder.tvEvent.setText("申请");
                        holder.tvEvent.setBackgroundResource(R.drawable.bg_circle_light_blue);
                        holder.btnOpts.setEnabled(true);
                        holder.btnOpts.setText("同意");
                        holder.btnOpts.setTextColor(Color.WHITE);
                        holder.btnOpts.setBackgroundResource(R.drawable.btn_green_selector);
                    } else {
                        holder.tvEvent.setVisibility(View.INVISIBLE);
                        holder.btnOpts.setEnabled(false);
                        holder.btnOpts.setText("");
                        holder.btnOpts.setBackgroundResource(0);
                    }

                    // A message row shows only its content, and the second line stays hidden.
                    holder.tvFirstThings.setText(vo.content);
                    holder.tvFirstThings.setPadding(AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15),
                            0, AndroidUtils.dip2px(FunctionFragment.this.getActivity(), 15), 0);

                    holder.tvSecondThings.setVisibility(View.GONE);
                    break;
            }
        }
        // The listener is set on every bind, not only when the view is created, so a recycled
        // row's button acts on the position it currently shows.
        holder.btnOpts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optsButtonClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * Every action here approves: shift-swap rows use audit type 1, leave rows type 2, and
     * invitation or join-team messages type 3. Other message types do nothing. Disabled buttons
     * never reach this method, because Android does not deliver clicks to disabled views.
     */
    private void optsButtonClick(View v, int position) {
        FunctionVo vo = getItem(position);

        if (vo != null) {
            switch (vo.functionType) {
                case ADJUST_APPLY:
                    audit(FunctionVo.State.PASS.value, vo, 1);
                    break;
                case OFF_WORK:
                    audit(FunctionVo.State.PASS.value, vo, 2);
                    break;
                case MESSAGE:
                    if (FunctionVo.MessageType.INVATE == vo.messageType || FunctionVo.MessageType.MSG_APPLY_JOIN_TEAM == vo.messageType) {
                        audit(FunctionVo.State.PASS.value, vo, 3);
                    }
                    break;
            }
        }

    }

    /**
     * In header mode, position 0 is the header, so it is skipped and every later position is
     * reduced by one before the row is looked up.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (isAddHeader() && position == 0) {
            return;
        }
        FunctionVo vo = getItem(isAddHeader() ? position - 1 : position);
        switch (vo.functionType) {
            case ADJUST_APPLY:
                ChangeShiftDetailsActivity.toHere(getActivity(), vo, Constants.CODE_REFRESH);
                break;
            case OFF_WORK:
                LeaveDetailsActivity.toHere(getActivity(), vo, Constants.CODE_REFRESH);
                break;
            case MESSAGE:
                // Invitation and join-team messages open the accept/reject dialog. Shift-swap and
                // leave messages open the matching details screen, and any other message type does
                // nothing.
                if (FunctionVo.MessageType.INVATE == vo.messageType || FunctionVo.MessageType.MSG_APPLY_JOIN_TEAM == vo.messageType) {
                    processInvitation(vo);
                } else if (FunctionVo.MessageType.MSG_ADJUST_APPLY == vo.messageType
                        || FunctionVo.MessageType.MSG_ADJUST_APPROVE == vo.messageType) {
                    ChangeShiftDetailsActivity.toHere(getActivity(), vo, Constants.CODE_REFRESH);
                } else if (FunctionVo.MessageType.MSG_OFFWORK_APPLY == vo.messageType
                        || FunctionVo.MessageType.MSG_OFFWORK_APPROVE == vo.messageType) {
                    LeaveDetailsActivity.toHere(getActivity(), vo, Constants.CODE_REFRESH);
                }
                break;
        }
    }

    /**
     * Needs non-empty content because that text is the dialog's message. Reject submits REJECT and
     * accept submits PASS, both as audit type 3 for this row.
     */
    private void processInvitation(final FunctionVo vo) {
        if (vo == null || TextUtils.isEmpty(vo.content)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(vo.content)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        audit(FunctionVo.State.REJECT.value, vo, 3);
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        audit(FunctionVo.State.PASS.value, vo, 3);
                    }
                });
        AlertDialog dialog = builder.create();
        if (null == dialog || dialog.isShowing()) {
            return;
        } else {
            // Show the dialog.
            dialog.show();
        }
        // AlertDialog returns its buttons only after the dialog has been shown, so the colouring
        // has to come after show().
        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setTextColor(CompatUtils.getColor(getActivity(), R.color.red_FF5353));
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(CompatUtils.getColor(getActivity(), R.color.primary));
    }

    /**
     * Parses a yyyy-MM-dd string and maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for
     * Saturday) to an index from 0 to 6. For example, a Monday gives 2, then index 1, then "星期一".
     * If parsing fails it returns null, and the StringBuilder in getItemView then appends the text
     * "null".
     */
    private String getWeekOfDate(String dt) {
        String dayNames[] = {"星期日", "星期一", "星期二", "星期三",
                "星期四", "星期五", "星期六"};
        // Created on each call and using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        String weekOfDate = null;
        try {
            date = sdf.parse(dt);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            weekOfDate = dayNames[w];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return weekOfDate;
    }

    /**
     * Caches a row's four child views in the row's tag, so rebinding a row needs no findViewById
     * lookups.
     */
    class ViewHolder {
        public TextView tvEvent;
        public TextView tvFirstThings;
        public TextView tvSecondThings;
        public TextView btnOpts;
    }

    /**
     * Holds the most recent submission task; each audit call replaces it.
     */
    private BaseAsyncTaskShowException auditTask;

    /**
     * auditType chooses the server call: 1 approves a shift swap and 2 approves leave, each with a
     * fixed remark and the row id narrowed to int; 3 answers an invitation with the long id. Any
     * other type returns false. approveState carries PASS or REJECT.
     */
    private void audit(final int approveState, final FunctionVo vo, final int auditType) {
        this.postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                auditTask = new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        boolean result = false;
                        switch (auditType) {

                            case 1:
                                result = UserServerManager.getInstance(getActivity()).approveAdjustShift(getUserServerId(),
                                        getSessionKey(), (int) vo.id, "同意调班", approveState);
                                break;
                            case 2:
                                result = UserServerManager.getInstance(getActivity()).approveOffwork(getUserServerId(),
                                        getSessionKey(), (int) vo.id, "同意请假", approveState);
                                break;
                            case 3:
                                result = UserServerManager.getInstance(getActivity()).agreeInvite(approveState, vo.id);
                                break;
                        }
                        return result;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The progress message opened here is closed in onFinished. onSuccess
                        // closes it as well, then shows a success toast and silently reloads the
                        // list so the row shows its new state.
                        toShowProgressMsg("提交中...");
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        showToast("操作成功");
                        toRefreshListViewSlient();
                    }
                };
                auditTask.execute();
            }
        });
    }

    /**
     * The base empty view is used only without the header, because header mode shows its own
     * no-data hint instead.
     */
    @Override
    protected boolean isHasEmptyView() {
        return this.isAddHeader() ? false : true;
    }


    /**
     * The single switch for header mode: it decides whether the header is added, the fetch
     * argument in toLoadData, which empty-state view is used, and the row position offset in
     * onItemClick.
     */
    protected boolean isAddHeader() {
        return this.getActivity() instanceof MainActivity;
    }
}
