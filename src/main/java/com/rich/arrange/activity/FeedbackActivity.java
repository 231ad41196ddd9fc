/*
 * Shows one feedback conversation as a plain list of reply texts and appends what the user sends.
 * initViews looks the conversation up by the id extra and falls back to the default one. It then
 * fills an ArrayAdapter with each reply's content and wires the send button to sendReply.
 * sendReply writes the new text to both the conversation and the adapter, so the list stays in
 * step without being reloaded.
 */
package com.rich.arrange.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

/**
 * 意见反馈: shows the feedback conversation whose id comes in the "conversation_id" extra and sends
 * what the user types into it.
 */
public class FeedbackActivity extends BaseSwipeBackActivity {

    /**
     * Callers must put the conversation id under this exact extra name.
     */
    private static final String KEY_CONVERSATION_ID = "conversation_id";

    private ListView lvReply;
    private EditText etReply;

    private Conversation conversation;
    private ArrayAdapter<String> replyAdapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("意见反馈");

        FeedbackAgent agent = new FeedbackAgent(this);
        String conversationId = getExtras(KEY_CONVERSATION_ID);
        conversation = agent.getConversationById(conversationId);
        // Without a known id the screen falls back to the device's default conversation.
        if (conversation == null) {
            conversation = agent.getDefaultConversation();
        }

        lvReply = (ListView) findViewById(R.id.lv_reply);
        etReply = (EditText) findViewById(R.id.et_reply);
        // The adapter holds only reply strings, shown one per row by the platform's
        // single-TextView item layout, not the Reply objects.
        replyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Replies are read once, when the views are built. Replies added to the conversation
        // elsewhere appear only when the screen is created again.
        for (Reply reply : conversation.getReplyList()) {
            replyAdapter.add(reply.content);
        }
        lvReply.setAdapter(replyAdapter);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    /**
     * Blank text is not sent. A sent reply is added to the list and the field is cleared.
     */
    private void sendReply() {
        String content = etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The reply goes into the conversation first and is then mirrored into the adapter. The
        // list then scrolls to the new last row.
        conversation.addUserReply(content);
        replyAdapter.add(content);
        // The count is at least 1 here because a row was just added, so the selection is never -1.
        lvReply.setSelection(replyAdapter.getCount() - 1);
        etReply.setText("");
    }
}
