/*
 * Builds a fresh AlertDialog on each show() from the public fields and the title, with optional
 * left (negative) and right (positive) button actions. The fields must be set before show(); later
 * changes don't reach a dialog that is already open.
 */
package com.calvera.expert.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容与左右两个按钮
 */
public class HintDialog {

    public interface ActionListener {
        void onAction();
    }

    public String message;
    public String leftText;
    public String rightText;
    public ActionListener leftListener;
    public ActionListener rightListener;

    private final Context context;
    private String title;
    private AlertDialog dialog;

    public HintDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        // Not cancelable, so back and outside taps don't close it; only a button does. Calling
        // show() twice replaces the reference, so dismiss() reaches only the latest dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(leftText, listener(leftListener))
                .setPositiveButton(rightText, listener(rightListener))
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Guarded because dismiss() may run before show() has ever built a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Adapts an optional action to the platform listener. A null action still lets the button
     * close the dialog, just without running anything.
     */
    private static DialogInterface.OnClickListener listener(final ActionListener action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (action != null) {
                    action.onAction();
                }
            }
        };
    }
}
