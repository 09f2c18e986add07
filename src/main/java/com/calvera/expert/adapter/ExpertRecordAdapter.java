/*
 * Binds each expert record into the item_expert_record layout through data binding, giving the row
 * its ExpertRecordItemViewModel and the shared click handler.
 */
package com.calvera.expert.adapter;

import androidx.databinding.ViewDataBinding;

import com.calvera.baseresource.base.adapter.BaseBindAdapter;
import com.calvera.baseresource.base.adapter.BaseBindViewHolder;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ItemExpertRecordBinding;
import com.calvera.expert.viewmodel.ExpertRecordItemViewModel;

/**
 * 专家记录列表adapter.
 */
public class ExpertRecordAdapter extends BaseBindAdapter {

    /**
     * Set by the owning screen before rows bind; bindItem passes this same handler to every row,
     * so a null value binds rows with no handler.
     */
    public ExpertRecordItemViewModel.ActionHandler listener;

    @Override
    protected final int getLayoutId(int viewType) {
        return R.layout.item_expert_record;
    }

    @Override
    protected final void bindItem(BaseBindViewHolder holder, Object item) {
        // The cast assumes every item is an ExpertRecordItemViewModel; any other type throws
        // ClassCastException.
        ExpertRecordItemViewModel recordItemViewModel = (ExpertRecordItemViewModel) item;
        ViewDataBinding binding = holder.binding;
        if (binding instanceof ItemExpertRecordBinding) {
            ItemExpertRecordBinding realBinding = (ItemExpertRecordBinding) binding;
            realBinding.setItem(recordItemViewModel);
            realBinding.setHandler(listener);
        }
    }
}
