/*
 * Gives RecyclerView lists a base adapter that inflates each item layout through data binding and
 * wraps it in a BaseBindViewHolder. Subclasses supply the layout for each view type and fill the
 * binding in bindItem. onCreateViewHolder inflates the layout, and onBindViewHolder casts the
 * holder and passes getItem(position) to bindItem. On attach, item animations run only when
 * animators is non-empty and the holder sits past lastPosition. lastPosition is then updated, so
 * items animate only while the list moves forward.
 */
package com.calvera.baseresource.base.adapter;

import android.animation.Animator;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calvera.baseresource.view.recyclerview.animation.BaseAnimation;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;

/**
 * recyclerView的adapter基类，使用了dataBinding绑定
 */

public abstract class BaseBindAdapter<T> extends IAdapter<T> {

    /**
     * Item animations for attached holders; when null or empty, onViewAttachedToWindow skips
     * animation entirely.
     */
    private BaseAnimation          [] animators;
    private Interpolator            interpolator = new LinearInterpolator(); // 动画interpolator
    private int                     duration     = 600; // 动画时长
    /**
     * Layout position of the most recently attached holder. It starts at -1 so the item at
     * position 0 already counts as new.
     */
    private int                     lastPosition = -1;

    /**
     * The view type is mapped to a layout resource that DataBindingUtil.inflate must be able to
     * bind, so it has to be a data-binding layout.
     */
    @LayoutRes
    protected abstract int getLayoutId(int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BaseBindViewHolder
        // instances.
        BaseBindViewHolder<ViewDataBinding> bindHolder = (BaseBindViewHolder<ViewDataBinding>) holder;
        bindItem(bindHolder, getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BaseBindViewHolder<ViewDataBinding> bindHolder = (BaseBindViewHolder<ViewDataBinding>) holder;
        super.onViewAttachedToWindow(bindHolder);
        // 动画
        if (null != animators && animators.length > 0) {
            animations(bindHolder);
        }
        // This runs on every attach, even without animators. Example: scrolling back attaches
        // position 3 after 10, lastPosition becomes 3, and position 4 then animates again.
        lastPosition = bindHolder.getLayoutPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(viewType), parent, false);
        return new BaseBindViewHolder<>(binding);
    }

    /**
     * 每个具体的ViewViewHolderg根据需要，复写绑定数据的方法
     *
     * @param holder
     * @param t
     */
    protected abstract void bindItem(BaseBindViewHolder holder, T t);

    /**
     * item动画
     *
     * @param holder
     */
    private void animations(BaseBindViewHolder holder) {
        // Example: with lastPosition 5, a holder at 6 animates, while one at 4 reattached by
        // scrolling back does not.
        if (holder.getLayoutPosition() > lastPosition) {
            for (BaseAnimation animator : animators) {
                // Every Animator of each BaseAnimation gets the shared duration and is started.
                for (Animator anim : animator.getAnimators()) {
                    // 时长
                    anim.setDuration(duration).start();
                    // 变换规则
                    anim.setInterpolator(interpolator);
                }
            }
        }
    }
}
