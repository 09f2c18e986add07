package com.calvera.expert.viewmodel;

import androidx.databinding.ObservableField;

/**
 * 专家认证申请记录列表项
 */
public class ExpertRecordItemViewModel {

    public final ObservableField<String> id = new ObservableField<>();
    public final ObservableField<String> createDate = new ObservableField<>();
    public final ObservableField<String> statusText = new ObservableField<>();

    /** 列表项点击（绑定类与适配器所用的名字） */
    public interface ActionHandler {
        void onItemClick(ExpertRecordItemViewModel model);
    }

    /** 列表项点击（页面所用的名字） */
    public interface ItemClickListener extends ActionHandler {
    }
}
