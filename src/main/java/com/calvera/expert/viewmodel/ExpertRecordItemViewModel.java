/*
 * One row of the certification application record list: its id, creation date and status text as
 * bindable fields, with a click callback that receives the row's model.
 */
package com.calvera.expert.viewmodel;

import androidx.databinding.ObservableField;

/**
 * 专家认证申请记录列表项
 */
public class ExpertRecordItemViewModel {

    public final ObservableField<String> id = new ObservableField<>();
    public final ObservableField<String> createDate = new ObservableField<>();
    public final ObservableField<String> statusText = new ObservableField<>();

    /** 列表项点击 */
    public interface ActionHandler {
        void onItemClick(ExpertRecordItemViewModel model);
    }
}
