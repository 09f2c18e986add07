/*
 * Non-instantiable holder of two callback interfaces used by IRecyclerView: one for pull actions
 * and one for the positions seen after each scroll.
 */
package com.calvera.baseresource.view.recyclerview;

/**
 * 下拉刷新、加载更多列表的监听接口
 */
public final class BaseRefreshAndLoadRecyclerView {

    private BaseRefreshAndLoadRecyclerView() {
    }

    public interface OnPullActionListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollItemListener {
        void onScrolled(int firstCompleteVis, int lastCompleteVis, int lastVis);
    }
}
