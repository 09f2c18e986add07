/*
 * Callback for a tapped list row, given the adapter and the row's position in it.
 */
package com.calvera.baseresource.view.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项点击（IRecyclerView.setOnDataItemClickListener）
 */
public interface OnDataItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, int position);
}
