/*
 * Screen for entering special-case adjustments as a growing list of date and shift rows. initViews
 * installs an adapter that starts with no list. Each tap on the add icon calls addEmptyItem, which
 * appends a blank row, creates the backing list on first use and refreshes the list view. The
 * toolbar's submit action only shows a success toast.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdjustmentActivity extends BaseSwipeBackActivity {
    /**
     * Row value with the date text and shift text for one list item; rows added from the add icon
     * start with both empty.
     */
    class SpecialAdjustVo{
        public String dateTime;
        public String classes;

        public SpecialAdjustVo(String dateTime, String classes){
            this.dateTime = dateTime;
            this.classes = classes;
        }
    }

    class SpecialAdjustAdapter extends BaseAdapter{

        private List<SpecialAdjustVo> list;

        public SpecialAdjustAdapter(List<SpecialAdjustVo> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is the state right after initViews until the
            // first add.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list also yields a null item, although getCount keeps positions from being
            // asked for in that state.
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when one is given, and a new one is inflated only
            // otherwise. The two text views are looked up again on every call because no holder is
            // cached.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_special_adjust_list, parent, false);
            }
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvClasses = (TextView) convertView.findViewById(R.id.tv_classes);

            SpecialAdjustVo item = (SpecialAdjustVo) getItem(position);
            if(item != null){
                tvDate.setText(item.dateTime);
                tvClasses.setText(item.classes);
            }

            return convertView;
        }

        public void addEmptyItem(){
            SpecialAdjustVo item = new SpecialAdjustVo("", "");
            // The list is created here on first use because initViews passes null to the
            // constructor.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(item);
            // Tells the list view to read getCount again and redraw, so the new blank row appears.
            notifyDataSetChanged();
        }

    }

    @Bind(R.id.lv_special_adjust)
    MListView lvSpecialAdjust;

    @Bind(R.id.iv_add_special)
    ImageView ivAddSpecial;
    private SpecialAdjustAdapter adapter;

    @OnClick(R.id.iv_add_special)
    void bindAddSpecialClick(){
        // adapter is assigned in initViews, and this handler relies on that having run before the
        // first click.
        adapter.addEmptyItem();
    }
    public static void toHere(Activity aty){
        Intent i = new Intent(aty, SpecialAdjustmentActivity.class);
        aty.startActivity(i);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_special_adjustment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("特殊情况提交");
        setRightTxt("提交");

        // Starting with null means no rows until the add icon is tapped; the first tap builds the
        // list inside the adapter.
        adapter = new SpecialAdjustAdapter(null);
        lvSpecialAdjust.setAdapter(adapter);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        showToast("提交成功");
    }
}
