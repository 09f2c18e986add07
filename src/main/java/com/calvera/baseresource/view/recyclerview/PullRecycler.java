/*
 * IRecyclerView subclass that adds onLoadFinished and onLoadFailed as aliases for finishLoad and
 * loadFailed, plus its own OnPullActionListener name.
 */
package com.calvera.baseresource.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、加载更多的列表（IRecyclerView 的另一组方法名）
 */
public class PullRecycler extends IRecyclerView {

    /**
     * Adds nothing, so an implementation is also accepted by setOnPullActionListener.
     */
    public interface OnPullActionListener extends BaseRefreshAndLoadRecyclerView.OnPullActionListener {
    }

    public PullRecycler(Context context) {
        super(context);
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onLoadFinished(boolean hasMore) {
        finishLoad(hasMore);
    }

    public void onLoadFailed() {
        loadFailed();
    }
}
