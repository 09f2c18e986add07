/*
 * Runtime permission checks. Each public method checks a fixed group of permissions and, if any is
 * missing, requests the whole group under its own request code. The answer arrives later in the
 * activity's onRequestPermissionsResult, where REQUEST_CAMERA or REQUEST_STORAGE tells the
 * requests apart. A false return only means a request was started, not that the user refused.
 */
package com.calvera.baselibrary.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：已授予返回 true，否则向用户申请并返回 false
 */
public class PermissionUtil {

    /**
     * Distinct codes let the activity tell which request returned.
     */
    public static final int REQUEST_CAMERA = 5001;
    public static final int REQUEST_STORAGE = 5002;

    public static boolean checkCamera(Activity activity) {
        return check(activity, REQUEST_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkStorage(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole group, not just the missing permission, and stops checking at
                // the first one missing.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
