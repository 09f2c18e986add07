/*
 * Screen width in pixels and density, captured once from the system display metrics at class load
 * and not updated afterwards, for example after rotation.
 */
package com.calvera.baselibrary.app;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度（像素）与密度
 */
public class ScreenInfo {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static int screenWidth = METRICS.widthPixels;

    public static float density = METRICS.density;
}
