/*
 * SwipeRefreshLayout wrapping a RecyclerView created with a vertical LinearLayoutManager. A
 * downward scroll that reaches the bottom calls loadMore, which forwards to the load-more listener
 * if loading is enabled. Each attached child gets a click handler that maps the view to its
 * adapter position for the item click listener. setOnPullActionListener ties both directions to
 * one listener and uses pullLoading so a load runs once until finishLoad or loadFailed clears it.
 * All setOnDataItemClickListener overloads feed the single itemClickListener, so the last one set
 * wins.
 */
package com.calvera.baseresource.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.widget.view.recycler.listener.OnItemClickListener;

/**
 * 下拉刷新、滑到底部加载更多、点击列表项的 RecyclerView
 */
public class IRecyclerView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    /**
     * On by default; when off, loadMore does nothing.
     */
    private boolean enableLoadMore = true;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the bottom is reached. loadMore itself has no repeat guard; only the
                // pullLoading flag from setOnPullActionListener adds one.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View child) {
                // The handler is set on every attach, so a recycled view gets a fresh one that
                // still looks up its current position.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = recyclerView.getChildAdapterPosition(v);
                        // Position is looked up at click time. NO_POSITION, for a view with no
                        // adapter position, is ignored.
                        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(recyclerView.getAdapter(), v, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
    }

    /**
     * 高度不限时（如 AutoWrapViewPager 量它的页）与列表内容一样高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED height, the list is measured first, and its height plus this
        // layout's vertical padding becomes an EXACTLY spec. For example, a 600 px list with 10 px
        // padding at top and bottom gives 620.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setEnableRefresh(boolean enable) {
        // Turns only the pull-down gesture on or off; load more is controlled separately.
        setEnabled(enable);
    }

    public void setLoadMoreEnabled(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Replaces any item click listener set through the other overloads.
     */
    public void setOnDataItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 滑到底部时加载下一页
     */
    public void loadMore() {
        if (enableLoadMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnDataItemClickListener {
        void onDataItemClick(int pos);
    }

    /**
     * Set when a load starts through setOnPullActionListener and cleared by finishLoad or
     * loadFailed. It keeps a second bottom scroll from starting another load.
     */
    private boolean pullLoading;

    public void setOnDataItemClickListener(final OnDataItemClickListener listener) {
        setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                listener.onDataItemClick(position);
            }
        });
    }

    /**
     * 下拉时刷新，滑到底部时加载更多（上一次加载结束前不再加载）
     */
    private BaseRefreshAndLoadRecyclerView.OnPullActionListener pullActionListener;

    public void setOnPullActionListener(final BaseRefreshAndLoadRecyclerView.OnPullActionListener listener) {
        pullActionListener = listener;
        // Replaces any refresh or load-more listener set earlier.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the first load is forwarded; later bottom scrolls are dropped until the
                // flag is cleared.
                if (!pullLoading) {
                    pullLoading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * 一次刷新或加载结束；hasMore 为 false 时表示没有更多数据
     */
    public void finishLoad(boolean hasMore) {
        // Clears both the load guard and the spinner, so the same call ends either a refresh or a
        // load.
        pullLoading = false;
        setRefreshing(false);
    }

    /**
     * 显示刷新状态，随后（监听设好之后）触发下拉刷新
     */
    public void startRefresh() {
        // The listener call is posted, so it runs after the current work on the UI thread; by then
        // a pull action listener set in the same setup is in place. Without a listener, the
        // spinner stays on.
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (pullActionListener != null) {
                    pullActionListener.onRefresh();
                }
            }
        });
    }

    public void setOnDataItemClickListener(final com.calvera.baseresource.view.recyclerview.listener.OnDataItemClickListener listener) {
        setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                // The clicked view is dropped; only the adapter and position are passed on.
                listener.onItemClick(adapter, position);
            }
        });
    }

    public void loadFailed() {
        // Same reset as finishLoad, so a failed load can be retried by the next bottom scroll.
        pullLoading = false;
        setRefreshing(false);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Adds another scroll listener alongside the load-more one; each call adds one more.
     */
    public void addOnScrollItemListener(final BaseRefreshAndLoadRecyclerView.OnScrollItemListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only LinearLayoutManager and its subclasses report positions; any other manager
                // gets no callback. A position is NO_POSITION when no item matches, for example
                // when no item is fully visible.
                if (view.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                    listener.onScrolled(manager.findFirstCompletelyVisibleItemPosition(),
                            manager.findLastCompletelyVisibleItemPosition(), manager.findLastVisibleItemPosition());
                }
            }
        });
    }

    /**
     * 列表项之间的分隔线
     */
    public void setDivider(int color, final int height) {
        final Paint paint = new Paint();
        paint.setColor(color);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Reserves height pixels below every item, the last one included.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // Fills each child's reserved gap using its layout bounds, with no view
                    // translation applied.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                }
            }
        });
    }
}
