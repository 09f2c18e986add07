/*
 * Checks a downloaded package before install by opening it as a zip archive and looking for the
 * manifest entry. The outcome is passed to the callback.
 */
package app.shared.library.util;

import app.shared.resource.common.version.InstallCallback;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 安装前检查安装包：能作为压缩包打开且含 AndroidManifest.xml（下载完整），结果交给回调
 */
public class InstallTask implements Runnable {

    private final File apk;
    private final InstallCallback callback;

    public InstallTask(File apk, InstallCallback callback) {
        this.apk = apk;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean valid;
        try (ZipFile zip = new ZipFile(apk)) {
            valid = zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            valid = false;
        }
        // The callback runs on whatever thread executes run, so it is not the main thread when the
        // task is submitted to an executor.
        callback.onChecked(valid);
    }
}
