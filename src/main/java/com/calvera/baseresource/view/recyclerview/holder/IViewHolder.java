/*
 * A RecyclerView holder that inflates an item layout without attaching it to the parent. It
 * remembers child views by id, so repeated getView calls on one row skip findViewById after the
 * first hit.
 */
package com.calvera.baseresource.view.recyclerview.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，按 id 缓存子控件
 */
public class IViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public IViewHolder(View itemView) {
        super(itemView);
    }

    public static IViewHolder create(Context context, ViewGroup parent, int layoutRes) {
        return new IViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned. An id that is not found is stored as null, and the lookup then runs
     * again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
