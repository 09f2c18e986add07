package app.support.common.base;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class FileManager {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
