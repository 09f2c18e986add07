/*
 * Reads this app's versionCode from PackageManager and widens it to long. It returns 0 when the
 * package lookup fails.
 */
package compat.app.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的版本
 */
public class VersionUtils {

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
