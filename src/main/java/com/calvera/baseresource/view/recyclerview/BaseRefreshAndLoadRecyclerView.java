package com.calvera.baseresource.view.recyclerview;

/**
 * 下拉刷新、上拉加载的列表回调（IRecyclerView.setOnPullActionListener）
 */
public abstract class BaseRefreshAndLoadRecyclerView {

    public interface OnPullActionListener {
        void onRefresh();

        void onLoadMore();
    }
}
