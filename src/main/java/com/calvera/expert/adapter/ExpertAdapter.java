/*
 * Binds each expert search result into the item_expert_search_result layout through data binding,
 * giving the row its ExpertItemViewModel and the shared click handler.
 */
package com.calvera.expert.adapter;

import androidx.databinding.ViewDataBinding;

import com.calvera.baseresource.base.adapter.BaseBindAdapter;
import com.calvera.baseresource.base.adapter.BaseBindViewHolder;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ItemExpertSearchResultBinding;
import com.calvera.expert.viewmodel.ExpertItemViewModel;

/**
 * 专家列表adapter.
 */
public class ExpertAdapter extends BaseBindAdapter {

    /**
     * Set by the owning screen before rows bind; bindItem passes this same handler to every row,
     * so a null value binds rows with no handler.
     */
    public ExpertItemViewModel.ActionHandler listener;

    @Override
    protected final int getLayoutId(int viewType) {
        return R.layout.item_expert_search_result;
    }

    @Override
    protected final void bindItem(BaseBindViewHolder holder, Object item) {
        // The cast assumes every item is an ExpertItemViewModel; any other type throws
        // ClassCastException.
        ExpertItemViewModel expertItemViewModel = (ExpertItemViewModel) item;
        ViewDataBinding binding = holder.binding;
        if (binding instanceof ItemExpertSearchResultBinding) {
            ItemExpertSearchResultBinding realBinding = (ItemExpertSearchResultBinding) binding;
            realBinding.setItem(expertItemViewModel);
            realBinding.setHandler(listener);
        }
    }
}
