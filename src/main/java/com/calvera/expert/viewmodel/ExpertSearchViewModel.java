/*
 * Holds the chosen city id and an editing flag for the expert search bar, with back and search
 * callbacks.
 */
package com.calvera.expert.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * 专家搜索栏
 */
public class ExpertSearchViewModel {

    public final ObservableField<String> cityId = new ObservableField<>();
    public final ObservableBoolean editing = new ObservableBoolean();

    public interface ActionHandler {
        void onBackClick();

        void onSearch();
    }
}
