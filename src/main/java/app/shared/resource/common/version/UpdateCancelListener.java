/*
 * Cancel button of the update prompt: a click closes the dialog and does nothing more, whatever
 * button value is reported.
 */
package app.shared.resource.common.version;

import android.content.DialogInterface;

/**
 * 更新提示的取消按钮：关闭提示
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {

    private final UpdateManager updateManager;

    public UpdateCancelListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
