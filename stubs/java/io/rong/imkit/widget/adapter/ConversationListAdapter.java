// Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter, written from
// this app's calls: the rows of ConversationListFragment, one per conversation (its last message),
// each with the conversation's title and that message's text. Rows are built in code.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private List<Message> mItems = new ArrayList<Message>();

    public ConversationListAdapter(Context context) {
    }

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
     * The cached user name for a private chat, the discussion name for a discussion, else the
     * target id.
     */
    public String getTitle(int position) {
        Message message = getItem(position);
        String title = null;
        if (message.conversationType == Conversation.ConversationType.PRIVATE) {
            UserInfo userInfo = RongIM.getInstance().getUserInfoFromCache(message.targetId);
            title = userInfo == null ? null : userInfo.getName();
        } else if (message.conversationType == Conversation.ConversationType.DISCUSSION) {
            title = RongIMClient.getInstance().getDiscussionName(message.targetId);
        }
        return title == null || title.isEmpty() ? message.targetId : title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            Context context = parent.getContext();
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            row.addView(title);
            TextView content = new TextView(context);
            content.setTextSize(14);
            content.setTextColor(Color.GRAY);
            content.setSingleLine(true);
            row.addView(content);
        }
        ((TextView) row.getChildAt(0)).setText(getTitle(position));
        ((TextView) row.getChildAt(1)).setText(getItem(position).content);
        return row;
    }
}
