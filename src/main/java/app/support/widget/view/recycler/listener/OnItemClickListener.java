/*
 * Callback for a list item click, given the adapter, the clicked view and its position.
 */
package app.support.widget.view.recycler.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项点击
 */
public interface OnItemClickListener {

    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}
