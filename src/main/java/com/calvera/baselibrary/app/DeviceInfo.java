/*
 * Screen height in pixels, read once from the system display metrics when the class loads.
 */
package com.calvera.baselibrary.app;

import android.content.res.Resources;

/**
 * 屏幕尺寸（像素）
 */
public class DeviceInfo {

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
