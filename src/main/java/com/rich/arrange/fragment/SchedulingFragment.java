/*
 * Shows the current month as a seven-column calendar with the signed-in user's shift name under
 * each day, and opens a day's detail when it is tapped. toCurrentMonth sets the month fields at
 * construction and on every onResume. onResume drops cached duties when the month has changed, and
 * toLoadData then fetches the month's duties in a background task and indexes them by date string
 * in arrangeByDate. MonthAdapter reads year, month, today, daysOfMonth, dayOfWeek and
 * arrangeByDate directly, so every change to them is followed by notifyDataSetChanged.
 */
package com.rich.arrange.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.arrange.R;
import com.rich.arrange.activity.DateViewActivity;
import com.rich.arrange.activity.base.BaseToolbarActivity;
import com.rich.arrange.fragment.base.BaseAnalyticsFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.widget.MonthGridAdapter;
import com.rich.arrange.widget.SpecialCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// 排班 fragment：当前用户本月的排班，按月历显示
public class SchedulingFragment extends BaseAnalyticsFragment {

    /**
     * DateViewActivity is opened only to view a day; it returns no result.
     */
    private static final int REQUEST_DATE_VIEW = 12;

    private GridView gvScheduling;
    /**
     * Null until initViews runs. onResume and onSuccess check for this before using it.
     */
    private MonthAdapter adapter;

    private int year;
    private int month;          // 1-based
    private int today;          // day of month, 0 when the shown month is not the current one
    private int daysOfMonth;
    private int dayOfWeek;      // weekday of the 1st, 0 = Sunday

    /**
     * The shown month's duties; null until the first load succeeds.
     */
    private List<ArrangeVo> arrangeVos;
    /**
     * Duties keyed by their "yyyy-MM-dd" work date.
     */
    private Map<String, ArrangeVo> arrangeByDate = new HashMap<>();

    /**
     * The month fields are filled here, so they are valid before any view or adapter exists.
     */
    public SchedulingFragment() {
        toCurrentMonth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scheduling;
    }

