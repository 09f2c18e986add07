/*
 * Acts on the result of checking a downloaded package: a failed check deletes the file, and a
 * passed check hands it to UpdateManager.installApk.
 */
package app.shared.resource.common.version;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 安装包检查结果：完整则在主线程交给安装，损坏则删掉
 */
public class InstallCallback {

    private final UpdateManager updateManager;
    private final File apkFile;

    public InstallCallback(UpdateManager updateManager, File apkFile) {
        this.updateManager = updateManager;
        this.apkFile = apkFile;
    }

    public void onChecked(boolean valid) {
        if (!valid) {
            apkFile.delete();
            return;
        }
        // Posting to the main looper lets onChecked be called from any thread, because installApk
        // starts an activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateManager.installApk(apkFile);
            }
        });
    }
}
