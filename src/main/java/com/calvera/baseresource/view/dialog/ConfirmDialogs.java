/*
 * Shows a SimpleDialogFragment under the tag "confirm" and returns it so the caller can dismiss
 * it.
 */
package com.calvera.baseresource.view.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 显示确认对话框
 */
public class ConfirmDialogs {

    public static SimpleDialogFragment show(Activity activity, String message, SimpleDialogFragment.DialogActionListener listener) {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(message, listener);
        // The activity must be a FragmentActivity, or the cast throws ClassCastException.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "confirm");
        return dialog;
    }
}