    @Override
    protected void initViews() {
        super.initViews();
        gvScheduling = (GridView) findViewById(R.id.gv_scheduling);
        adapter = new MonthAdapter();
        gvScheduling.setAdapter(adapter);
        gvScheduling.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leading cells before the 1st yield a day of 0 or less and are shown blank, so
                // taps on them are ignored.
                int day = adapter.getItem(position);
                if (day > 0) {
                    toViewDay(day);
                }
            }
        });
    }

    /**
     * MainActivity hides and shows its tabs and calls onResume by hand when this tab comes back, so
     * the month is reloaded here every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The previous month is kept so that a change of month can be detected, for example when
        // the screen resumes on the 1st after being left on the last day of the month before.
        int oldYear = year;
        int oldMonth = month;
        toCurrentMonth();
        if (oldYear != year || oldMonth != month) {
            // The old month's duties are dropped, so a tap before the new load finishes passes an
            // empty list rather than last month's duties.
            arrangeVos = null;
            arrangeByDate.clear();
        }
        // onResume can run before initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The centre title belongs to the activity's toolbar, so it is set only while this tab is
        // the one shown.
        if (!isHidden()) {
            updateTitle();
        }
        // The month is reloaded on every resume, even when it has not changed.
        toLoadData();
    }

    /**
     * Puts the shown month's year and month in the toolbar's centre title, e.g. "2026年12月".
     */
    public void updateTitle() {
        if (getActivity() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) getActivity()).setCenterTitle(year + "年" + month + "月");
        }
    }

    private void toCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        today = calendar.get(Calendar.DAY_OF_MONTH);
        SpecialCalendar sc = new SpecialCalendar();
        // daysOfMonth and dayOfWeek come from SpecialCalendar for the year and 1-based month just
        // read. Both the grid layout and the request's end date depend on them.
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
        dayOfWeek = sc.getWeekdayOfMonth(year, month);
    }

    /**
     * Fetches the signed-in user's duties from the 1st to the last day of the shown month.
     */
    private void toLoadData() {
        final Long userId = getUserServerId();
        // With no signed-in user, meaning a null or non-positive id, no request is made and the
        // grid keeps its current content.
        if (userId == null || userId <= 0) {
            return;
        }
        final String sessionKey = getSessionKey();
        // The month is captured here so that onSuccess can compare it with the month shown when
        // the result arrives.
        final int loadYear = year;
        final int loadMonth = month;
        final String startDate = getDateStr(loadYear, loadMonth, 1);
        // For month 3 with 31 days, the range is "yyyy-03-01" to "yyyy-03-31", with both ends
        // inside the month.
        final String endDate = getDateStr(loadYear, loadMonth, daysOfMonth);
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {
                    List<ArrangeVo> result;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // This runs off the UI thread. The result is kept in a field and applied
                        // only in onSuccess.
                        result = UserServerManager.getInstance(context).getSomeoneArrangeShift(userId,
                                sessionKey, startDate, endDate);
                        return true;
                    }

                    @Override
                    protected void onSuccess() {
                        // A result for a month that is no longer shown is dropped.
                        if (loadYear != year || loadMonth != month || adapter == null) {
                            return;
                        }
                        // A null result counts as an empty month, so arrangeVos is never null
                        // after the first success.
                        arrangeVos = result == null ? new ArrayList<ArrangeVo>() : result;
                        arrangeByDate.clear();
                        for (ArrangeVo vo : arrangeVos) {
                            // Entries without a work date are skipped. When two entries share a
                            // date, the first in the list is kept and the later ones are ignored.
                            if (vo != null && !TextUtils.isEmpty(vo.arrangeWorkDate)
                                    && !arrangeByDate.containsKey(vo.arrangeWorkDate)) {
                                arrangeByDate.put(vo.arrangeWorkDate, vo);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Opens the day in DateViewActivity, which lists the whole month and shows the day's shift.
     */
    private void toViewDay(int day) {
        ArrangeDetailVo detailVo = new ArrangeDetailVo();
        detailVo.currentYear = Integer.toString(year);
        detailVo.currentMonth = Integer.toString(month);
        detailVo.currentDay = Integer.toString(day);
        detailVo.daysOfMonth = daysOfMonth;
        detailVo.dayOfWeek = dayOfWeek;
        // The receiver gets its own copy of the list, and an empty list instead of null before the
        // first load.
        detailVo.arrangeVoList = arrangeVos == null ? new ArrayList<ArrangeVo>() : new ArrayList<>(arrangeVos);
        DateViewActivity.toHere(getActivity(), detailVo, false, REQUEST_DATE_VIEW);
    }

    private static String getDateStr(int year, int month, int day) {
        // Locale.US keeps the digits ASCII. The zero padding must match arrangeWorkDate exactly,
        // because the grid looks duties up with this string; for example, month 3 and day 7
        // produce the suffix "-03-07".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * The int cast rounds down. AndroidUtils.dip2px rounds to the nearest pixel instead, so the
     * two can differ by one pixel.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Month grid for 7 columns starting on Sunday: blank cells before the 1st, then one cell per
     * day with the day number and, below it, the shift name of that day.
     */
    private class MonthAdapter extends MonthGridAdapter {

        @Override
        public int getDayOfWeek() {
            return dayOfWeek;
        }

        @Override
        protected int getDaysOfMonth() {
            return daysOfMonth;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellHolder holder;
            // The cell is built in code: a vertical LinearLayout 56 dp high with a 16 sp day
            // number above an 11 sp single-line, ellipsized shift name. The holder is stored as
            // the tag so that recycled cells skip this setup.
            if (convertView == null) {
                LinearLayout cell = new LinearLayout(getActivity());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
                holder = new CellHolder();
                holder.tvDay = new TextView(getActivity());
                holder.tvDay.setGravity(Gravity.CENTER);
                holder.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.tvShift = new TextView(getActivity());
                holder.tvShift.setGravity(Gravity.CENTER);
                holder.tvShift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                holder.tvShift.setSingleLine(true);
                holder.tvShift.setEllipsize(TextUtils.TruncateAt.END);
                holder.tvShift.setPadding(dp(2), dp(2), dp(2), 0);
                cell.addView(holder.tvDay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                cell.addView(holder.tvShift, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (CellHolder) convertView.getTag();
            }

            int day = getItem(position);
            // A recycled cell may have shown a day, so blank cells must reset both texts and the
            // background.
            if (day <= 0) {
                holder.tvDay.setText("");
                holder.tvShift.setText("");
                convertView.setBackgroundColor(Color.TRANSPARENT);
                return convertView;
            }
            holder.tvDay.setText(String.valueOf(day));
            ArrangeVo vo = arrangeByDate.get(getDateStr(year, month, day));
            // A day with no duty, or with a duty that has no shift name, shows an empty shift
            // line.
            holder.tvShift.setText(vo != null && vo.shiftName != null ? vo.shiftName : "");

            // Today's cell gets the primary colour as background and white text. The other branch
            // resets all three colours, because the recycled view may have been today's cell.
            if (day == today) {
                convertView.setBackgroundColor(getResources().getColor(R.color.primary));
                holder.tvDay.setTextColor(Color.WHITE);
                holder.tvShift.setTextColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.tvDay.setTextColor(dayTextColor(position));
                holder.tvShift.setTextColor(getResources().getColor(R.color.primary));
            }
            return convertView;
        }
    }

    private static class CellHolder {
        TextView tvDay;
        TextView tvShift;
    }

    /**
     * One month of a user's duties as DateViewActivity reads it. Month is 1-based; dayOfWeek is the
     * weekday of the 1st (0 = Sunday … 6 = Saturday); currentDay is the day to show first.
     */
    public static class ArrangeDetailVo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String currentYear;
        public String currentMonth;
        public String currentDay;
        public int daysOfMonth;
        public int dayOfWeek;
        public List<ArrangeVo> arrangeVoList;
    }
}
