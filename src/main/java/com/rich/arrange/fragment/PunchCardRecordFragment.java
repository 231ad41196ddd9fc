/*
 * Shows the current user's attendance records for the current month, one row per RecordVo, with
 * each day's sign-in and sign-out times. toLoadData asks UserServerManager for records from the
 * first of the month to today. getItemView fills a recycled ViewHolder row and trims each
 * timestamp to its time through getTime.
 */
package com.rich.arrange.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.utils.AndroidUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

// 考勤记录 fragment
public class PunchCardRecordFragment extends BaseListFragment<PunchCardRecordFragment.RecordVo> {

    @Override
    public void initViews() {
        super.initViews();

        // Rows are split by a 0.5dp gray line, with 10dp padding above and below the list.
        listView.setDivider(getResources().getDrawable(R.color.gray_cc));
        listView.setDividerHeight(AndroidUtils.dip2px(getActivity(), 0.5f));
        listView.setPadding(0, AndroidUtils.dip2px(getActivity(), 10), 0, AndroidUtils.dip2px(getActivity(), 10));
    }

    @Override
    protected List<RecordVo> toLoadData(int pageIndex) {
        // Both ends of the range are formatted as yyyy-MM-dd; on the 15th of a month the range
        // runs from the 1st to the 15th. pageIndex is not used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1); //设置月份第一天
        Calendar current = Calendar.getInstance(); //当前日期
        return UserServerManager.getInstance(getActivity()).getSignedRecords(getUserServerId(), getSessionKey(), sdf.format(first.getTime()),
                sdf.format(current.getTime()));
    }

    class ViewHolder {
        @Bind(R.id.tv_date) TextView tvDate;
        @Bind(R.id.tv_work_time) TextView tvWorkTime;
        @Bind(R.id.tv_offwork_time) TextView tvOffworkTime;
        @Bind(R.id.top_divider) ImageView ivTopDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // One holder is created per inflated row and reused through the view tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_record_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordVo vo = getItem(position);
        if (vo != null) {
            holder.tvDate.setText(vo.dateTime);
            // A null or empty time shows 未签到 instead of a time.
            if (!TextUtils.isEmpty(vo.workTime)) {
                holder.tvWorkTime.setText(getTime(vo.workTime));
            } else {
                holder.tvWorkTime.setText("未签到");
            }
            if (!TextUtils.isEmpty(vo.offworkTime)) {
                holder.tvOffworkTime.setText(getTime(vo.offworkTime));
            } else {
                holder.tvOffworkTime.setText("未签到");
            }
        } else {
            // A null item shows -- for both times but leaves tvDate with whatever text a recycled
            // row held.
            holder.tvWorkTime.setText("--");
            holder.tvOffworkTime.setText("--");
        }
        // Only the first row shows the top divider, which puts a line above the start of the list.
        if (position == 0) {
            holder.ivTopDivider.setVisibility(View.VISIBLE);
        } else {
            holder.ivTopDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    //格式化时间，只保留时分秒
    private String getTime(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //如2016-08-10 20:40:00
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            // Keeps only the time part, so a value ending in 20:40:00 yields 20:40:00. Input in
            // any other shape is returned unchanged after its stack trace is printed.
            return timeFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static class RecordVo {
        /**
         * The day and the raw sign-in and sign-out timestamps are kept as strings; null or empty
         * times are shown as 未签到.
         */
        public String dateTime;
        public String workTime;
        public String offworkTime;
    }
}
