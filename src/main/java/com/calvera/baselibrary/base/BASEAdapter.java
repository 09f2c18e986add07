/*
 * Base ListView adapter that owns its item list: setData replaces it and addData appends to it,
 * both refresh the list, and item ids are simply positions.
 */
package com.calvera.baselibrary.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类，持有数据
 */
public abstract class BASEAdapter<T> extends BaseAdapter {

    protected final List<T> data = new ArrayList<>();

    public void setData(List<T> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        // A null list still triggers a refresh, so setData(null) leaves the list empty.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
