// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment, written from this
// app's calls. Inflated from a <fragment> tag; its view is built in code: the messages of the
// conversation named by setUri (rong://<pkg>/conversation/<type name>?targetId=<id>), oldest
// first, and a text field with a send button that stores the text as a message from the
// connected user.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageRowAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * This stub's input bar is only a text field and a send button, and sent text goes to the local
 * RongIMClient stub, not to a server. IMKit's ConversationFragment also offers voice, emoji and
 * the extension providers set through RongIM.resetInputExtensionProvider, which this stub never
 * reads.
 */
public class ConversationFragment extends MessageListFragment {
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private EditText mInput;

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        mInput = new EditText(context);
        inputBar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInput = null;
    }

    /**
     * Empty text, or no connection, sends nothing and keeps the typed text.
     */
    private void send() {
        String text = mInput.getText().toString();
        if (mTargetId == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (RongIMClient.getInstance().sendMessage(mConversationType, mTargetId, text) != null) {
            mInput.setText("");
        }
    }

    @Override
    void refresh() {
        if (mListView == null || mTargetId == null) {
            return;
        }
        mAdapter.setItems(RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId));
    }

    /**
     * One row per message: the sender's cached name (or id) over the text. The connected user's
     * own messages are on the right.
     */
    private static class MessageAdapter extends MessageRowAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = newRow(parent.getContext(), 8, 12, Color.GRAY, 16, Color.BLACK);
            }
            Message message = getItem(position);
            UserInfo userInfo = RongIM.getInstance().getUserInfoFromCache(message.senderUserId);
            boolean own = message.senderUserId.equals(RongIMClient.getInstance().getCurrentUserId());
            row.setGravity(own ? Gravity.END : Gravity.START);
            ((TextView) row.getChildAt(0)).setText(userInfo == null ? message.senderUserId : userInfo.getName());
            ((TextView) row.getChildAt(1)).setText(message.content);
            return row;
        }
    }
}
