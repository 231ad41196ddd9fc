/*
 * Holds a caller-supplied list behind Android's list-adapter contract and the IAdapter data
 * methods. Subclasses supply the views for each row.
 */
package com.rich.arrange.widget;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseObjAdapter<T> extends BaseAdapter implements
        IAdapter<T> {

    List<T> listData;

    /**
     * Appends to the list given to setListData, so that call must come first; with no list set,
     * addAll throws.
     */
    public void addListData(List<T> listData) {
        this.listData.addAll(listData);
    }

    @Override
    public int getCount() {
        // Reports 0 when no list has been set, so an adapter attached before setListData shows an
        // empty list.
        int count = 0;
        try {
            if (this.listData != null) {
                count = this.listData.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void clearData() {
        if (this.listData != null) {
            this.listData.clear();
        }
    }

    @Override
    public T getData(int position) {
        return this.listData.get(position);
    }

    @Override
    public T getItem(int position) {
        // Unlike getData, a missing list or an out-of-range position is caught here and gives
        // null.
        T item = null;
        try {
            item = this.listData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        this.getItem(position);
        // Every position gets id 0.
        return 0;
    }

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    @Override
    public T getItemById(Long id) {
        return null;
    }

}
