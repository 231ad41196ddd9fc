// Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter, written from
// this app's calls: the rows of ConversationListFragment, one per conversation (its last message),
// each with the conversation's title and that message's text. Rows are built in code.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListAdapter extends MessageRowAdapter {

    /**
     * The context is ignored in this stub, and rows take the parent view's context in getView,
     * unlike IMKit's adapter, which keeps the context it is given for building its rows.
     */
    public ConversationListAdapter(Context context) {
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
            row = newRow(parent.getContext(), 12, 16, Color.BLACK, 14, Color.GRAY);
            ((TextView) row.getChildAt(1)).setSingleLine(true);
        }
        ((TextView) row.getChildAt(0)).setText(getTitle(position));
        ((TextView) row.getChildAt(1)).setText(getItem(position).content);
        return row;
    }
}
