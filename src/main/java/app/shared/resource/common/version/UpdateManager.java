/*
 * Holds update state for the whole process and launches package installs. getInstance stores the
 * application context in a static field on every call and creates the single instance on first
 * use. installApk then uses that stored context to open the system installer with a file URI.
 */
package app.shared.resource.common.version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 版本更新的状态与安装：安装交给系统的安装程序
 */
public class UpdateManager {

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private static UpdateManager instance;

    public String messagePrefix = "";
    public int updateType;
    public boolean silentInstall;

    public static synchronized UpdateManager getInstance(Context context) {
        UpdateManager.context = context.getApplicationContext();
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Clears the prefix and type but leaves silentInstall as it was.
     */
    public void resetState() {
        messagePrefix = "";
        updateType = 0;
    }

    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required because the stored context is an application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
