/*
 * Bottom popup offering male, female or cancel. It is full width, wraps its height and takes
 * focus. All three options send clicks to the one listener the caller passes in, which must tell
 * them apart by view id.
 */
package com.calvera.membership.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvera.membership.R;

/**
 * 选择性别（男、女、取消）的底部弹出框，点击交给调用方的监听
 */
public class SexSelectPopup extends PopupWindow {

    public SexSelectPopup(Activity activity, View.OnClickListener listener) {
        // Inflated with a null root because the popup has no parent view yet.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_sex_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.tv_sex_male).setOnClickListener(listener);
        content.findViewById(R.id.tv_sex_female).setOnClickListener(listener);
        content.findViewById(R.id.tv_sex_cancle).setOnClickListener(listener);
        setOutsideTouchable(true);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
