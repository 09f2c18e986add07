/*
 * Sends a plain-text share intent restricted to one app package chosen by platform. When that app
 * can't handle it, the method shows a toast and returns false.
 */
package com.calvera.baseresource.module.share;

import android.app.Activity;
import android.content.Intent;

import com.calvera.baselibrary.tools.ToastUtil;

/**
 * 把链接分享到 QQ 或微信：交给本机已安装的应用（系统分享），未安装时提示
 */
public class ShareUtils {

    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIXIN = "weixin";

    public static boolean share(Activity activity, String platform, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is the title, a newline, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        boolean qq = PLATFORM_QQ.equals(platform);
        // Any platform other than PLATFORM_QQ, including null or an unknown value, targets the
        // weixin package.
        intent.setPackage(qq ? "com.tencent.mobileqq" : "com.tencent.mm");
        // resolveActivity gives null when no activity in that package accepts ACTION_SEND. This
        // detects a missing app before startActivity is called.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show(activity, qq ? "未安装QQ" : "未安装微信");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
