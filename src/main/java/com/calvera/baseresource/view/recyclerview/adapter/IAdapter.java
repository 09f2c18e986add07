/*
 * Adapter base that keeps items in its own list and sends the matching RecyclerView change notice
 * after each edit; subclasses create and bind the holders.
 */
package com.calvera.baseresource.view.recyclerview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，持有数据
 */
public abstract class IAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setData and addData copy elements in, so later changes to the caller's list don't reach the
     * adapter. getData returns this live list, and editing it directly sends no notice.
     */
    protected final List<T> data = new ArrayList<>();

    public void setData(List<T> list) {
        data.clear();
        // A null list just clears the data.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // Example: 10 items plus 5 new ones gives start 10 and a notice for positions 10 to
            // 14. A null or empty list adds nothing and sends no notice.
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void refreshItem(int position) {
        // Only notifies; the item itself must already be updated in data.
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        // An index out of range throws IndexOutOfBoundsException before any notice is sent.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void insertItem(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        // mutate keeps the tint from changing other users of the same drawable resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
