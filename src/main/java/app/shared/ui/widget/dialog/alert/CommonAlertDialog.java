/*
 * Wraps an AppCompat AlertDialog built from a Builder. Title, message and both button texts go to
 * the platform builder, and only the confirm button gets a caller listener. That listener is
 * attached in show, after the platform dialog is shown. A click closes the dialog first and then
 * calls the listener with this wrapper.
 */
package app.shared.ui.widget.dialog.alert;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A title, a message, a confirm button with its listener and a plain dismiss button.
 */
public class CommonAlertDialog {

    public interface OnButtonClickListener {
        void onClick(CommonAlertDialog dialog, View view);
    }

    private final AlertDialog dialog;

    private CommonAlertDialog(final Builder builder) {
        // The dismiss button gets a null listener, so a click just closes the dialog. The confirm
        // button also gets null here, and its real handler is set in show.
        dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setNegativeButton(builder.negativeText, null)
                .setPositiveButton(builder.positiveText, null)
                .create();
        this.positiveListener = builder.positiveListener;
    }

    private final OnButtonClickListener positiveListener;

    public void show() {
        dialog.show();
        // The button exists once shown; its listener hands this dialog to the caller's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's listener runs after the dialog has closed.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(CommonAlertDialog.this, v);
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * title and negativeText have no setters and are assigned directly as fields; unset values
         * stay null.
         */
        public String title;
        public String negativeText;
        private String message;
        private String positiveText;
        private OnButtonClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonAlertDialog create() {
            return new CommonAlertDialog(this);
        }
    }
}
