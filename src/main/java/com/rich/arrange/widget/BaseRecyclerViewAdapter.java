/*
 * Base RecyclerView adapter that keeps its own item list and, while a load-more view is set, adds
 * that view as one extra footer row after the items. getItemCount and getItemViewType both depend
 * on customLoadMoreView, so setting or clearing it changes the row count. onCreateViewHolder sends
 * the footer type to getViewHolder and every other type to the subclass overload. Each bound row
 * gets click and long-click handlers that pass its position to one shared listener.
 */
package com.rich.arrange.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private List<T> mList = new ArrayList<T>();
    protected OnRecyclerViewItemClickListener listener;
    private static final int NO_DATA = 0;

    private class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int FOOTER = 1;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public void bindClickEvent(View v, final int position){
        // Does nothing while no listener is set, so rows bound before
        // setOnRecyclerViewItemClickListener have no handler until they are bound again.
        if(this.listener == null || v == null){
            return;
        }

        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    public void bindLongClickEvent(View v, final int position){
        if(this.listener == null || v == null){
            return;
        }

        v.setClickable(true);
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                // Returning false leaves the long press unconsumed, so a click handler on the same
                // view can still fire when the finger lifts.
                return false;
            }
        });
    }

    private View customLoadMoreView;

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
    }

    public void hasNoMoreData(){
        // Clearing the footer view removes the extra row from getItemCount, but nothing is
        // notified here, so the caller must refresh the list.
        this.setCustomLoadMoreView(null);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder;

        if (viewType == VIEW_TYPES.FOOTER) {
            viewHolder = getViewHolder(customLoadMoreView);
            // With no items the footer is hidden, so an empty list does not show a lone load-more
            // row.
            if (getNormalItemCount() == NO_DATA) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else {
            viewHolder = onCreateViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // This also runs for the footer position, so subclasses must handle a position equal to
        // getNormalItemCount.
        this.onBindItemViewHolder(holder, position);
        bindClickEvent(holder.itemView, position);
        bindLongClickEvent(holder.itemView, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is only at the last position and only while a load-more view is set; e.g. 5
        // items plus a footer gives a count of 6, and position 5 is FOOTER.
        return (position == getItemCount() -1 && customLoadMoreView != null) ? VIEW_TYPES.FOOTER : VIEW_TYPES.NORMAL;
    }

    @Override
    public int getItemCount() {
        return (customLoadMoreView == null) ? getNormalItemCount() : getNormalItemCount() + 1;
    }

    public int getNormalItemCount(){
        return mList.size();
    }

    public T getItem(int i){
        return mList.get(i);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addToList(List<T> items) {
        if (items != null) {
            this.mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract VH getViewHolder(View customLoadMoreView);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public abstract int getItemViewRes();

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
        void onItemLongClick(View view, int position);
    }
}
