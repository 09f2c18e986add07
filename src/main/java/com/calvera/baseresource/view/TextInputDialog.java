/*
 * Builds an AlertDialog around one EditText whose input type follows kind. Confirming passes the
 * current text to the listener; cancelling only closes.
 */
package com.calvera.baseresource.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * 输入一段文字的对话框。kind 为输入类型：288 手机号，289 邮箱，290 证件号，其它为普通文字。
 */
public class TextInputDialog {

    public interface OnInputListener {
        void onInput(String content);
    }

    public static final int KIND_TEXT = 281;
    public static final int KIND_PHONE = 288;
    public static final int KIND_EMAIL = 289;
    public static final int KIND_ID_NUMBER = 290;

    private final AlertDialog dialog;

    public TextInputDialog(Context context, int kind, String current, String hint, final OnInputListener listener) {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        // Only KIND_PHONE and KIND_EMAIL change the keyboard. Every other kind, KIND_ID_NUMBER and
        // KIND_TEXT included, gets plain text.
        input.setInputType(kind == KIND_PHONE ? InputType.TYPE_CLASS_PHONE
                : kind == KIND_EMAIL ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);
        // The field is prefilled with current, and the hint also serves as the dialog title.
        input.setText(current);
        dialog = new AlertDialog.Builder(context)
                .setTitle(hint)
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is read when the button is pressed, so the listener gets
                        // whatever the field holds then, possibly an empty string.
                        listener.onInput(input.getText().toString());
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
