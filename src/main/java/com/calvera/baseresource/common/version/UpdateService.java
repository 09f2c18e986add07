/*
 * Service that downloads an update APK and reports on it. onStartCommand records the current
 * version code and reads the download URL and target version from the intent. It then builds the
 * APK path in the download directory and submits a DownloadRunnable holding this service to the
 * pool from getPool(1). updateProgress drives a single progress notification. sendUpdateBroadcast
 * emits the intent that UpdateBroadcastReceiver handles.
 */
package com.calvera.baseresource.common.version;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import compat.app.info.VersionUtils;

import core.lib.base.device.FileManager;
import app.shared.library.util.ThreadPoolManager;
import app.shared.resource.common.version.DownloadRunnable;
import app.shared.resource.common.version.UpdateManager;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * update service
 */
public class UpdateService extends Service {

    public String apkPath;
    public Long versionCode = 0L;
    public String loadDataUrl;
    public File apkFile;
    public String latestVersion;
    public Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; returning null leaves starting as the only way to use it.
        return null;
    }

    /**
     * broadcast intent
     */
    public Intent broadcastIntent = new Intent();

    /**
     * Fills one reused intent, so each call overwrites the previous extras. The state code is
     * always 0 and the message always "success", so the receiver decides on downloadDone alone.
     * setPackage limits delivery to this app.
     */
    public static void sendUpdateBroadcast(UpdateService updateService,
                                           long currentBytes,
                                           long contentLength,
                                           boolean downloadDone,
                                           String filePath) {
        updateService.broadcastIntent.setAction(".ACTION_UPDATE");
        updateService.broadcastIntent.setPackage(updateService.getPackageName());
        updateService.broadcastIntent.putExtra("CURRENT_BYTES_KEY", currentBytes);
        updateService.broadcastIntent.putExtra("CONTENT_LENGTH_KEY", contentLength);
        updateService.broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", downloadDone);
        updateService.broadcastIntent.putExtra("FILE_PATH_KEY", filePath);
        updateService.broadcastIntent.putExtra("STATE_CODE_KEY", 0);
        updateService.broadcastIntent.putExtra("STATE_MESSAGE_KEY", "success");
        updateService.sendBroadcast(updateService.broadcastIntent);
    }

    /**
     * 通知管理
     */
    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;

    /**
     * A fixed id makes each progress post replace the same notification and lets
     * cancelNotification remove it.
     */
    public int notificationId = 1000;

    public void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    public int lastProgress = 0;

    /**
     * Posts only when the integer progress rises, yet lastProgress is updated on every call. So 41
     * then 41 posts once, a drop to 10 posts nothing, and a later 11 posts again.
     * notificationBuilder and notificationManager must be set first.
     */
    public void updateProgress(long progress) {
        if (lastProgress < (int) progress) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100, (int) progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        lastProgress = (int) progress;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*
         * parse params
         * */
        context = this;
        UpdateManager.getInstance(this);
        versionCode = VersionUtils.getVersionCode(context);
        if (intent != null) {
            loadDataUrl = intent.getStringExtra("LOAD_DATA_URL_KEY");
            latestVersion = intent.getStringExtra("LATEST_VERSION_KEY");

            // Plain string concatenation of directory, version name and ".apk" with no separator
            // inserted.
            apkPath = FileManager.getDownloadDir(context) + latestVersion + ".apk";

            /*
             * begin to download apk
             * */

            long currVersionCode = versionCode;
            ThreadPoolManager poolManager = ThreadPoolManager.getPool(1);
            DownloadRunnable downloadRunnable = new DownloadRunnable(this, currVersionCode);
            ExecutorService executor = poolManager.executor;
            if (executor != null) {
                executor.submit(downloadRunnable);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
