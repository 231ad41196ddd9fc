// Not a stand-in for an IMKit class: what the stand-ins ConversationFragment and
// ConversationListFragment share. Each shows a ListView of messages, filled again by refresh()
// on resume and, while resumed, whenever RongIMClient's messages or connected user change.
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import io.rong.imlib.RongIMClient;

abstract class MessageListFragment extends Fragment {
    /**
     * Set by onCreateView, null while there is no view.
     */
    ListView mListView;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Fills the list again; does nothing while there is no view.
     */
    abstract void refresh();

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangedListener(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeOnChangedListener(mRefresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListView = null;
    }
}
