/*
 * Shows a horizontally scrolling strip of the days of one month, with the shift name, work time
 * and work address for a chosen day below it. The month's length, starting weekday, year, month,
 * day and list of ArrangeVo entries arrive in a SchedulingFragment.ArrangeDetailVo extra.
 * initViews builds the day strip from those values, and afterViews fills in the details for the
 * starting day. Tapping a day either shows its details or, when isReturnData is set, returns that
 * day's ArrangeVo to the caller and finishes.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.SchedulingFragment;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.widget.DateViewAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历可横向滚动
 */
public class DateViewActivity extends BaseSwipeBackActivity
{
    public static final String KEY_EXTRAS = "extras";
    /**
     * 日历
     */
    @Bind(R.id.rv_date)
    RecyclerView rvDate;
    /**
     * 当前班次
     */
    @Bind(R.id.tv_shift_name)
    TextView tvShiftName;
    /**
     * 工作时间
     */
    @Bind(R.id.tv_work_time)
    TextView tvWorkTime;
    /**
     * 工作地点
     */
    @Bind(R.id.tv_work_address)
    TextView tvWorkAddress;
    private DateViewAdapter adapterDate;

    private List<ArrangeVo> arrangeVos;
    private int daysOfMonth = 0;        // 这个月有多少天
    private int dayOfWeek = 0;          // 第一天从星期几开始
    private int year;
    private int month;
    private int day;
    private boolean isReturnData = false;

    /**
     * Always starts for a result, so the caller's onActivityResult gets the chosen ArrangeVo when
     * isReturnData is true; a null value adds no extra.
     */
    public static void toHere(Activity activity, Serializable value, boolean isReturnData, int requestCode)
    {
        Intent intent = new Intent(activity, DateViewActivity.class);
        if (value != null)
        {
            intent.putExtra(KEY_EXTRAS, value);
        }
        intent.putExtra("isReturnData", isReturnData);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initExtras()
    {
        super.initExtras();
        isReturnData = getExtras("isReturnData");
        SchedulingFragment.ArrangeDetailVo value = getExtras(KEY_EXTRAS);
        // Without the value, the counts stay zero, so the strip is empty and the title uses month
        // 0. The date strings are parsed with Integer.parseInt, so non-numeric values throw
        // NumberFormatException.
        if (value != null)
        {
            daysOfMonth = value.daysOfMonth;
            dayOfWeek = value.dayOfWeek;
            year = Integer.parseInt(value.currentYear);
            month = Integer.parseInt(value.currentMonth);
            day = Integer.parseInt(value.currentDay);
            arrangeVos = value.arrangeVoList;
        }
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.activity_date_view;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle(month + "月");
        initHorizontalScrollDate();
    }


    @Override
    protected void afterViews()
    {
        super.afterViews();
        updateData(day);
    }

    /**
     * 更新最下面的班次为当天的信息
     *
     * @param day 日期
     */
    private void updateData(int day)
    {
        // Entries are matched by exact string equality between the formatted date and
        // arrangeWorkDate, so both must use the yyyy-MM-dd form.
        String currentDate = parseDate(day);

        if (arrangeVos != null)
        {
            int size = arrangeVos.size();
            for (int i = 0; i < size; i++)
            {
                ArrangeVo vo = arrangeVos.get(i);
                // Each non-matching entry before the match resets the texts to "--", and the first
                // match overwrites them and stops the loop. With no match the texts end as "--"; a
                // null or empty list leaves them unchanged.
                if (vo != null && !TextUtils.isEmpty(currentDate) &&
                        currentDate.equals(vo.arrangeWorkDate))
                {
                    tvShiftName.setText(vo.shiftName);
                    StringBuilder workTime = new StringBuilder();
                    workTime.append(vo.arrangeOnTime).append("--").append(vo.arrangeOffTime);
                    tvWorkTime.setText(workTime);
                    tvWorkAddress.setText(vo.workAddress);
                    break;
                }
                else
                {
                    tvShiftName.setText("--");
                    tvWorkTime.setText("--");
                    tvWorkAddress.setText("--");
                }
            }
        }
    }

    /**
     * yyyy-MM-dd格式
     *
     * @param day 日期
     * @return 格式化后的日期, 出错时为null
     */
    private String parseDate(int day)
    {
        String currentDate = null;
        try
        {
            Calendar calendar = Calendar.getInstance();

            // The calendar is lenient and keeps the current time of day, so a day past the month's
            // end rolls into the next month. For month 3 and day 5 the result is the year followed
            // by -03-05.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);//注意,Calendar对象默认一月为0
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = sdf.format(calendar.getTime()); //当前日期
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return currentDate;
    }

    private void initHorizontalScrollDate()
    {
        final List<DateVo> dateList = new ArrayList<>();
        DateVo dateVo;
        // One entry per day: mDate counts from 1 and mWeek is the weekday offset. With dayOfWeek
        // 3, the sixth day (i = 5) gets (3 + 5) % 7 = 1.
        for (int i = 0; i < daysOfMonth; i++)
        {
            dateVo = new DateVo();
            dateVo.mDate = i + 1;
            dateVo.mWeek = (dayOfWeek + i) % 7;
            dateList.add(dateVo);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDate.setLayoutManager(linearLayoutManager);
        adapterDate = new DateViewAdapter(getActivity(), dateList, day);
        // Each item takes one seventh of the screen width, so seven days fill the visible strip.
        adapterDate.setItemWidth(AppContext.mScreenWidth / 7);
        adapterDate.setItemBgResId(R.color.primary);
        adapterDate.setItemFocusedBgResId(R.drawable.bg_stroke_circle_white);
        adapterDate.setDefaultTextColor(Color.parseColor("#ccffffff"));
        adapterDate.setFocusedTextColor(Color.parseColor("#ccffffff"));
        adapterDate.setSpecialTextColor(Color.parseColor("#7fffffff"));
        adapterDate.setIsColorChange(false, false);
        adapterDate.setWeekSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//尺寸根据内容自适应
        adapterDate.setDateSize(AndroidUtils.dip2px(getActivity(), 40.0F), AndroidUtils.dip2px(getActivity(), 40.0F));
        adapterDate.setOnItemClickLitener(new DateViewAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                DateVo vo = dateList.get(position);
                if (vo != null)
                {
                    if (isReturnData)
                    {
                        Intent intent = new Intent();
                        // getArrangeVo returns null when no entry matches, and then the result
                        // carries a null arrangeVo extra.
                        intent.putExtra("arrangeVo", getArrangeVo(vo.mDate));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    else
                    {
                        updateData(vo.mDate);
                    }
                }
            }
        });
        rvDate.setAdapter(adapterDate);
        // Positions are zero-based while days start at 1, so day d sits at position d - 1.
        rvDate.smoothScrollToPosition(day - 1);
    }

    /**
     * Returns the first entry whose arrangeWorkDate equals the given day formatted as yyyy-MM-dd,
     * or null when none matches or the list is null.
     */
    private ArrangeVo getArrangeVo(int day)
    {
        String currentDate = parseDate(day);

        if (arrangeVos != null)
        {
            int size = arrangeVos.size();
            for (int i = 0; i < size; i++)
            {
                ArrangeVo vo = arrangeVos.get(i);
                if (vo != null && !TextUtils.isEmpty(currentDate) &&
                        currentDate.equals(vo.arrangeWorkDate))
                {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * One cell of the strip: mDate is the day of the month counted from 1, and mWeek is a value
     * from 0 to 6 counted from dayOfWeek.
     */
    public static class DateVo
    {
        public int mDate;
        public int mWeek;
    }
}
