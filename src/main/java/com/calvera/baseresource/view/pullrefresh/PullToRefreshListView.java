/*
 * Supplies a ListView as the refreshable view and watches its scrolling. Every scroll event goes
 * to an optional outside listener, and reaching the last item triggers loadMore in the base class.
 */
package com.calvera.baseresource.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * The ListView's own scroll listener is taken by this class, so callers set theirs here
     * instead of on the list.
     */
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // This runs inside the base constructor, so scrollListener is read only when events fire,
        // by which time it can have been set.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Three conditions must hold: the list is not empty, the last item is at least
                // partly visible, and the list can scroll up, that is, it is not at the top. The
                // last condition keeps a list that fits on screen from loading. Example: first 15,
                // visible 5, total 20 gives 20 >= 20, so loadMore runs, and it ignores repeats
                // while a load is running.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && view.canScrollVertically(-1)) {
                    loadMore();
                }
            }
        });
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }
}
