/*
 * Handles the update broadcast sent by UpdateService and starts installing the downloaded APK. It
 * acts only when the state code is 0 and the done flag is set. The file must also exist and its
 * canonical path must lie inside the app's download directory. It then installs directly through
 * UpdateManager when silent install is on, and otherwise submits an InstallTask with an
 * InstallCallback to a pooled executor.
 */
package com.calvera.baseresource.common.version;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.lib.base.device.FileManager;
import app.shared.library.util.InstallTask;
import app.shared.library.util.ThreadPoolManager;
import app.shared.resource.common.version.InstallCallback;
import app.shared.resource.common.version.UpdateCancelListener;
import app.shared.resource.common.version.UpdateConfirmListener;
import app.shared.resource.common.version.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * update broadcast receiver
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras default to state 0 and not done, so a broadcast without the done flag
        // does nothing.
        int stateCode = intent.getIntExtra("STATE_CODE_KEY", 0);
        boolean downloadDone = intent.getBooleanExtra("DOWNLOAD_DONE_KEY", false);
        String filePath = intent.getStringExtra("FILE_PATH_KEY");

        if (stateCode == 0 && downloadDone) {
            //download success
            File apkFile = new File(filePath);
            // The file path comes from the intent, so the directory check keeps a file outside the
            // download directory from being installed.
            if (apkFile.exists() && isInDownloadDir(context, apkFile)) {
                //show install popup or silent install
                UpdateManager updateManager = UpdateManager.getInstance(context);
                if (!apkFile.exists()) {
                    String remark = "更新内容:\n" + FileManager.versionInfo.getAndroidVersionRemark();
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateManager.context);
                    builder.setTitle("更新提示");
                    builder.setMessage(updateManager.messagePrefix + remark);
                    String positiveText = updateManager.updateType == 0 ? "下次更新" : "立即更新";
                    updateManager.resetState();
                    builder.setPositiveButton(positiveText, new UpdateConfirmListener(updateManager));
                    builder.setNegativeButton("以后更新", new UpdateCancelListener(updateManager));
                    builder.create().show();
                } else if (updateManager.silentInstall) {
                    updateManager.installApk(apkFile);
                } else {
                    InstallCallback installCallback = new InstallCallback(updateManager, apkFile);
                    ThreadPoolManager poolManager = ThreadPoolManager.getPool(2);
                    InstallTask installTask = new InstallTask(apkFile, installCallback);
                    ExecutorService executor = poolManager.executor;
                    // The task comes from getPool(2); if that pool has no executor, nothing is
                    // submitted and no install happens.
                    if (executor != null) {
                        executor.submit(installTask);
                    }
                }
            }
        }
    }

    /**
     * Both paths are made canonical, so ".." segments and symbolic links are resolved before
     * comparing. A separator is appended so a sibling such as ".../download2" does not match
     * ".../download". Any IOException yields false, which blocks the install.
     */
    private static boolean isInDownloadDir(Context context, File file) {
        try {
            String base = new File(String.valueOf(FileManager.getDownloadDir(context))).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
