/*
 * Screen density from the system display metrics, read once when the class loads.
 */
package com.calvera.baselibrary.config;

import android.content.res.Resources;

/**
 * 屏幕密度
 */
public class DisplayConfig {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
