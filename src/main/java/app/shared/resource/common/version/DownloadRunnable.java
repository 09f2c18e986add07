/*
 * Downloads the update package on the calling thread, so it must not run on the main thread. It
 * reports through UpdateService's shared fields and helpers. It sets up the notification, streams
 * the response into apkPath, and updates progress and broadcasts whenever the whole-percent value
 * exceeds the service's lastProgress. On success it cancels the notification and sends the final
 * done broadcast, while on any IO failure it deletes the partial file and cancels the notification
 * without a done broadcast. In both cases it stops the service at the end.
 */
package app.shared.resource.common.version;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.version.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包到 apkPath：通知栏显示进度，每前进一个百分点广播一次，完成后广播 done 并停止服务
 */
public class DownloadRunnable implements Runnable {

    private final UpdateService service;
    private final long currVersionCode;

    public DownloadRunnable(UpdateService service, long currVersionCode) {
        this.service = service;
        this.currVersionCode = currVersionCode;
    }

    @Override
    public void run() {
        service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.notificationBuilder = new NotificationCompat.Builder(service)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载新版本 " + service.latestVersion)
                .setOngoing(true);
        service.apkFile = new File(service.apkPath);
        // Missing directories are created so that FileOutputStream can open the path, and the
        // mkdirs result is ignored.
        service.apkFile.getParentFile().mkdirs();
        Request request = new Request.Builder().url(PostEngine.url(service.loadDataUrl)).build();
        // The call is a blocking execute, and the try block closes the response whether the
        // download succeeds or fails.
        try (Response response = PostEngine.client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status goes to the same catch as network errors, so it also removes
                // the file.
                throw new IOException("HTTP " + response.code());
            }
            // This is -1 when the server gives no length, and progress then stays 0.
            long length = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(service.apkFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Integer division floors the value. For example, 512 KB received of 2048 KB
                    // gives 25, and an unknown length always gives 0.
                    long progress = length > 0 ? current * 100 / length : 0;
                    // Only a rise in the whole-percent value triggers a notification update and a
                    // non-final broadcast. This holds only as long as lastProgress tracks the last
                    // value reported.
                    if (progress > service.lastProgress) {
                        service.updateProgress(progress);
                        UpdateService.sendUpdateBroadcast(service, current, length, false, service.apkPath);
                    }
                }
            }
            service.cancelNotification();
            // The final counts are sent with the done flag, and the length can be -1 here.
            UpdateService.sendUpdateBroadcast(service, current, length, true, service.apkPath);
        } catch (IOException e) {
            // The partial file is removed so that a later install check never sees a truncated
            // package.
            service.apkFile.delete();
            service.cancelNotification();
        }
        // Reached after both the success path and the IO failure path, so the service ends either
        // way.
        service.stopSelf();
    }
}
