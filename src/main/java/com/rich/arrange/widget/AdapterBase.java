/*
 * Base for list adapters whose rows sit in one ArrayList. It answers count, item and id from that
 * list, and it notifies observers after each change so the attached list view redraws.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its rows in one list. Subclasses only supply getView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context context;
    /**
     * Created empty, so getCount is 0 before any data is appended and never has to null-check the
     * list.
     */
    protected List<T> list = new ArrayList<T>();

    public AdapterBase(Context context) {
        this.context = context;
    }

    /**
     * Adds the rows after the current ones; a null list adds nothing.
     */
    public void appendToList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        // Notifies even when the data is null, which makes the view redraw anyway.
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so ids shift when rows are cleared or re-appended.
        return position;
    }
}
