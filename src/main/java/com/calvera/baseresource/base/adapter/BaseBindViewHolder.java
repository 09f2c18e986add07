package com.calvera.baseresource.base.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 复用性，拓展性，不需要每次都去写重复的的findById,各种原因不方便的findById操作
 * 具体viewHolder的实现怎么给出，根据业务需求具体定义
 *
 * @param <T>
 */
public class BaseBindViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T binding;

    public BaseBindViewHolder(T binding) {
        // binding.getRoot() becomes itemView, and the binding stays public so bindItem can use it
        // directly.
        super(binding.getRoot());
        this.binding = binding;
    }
}
