/*
 * Shows a horizontal row of date cells, each with a weekday label over a day number, and marks one
 * cell as focused. The first bind whose day number equals currentDate fixes forcusedPosition, and
 * later binds compare against that index. A click moves focus to the clicked position and redraws
 * every row. The size setters only affect holders created afterwards, while the color and
 * background setters take effect on the next bind. Items are read on each bind from the list the
 * caller passed in.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.DateViewActivity;

import java.util.List;

public class DateViewAdapter extends RecyclerView.Adapter<DateViewAdapter.DateViewHolder>{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<DateViewActivity.DateVo> mDatas;
    /**
     * Day of the month to focus until a position is chosen; it is compared with DateVo.mDate, not
     * with the position.
     */
    private int currentDate = 0;
    /**
     * -1 means no row is focused yet; the first matching bind or any click sets it.
     */
    private int forcusedPosition = -1;
    private int bgResId = android.R.color.white;
    private int focusedBgResId = android.R.color.transparent;
    private int defaultWeekTextColor = Color.parseColor("#4A4A4A");
    private int defaultDateTextColor = defaultWeekTextColor;
    private int focusedWeekTextColor = Color.parseColor("#9B9B9B");
    private int focusedDateTextColor = focusedWeekTextColor;
    private int specialWeekTextColor = Color.parseColor("#FF5353");
    private int specialDateTextColor = specialWeekTextColor;
    /**
     * These sizes default to 0, so setWeekSize and setDateSize must be called before the rows are
     * created, or the labels get zero width and height.
     */
    private int weekWidth, weekHeight, dateWidth, dateHeight;
    private boolean isWeekColorChange = false, isDateColorChange = false;
    /**
     * Set by each bind for the row being bound and read in the same call to pick the focused
     * colors; it carries no meaning from one bind to the next.
     */
    private boolean isSpecialPos = false;

    private int itemWidth;



    public DateViewAdapter(Context context, List<DateViewActivity.DateVo> datas, int currentDate){
        this.mContext = context;
        this.mDatas = datas;
        this.currentDate = currentDate;

        mInflater = LayoutInflater.from(context);
        // The default width is one seventh of the screen, so seven cells span it; e.g. 1080 pixels
        // gives 154, with the remainder dropped.
        itemWidth = AppContext.mScreenWidth / 7;
    }

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setItemWidth(int itemWidth){
        this.itemWidth = itemWidth;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_date_scroll, parent, false);
        DateViewHolder holder = new DateViewHolder(view);
        holder.mWeek = (TextView) view.findViewById(R.id.tv_week);
        holder.mDate = (TextView) view.findViewById(R.id.tv_date);

        // itemWidth is read when the row is created, so calling setItemWidth later only affects
        // rows created after the call.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(lp);

        LinearLayout.LayoutParams weekLp = new LinearLayout.LayoutParams(weekWidth, weekHeight);
        holder.mWeek.setLayoutParams(weekLp);

        LinearLayout.LayoutParams dateLp = new LinearLayout.LayoutParams(dateWidth, dateHeight);
        holder.mDate.setLayoutParams(dateLp);

        return holder;
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {
        DateViewActivity.DateVo vo = mDatas.get(position);
        if(vo != null){
            holder.mWeek.setText(parseWeek(vo.mWeek));
            holder.mDate.setText(Integer.toString(vo.mDate));

            // Weekday values 0 and 6 get the special colors; all other values get the defaults.
            if(vo.mWeek == 0 || 6 == vo.mWeek){
                holder.mWeek.setTextColor(specialWeekTextColor);
                holder.mDate.setTextColor(specialDateTextColor);
                isSpecialPos = true;
            }else{
                holder.mWeek.setTextColor(defaultWeekTextColor);
                holder.mDate.setTextColor(defaultDateTextColor);
                isSpecialPos = false;
            }

            // Until a row is focused, the row whose day number matches currentDate takes focus.
            // E.g. with currentDate 15 and mDate 15 at position 3, forcusedPosition becomes 3, and
            // from then on only that row is drawn at 18sp instead of 16sp.
            if(forcusedPosition < 0){
                if(currentDate == vo.mDate){
                    forcusedPosition = position;
                    holder.mDate.setBackgroundResource(focusedBgResId);
                    holder.mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // The focused colors replace the row's color only when the matching flag from
                    // setIsColorChange is set; otherwise the weekend or default color chosen above
                    // is kept.
                    holder.mDate.setTextColor(isDateColorChange ? focusedDateTextColor : (isSpecialPos ? specialDateTextColor : defaultDateTextColor));
                    holder.mWeek.setTextColor(isWeekColorChange ? focusedWeekTextColor : (isSpecialPos ? specialWeekTextColor : defaultWeekTextColor));
                }else{
                    holder.mDate.setBackgroundResource(bgResId);
                    holder.mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }else{
                if(forcusedPosition >= 0 && position == forcusedPosition){
                    holder.mDate.setBackgroundResource(focusedBgResId);
                    holder.mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    holder.mDate.setTextColor(isDateColorChange ? focusedDateTextColor : (isSpecialPos ? specialDateTextColor : defaultDateTextColor));
                    holder.mWeek.setTextColor(isWeekColorChange ? focusedWeekTextColor : (isSpecialPos ? specialWeekTextColor : defaultWeekTextColor));
                }else {
                    // Background and text size are reset on every bind because holders are
                    // recycled and may have shown the focused row before.
                    holder.mDate.setBackgroundResource(bgResId);
                    holder.mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }

        // The handler is only attached if a listener exists at bind time. It stores the clicked
        // position as the focus, and notifyDataSetChanged redraws every row so the previously
        // focused row goes back to normal.
        if(mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                    forcusedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public DateViewActivity.DateVo getItem(int position){
        return mDatas.get(position);
    }

    /**
     * Maps 0 to 6 to a one-character label; 0 and 6 are the values colored as special, and any
     * other value gives an empty string.
     */
    private String parseWeek(int week){
        String sWeek = "";
        switch (week){
            case 0:
                sWeek = "日";
                break;
            case 1:
                sWeek = "一";
                break;
            case 2:
                sWeek = "二";
                break;
            case 3:
                sWeek = "三";
                break;
            case 4:
                sWeek = "四";
                break;
            case 5:
                sWeek = "五";
                break;
            case 6:
                sWeek = "六";
                break;
        }

        return sWeek;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder{
        TextView mWeek;
        TextView mDate;

        public DateViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemBgResId(int bgResId){
        this.bgResId = bgResId;
    }

    public void setItemFocusedBgResId(int focusedBgResId){
        this.focusedBgResId = focusedBgResId;
    }

    public void setDefaultTextColor(int defaultWeekTextColor, int defaultDateTextColor){
        this.defaultWeekTextColor = defaultWeekTextColor;
        this.defaultDateTextColor = defaultDateTextColor;
    }

    public void setFocusedTextColor(int focusedWeekTextColor, int focusedDateTextColor){
        this.focusedWeekTextColor = focusedWeekTextColor;
        this.focusedDateTextColor = focusedDateTextColor;
    }

    public void setSpecialTextColor(int specialWeekTextColor, int specialDateTextColor){
        this.specialWeekTextColor = specialWeekTextColor;
        this.specialDateTextColor = specialDateTextColor;
    }

    public void setDefaultTextColor(int defaultTextColor){
        this.defaultWeekTextColor = defaultTextColor;
        this.defaultDateTextColor = defaultTextColor;
    }

    public void setFocusedTextColor(int focusedTextColor){
        this.focusedWeekTextColor = focusedTextColor;
        this.focusedDateTextColor = focusedTextColor;
    }

    public void setSpecialTextColor(int specialTextColor){
        this.specialWeekTextColor = specialTextColor;
        this.specialDateTextColor = specialTextColor;
    }

    public void setWeekSize(int weekWidth, int weekHeight){
        this.weekWidth = weekWidth;
        this.weekHeight = weekHeight;
    }

    public void setDateSize(int dateWidth, int dateHeight){
        this.dateWidth = dateWidth;
        this.dateHeight = dateHeight;
    }

    /**
     * These flags decide whether the focused row switches its week and date text to the focused
     * colors.
     */
    public void setIsColorChange(boolean isWeekChange, boolean isDateChange){
        this.isWeekColorChange = isWeekChange;
        this.isDateColorChange = isDateChange;
    }
}
