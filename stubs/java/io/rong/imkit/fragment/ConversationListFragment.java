// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment, written from this
// app's calls: lists the connected user's conversations kept on this device, newest first, each
// with its last message. The list URI (rong://<pkg>/conversationlist?<type name>=...) names the
// conversation types shown. Tapping a row opens the conversation by the ACTION_VIEW intent
// rong://<pkg>/conversation/<type name>?targetId=<id>&title=<title>.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends MessageListFragment {
    private ConversationListAdapter mAdapter;
    private Uri mUri;

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getContext());
        }
        mListView = new ListView(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversation(position);
            }
        });
        return mListView;
    }

    @Override
    void refresh() {
        if (mListView == null) {
            return;
        }
        List<Message> shown = new ArrayList<Message>();
        for (Message message : RongIMClient.getInstance().getConversationList()) {
            // Here any value for a type's parameter shows that type's conversations one per row.
            // In IMKit a value of "true" folds that type into one aggregated row, which this stub
            // never does.
            if (mUri == null || mUri.getQueryParameter(message.conversationType.getName()) != null) {
                shown.add(message);
            }
        }
        mAdapter.setItems(shown);
    }

    private void openConversation(int position) {
        Message message = mAdapter.getItem(position);
        Uri uri = Uri.parse("rong://" + getContext().getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(message.conversationType.getName())
                .appendQueryParameter("targetId", message.targetId)
                .appendQueryParameter("title", mAdapter.getTitle(position)).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(getContext().getPackageName());
        startActivity(intent);
    }
}
