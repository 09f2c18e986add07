/*
 * Popup window offering male, female and cancel choices. All three send their clicks to one
 * listener, which must tell them apart by view id.
 */
package com.calvera.expert.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvera.certificate.R;

/**
 * 选择性别的弹出框：男、女、取消
 */
public class GenderPopup extends PopupWindow {

    public GenderPopup(Context context, View.OnClickListener listener) {
        // Inflated with no parent, full width and wrapped height. The final true makes the popup
        // focusable, so it takes key events such as back while shown.
        super(LayoutInflater.from(context).inflate(R.layout.expert_popup_gender, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_sex_male).setOnClickListener(listener);
        view.findViewById(R.id.tv_sex_female).setOnClickListener(listener);
        view.findViewById(R.id.tv_sex_cancle).setOnClickListener(listener);
    }
}
