/*
 * Staff confirmation screen with a calendar grid and a month label above it. initViews builds a
 * CalendarAdapter from fixed numeric arguments. switchMonth then shows only the label whose column
 * matches the adapter's day-of-week index and gives it the month number plus the month character.
 * The confirm button only shows a toast, and the toolbar's right action opens the special
 * adjustment screen.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.widget.CalendarAdapter;
import com.rich.arrange.widget.MGridView;

public class StaffConfirmedActivity extends BaseSwipeBackActivity
{

    /**
     * First of seven month labels, one per grid column, of which switchMonth leaves at most one
     * visible.
     */
    @Bind(R.id.tv_month0)
    TextView tvMonth0;

    @Bind(R.id.tv_month1)
    TextView tvMonth1;

    @Bind(R.id.tv_month2)
    TextView tvMonth2;

    @Bind(R.id.tv_month3)
    TextView tvMonth3;

    @Bind(R.id.tv_month4)
    TextView tvMonth4;

    @Bind(R.id.tv_month5)
    TextView tvMonth5;

    @Bind(R.id.tv_month6)
    TextView tvMonth6;

    @Bind(R.id.gv_calendar)
    MGridView gvCalendar;

    @Bind(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Created in initCalendar and read by switchMonth, so initCalendar must run first, as it does
     * in initViews.
     */
    private CalendarAdapter adapter;


    @OnClick(R.id.tv_confirm)
    void bindConfirmClick(){
        showToast("同意了");
    }

    public static void toHere(Activity aty){
        Intent i = new Intent(aty, StaffConfirmedActivity.class);
        aty.startActivity(i);
    }
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_staff_confirmed;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle("员工确认");
        setRightTxt("特殊调整");

        initCalendar();
        switchMonth();
    }

    @Override
    protected void onRightClick()
    {
        super.onRightClick();
        // The right action leads to the special adjustment form and leaves this screen open
        // beneath it.
        SpecialAdjustmentActivity.toHere(getActivity());
    }

    private void initCalendar() {
        // The arguments are fixed, so the grid always shows the same month whenever the screen
        // opens.
        adapter = new CalendarAdapter(getActivity(), getResources(), 2015, 12, 10);
        gvCalendar.setAdapter(adapter);
    }

    private void switchMonth()
    {
        // The index chooses the label column. Values outside 0 to 6 fall to the default branch and
        // leave every label hidden.
        int index = adapter.getDayOfWeek();

        StringBuilder sb = new StringBuilder();
        // For example, a shown month of 12 gives the label text "12月".
        sb.append(adapter.getShowMonth()).append("月");

        // All seven labels are hidden first so that only the chosen column shows text.
        tvMonth0.setVisibility(View.INVISIBLE);
        tvMonth1.setVisibility(View.INVISIBLE);
        tvMonth2.setVisibility(View.INVISIBLE);
        tvMonth3.setVisibility(View.INVISIBLE);
        tvMonth4.setVisibility(View.INVISIBLE);
        tvMonth5.setVisibility(View.INVISIBLE);
        tvMonth6.setVisibility(View.INVISIBLE);

        switch (index) {
            case 0 :
                tvMonth0.setVisibility(View.VISIBLE);
                tvMonth0.setText(sb);
                break;
            case 1 :
                tvMonth1.setVisibility(View.VISIBLE);
                tvMonth1.setText(sb);
                break;
            case 2 :
                tvMonth2.setVisibility(View.VISIBLE);
                tvMonth2.setText(sb);
                break;
            case 3 :
                tvMonth3.setVisibility(View.VISIBLE);
                tvMonth3.setText(sb);
                break;
            case 4 :
                tvMonth4.setVisibility(View.VISIBLE);
                tvMonth4.setText(sb);
                break;
            case 5 :
                tvMonth5.setVisibility(View.VISIBLE);
                tvMonth5.setText(sb);
                break;
            case 6 :
                tvMonth6.setVisibility(View.VISIBLE);
                tvMonth6.setText(sb);
                break;
            default : break;
        }

    }

}
