/* Stand-in for Umeng share's logger (Umeng share is not served): writes to the platform log. */
package com.umeng.socialize.utils;

public class Log {

    public static void um(String msg) {
        android.util.Log.d("umeng", msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
