// Not a stand-in for an IMKit class: what the stand-ins ConversationListAdapter and
// ConversationFragment's message list share. A list of messages set as a whole, shown one per
// row; a row is built in code as a padded vertical LinearLayout of two text lines.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageRowAdapter extends BaseAdapter {
    private List<Message> mItems = new ArrayList<Message>();

    public void setItems(List<Message> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Message getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row: padding in dp on every side, child 0 the first line, child 1 the second, each
     * with its text size (sp) and colour.
     */
    protected static LinearLayout newRow(Context context, int paddingDp, float firstSize, int firstColor,
                                         float secondSize, int secondColor) {
        int padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView first = new TextView(context);
        first.setTextSize(firstSize);
        first.setTextColor(firstColor);
        row.addView(first);
        TextView second = new TextView(context);
        second.setTextSize(secondSize);
        second.setTextColor(secondColor);
        row.addView(second);
        return row;
    }
}
