/*
 * Status bar helpers. setStatusBar falls back to black and needs a non-null activity. setup falls
 * back to colorPrimaryDark and does nothing for a null activity. hideTop and showTop add and clear
 * the fullscreen window flag, which hides and restores the bar.
 */
package core.lib.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.calvera.baseresource.R;

/**
 * 状态栏：颜色，及下拉时隐藏、恢复
 */
public class StatusBarHelper {

    /**
     * 设置状态栏颜色，null 为黑色
     */
    public static void setStatusBar(Activity activity, Integer color) {
        activity.getWindow().setStatusBarColor(color == null ? Color.BLACK : color);
    }


    /**
     * 状态栏设为给定颜色，null 时为主色
     */
    public static void setup(Activity activity, Integer color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color != null ? color : ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    public static void hideTop(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showTop(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
