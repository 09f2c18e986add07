/*
 * Abstract picker that lists items in an AlertDialog, labelled by String.valueOf of each item, and
 * hands the tapped item to a callback. Subclasses supply only the title. A positive height forces
 * the dialog window to that many pixels at full width.
 */
package com.calvera.expert.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import java.util.List;

/**
 * 从列表中选一项（列表项显示其 toString()），对话框高度为 height 像素
 */
public abstract class ListPicker<T> {

    private final Context context;
    private final int height;

    public ListPicker(Context context, int height) {
        this.context = context;
        this.height = height;
    }

    protected abstract String getPickerTitle();

    public void show(final List<T> items, final PickerCallbacks.Callback<T> callback) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf turns a null item into the label "null" rather than throwing.
            labels[i] = String.valueOf(items.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(getPickerTitle())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the tapped row index. It matches items because the labels were
                        // built in the same order.
                        callback.onSelected(items.get(which));
                    }
                })
                .create();
        dialog.show();
        // The window size is applied after show(). A height of zero or less keeps the dialog's
        // default size.
        if (height > 0) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }
}
