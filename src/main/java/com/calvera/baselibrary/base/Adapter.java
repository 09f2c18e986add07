/*
 * Drives a RecyclerView from the untyped items list. The view type comes from getViewType for each
 * item. Binding is delegated to the Binder stored in each holder, and pending bindings then run at
 * once.
 */
package com.calvera.baselibrary.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over data-binding rows: the subclass gives each item's view type and
 * creates the holder with the binder that fills its binding.
 */
public abstract class Adapter extends RecyclerView.Adapter<Adapter.VH> {

    /**
     * A raw list that callers fill directly; changing it does not notify the adapter, so callers
     * must do that themselves.
     */
    public List items = new ArrayList();

    public abstract int getViewType(Object item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.binder.bind(holder.binding, position, items.get(position));
        // Running pending bindings immediately fills the row in this bind instead of on the next
        // frame.
        holder.binding.executePendingBindings();
    }

    public interface Binder {
        void bind(@Nullable ViewDataBinding binding, int position, Object item);
    }

    public class VH extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;
        public final Binder binder;

        public VH(ViewDataBinding binding, Binder binder) {
            super(binding.getRoot());
            this.binding = binding;
            this.binder = binder;
        }
    }
}
