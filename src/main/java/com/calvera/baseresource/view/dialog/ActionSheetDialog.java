/*
 * Two-item list dialog. The tapped index goes to the listener: 0 for taking a photo, 1 for
 * choosing from the album. Cancel only closes.
 */
package com.calvera.baseresource.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择图片来源：0 拍照，1 从相册选择
 */
public class ActionSheetDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final AlertDialog dialog;

    public ActionSheetDialog(Context context, final OnItemSelectedListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the item's index and is passed through unchanged.
                        listener.onItemSelected(which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
