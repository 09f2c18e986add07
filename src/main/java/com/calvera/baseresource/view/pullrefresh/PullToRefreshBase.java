/*
 * SwipeRefreshLayout that builds its child through createRefreshableView and adds it at full size.
 * Pulling down calls onPullDownToRefresh. loadMore, which subclasses call on reaching the end,
 * calls onPullUpToRefresh once until onPullUpRefreshComplete. Callers end each refresh with
 * onPullDownRefreshComplete and each load with onPullUpRefreshComplete; setHasMoreData(false)
 * stops further loads.
 */
package com.calvera.baseresource.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、上拉（滑到底部）加载更多的容器
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    /**
     * 刷新回调：下拉刷新、上拉加载更多
     */
    public interface OnRefreshListener<V extends View> {

        /**
         * Both default to doing nothing, so a listener can handle just one direction.
         */
        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }
    }

    protected final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * True by default, so loading works until a caller reports the end.
     */
    private boolean hasMoreData = true;
    /**
     * Guards against repeated loadMore calls while a load runs; only onPullUpRefreshComplete
     * clears it.
     */
    private boolean loadingMore;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor, before the subclass's own field initialisers run, so
        // implementations can rely only on their arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The swipe gesture is bridged once here. refreshListener is looked up at swipe time, so
        // setting the listener later is enough.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Toggles only the swipe gesture; loadMore does not check it.
        setEnabled(enabled);
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    public CharSequence getLastUpdatedLabel() {
        return lastUpdatedLabel;
    }

    /**
     * 显示刷新状态并在 delayMillis 后触发下拉刷新
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The spinner and the listener call happen together after the delay, in one posted
        // runnable.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Only hides the spinner; it does not touch loadingMore.
        setRefreshing(false);
    }

    public void onPullUpRefreshComplete() {
        loadingMore = false;
    }

    /**
     * 滑到底部时加载更多（开启上拉加载、还有数据、没有正在加载时）
     */
    public void loadMore() {
        // Example: with scrollLoadEnabled true, hasMoreData true and no load running, the first
        // call sets loadingMore and calls the listener. Further calls do nothing until
        // onPullUpRefreshComplete.
        if ((pullLoadEnabled || scrollLoadEnabled) && hasMoreData && !loadingMore && refreshListener != null) {
            loadingMore = true;
            refreshListener.onPullUpToRefresh();
        }
    }
}
