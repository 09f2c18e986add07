/*
 * Binding for the expert search screen. It looks up the back, keyword, clear, search and list
 * views once, wires the keyword box to the keyword view model's text, and routes the three buttons
 * to their handlers. The click lambdas read the handler fields when they run, so handlers set
 * after construction are used, and a click with no handler does nothing.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertKeywordViewModel;
import com.calvera.expert.viewmodel.ExpertSearchViewModel;

/**
 * Binding of layout activity_expert (hand-written; see SimpleDataBinding).
 */
public class ActivityExpertBinding extends SimpleDataBinding {

    /**
     * The search model and search handler are public fields set directly, with no rebind; the back
     * and search clicks read searchHandler when tapped.
     */
    public ExpertSearchViewModel searchViewModel;
    public ExpertSearchViewModel.ActionHandler searchHandler;
    private ExpertKeywordViewModel keywordViewModel;
    private ExpertKeywordViewModel.ActionHandler keywordHandler;
    public final TextView back;
    public final EditText keyword;
    public final TextView clear;
    public final TextView search;
    public final IRecyclerView recyclerView;

    public ActivityExpertBinding(DataBindingComponent component, View root) {
        super(component, root);
        back = root.findViewById(R.id.expert_search_back);
        keyword = root.findViewById(R.id.expert_search_keyword);
        clear = root.findViewById(R.id.expert_search_clear);
        search = root.findViewById(R.id.expert_search_button);
        recyclerView = root.findViewById(R.id.recyclerView);
        // The lambda reads keywordViewModel each time it is called, so it follows whichever
        // keyword view model is current and yields null before one is set.
        bindInput(keyword, () -> keywordViewModel == null ? null : keywordViewModel.keyword);
        onClick(back, () -> {
            if (searchHandler != null) {
                searchHandler.onBackClick();
            }
        });
        onClick(search, () -> {
            if (searchHandler != null) {
                searchHandler.onSearch();
            }
        });
        onClick(clear, () -> {
            if (keywordHandler != null) {
                keywordHandler.onClearKeyword(keywordViewModel);
            }
        });
    }

    public void setKeywordViewModel(ExpertKeywordViewModel keywordViewModel) {
        this.keywordViewModel = keywordViewModel;
        rebind();
    }

    public void setKeywordHandler(ExpertKeywordViewModel.ActionHandler keywordHandler) {
        this.keywordHandler = keywordHandler;
        rebind();
    }

    @Override
    protected void bind() {
        // With no keyword view model the keyword box is given null.
        setText(keyword, keywordViewModel == null ? null : keywordViewModel.keyword);
    }
}
