/*
 * Holds the search keyword as a bindable field, with a callback for clearing it.
 */
package com.calvera.expert.viewmodel;

import androidx.databinding.ObservableField;

/**
 * 搜索关键字
 */
public class ExpertKeywordViewModel {

    public final ObservableField<String> keyword = new ObservableField<>();

    public interface ActionHandler {
        void onClearKeyword(ExpertKeywordViewModel keywordViewModel);
    }
}
