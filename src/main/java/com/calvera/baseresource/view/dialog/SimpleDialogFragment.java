/*
 * DialogFragment showing a message with confirm and cancel buttons. Each button calls the matching
 * listener method, if a listener is set, and the dialog then closes.
 */
package com.calvera.baseresource.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 确认 / 取消对话框
 */
public class SimpleDialogFragment extends DialogFragment {

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Held in fields rather than in the arguments bundle. A fragment recreated from saved state
     * therefore starts with both null, and the null checks then stop the buttons from calling
     * anything.
     */
    private String message;
    private DialogActionListener listener;

    public static SimpleDialogFragment newInstance(String message, DialogActionListener listener) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The listener may be null, so the check keeps a button tap from throwing.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
