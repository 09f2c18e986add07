package core.lib.base.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * 状态栏
 */
public class StatusBarHelper {

    /**
     * 设置状态栏颜色，null 为黑色
     */
    public static void setStatusBar(Activity activity, Integer color) {
        activity.getWindow().setStatusBarColor(color == null ? Color.BLACK : color);
    }
}
