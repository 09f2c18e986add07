/*
 * Shows a toast with the given text, either short by default or for the given duration. It must
 * run on a thread with a Looper, usually the main thread.
 */
package com.calvera.baselibrary.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
