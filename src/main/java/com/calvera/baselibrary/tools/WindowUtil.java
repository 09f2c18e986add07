/*
 * Changes the alpha of an activity's window, e.g. to dim it while a popup is open.
 */
package com.calvera.baselibrary.tools;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口外观
 */
public class WindowUtil {

    /**
     * 设置窗口透明度（弹出框时变暗，1 为恢复）
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The attributes must be set back for the change to take effect; editing params alone
        // changes nothing visible.
        activity.getWindow().setAttributes(params);
    }
}
