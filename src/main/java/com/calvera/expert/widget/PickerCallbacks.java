/*
 * Holds the generic single-selection callback that ListPicker calls with the chosen item.
 */
package com.calvera.expert.widget;

/**
 * 选择器回调
 */
public class PickerCallbacks {

    public interface Callback<T> {
        void onSelected(T item);
    }
}
