/*
 * Keeps a userId cookie for web pages. A null url targets AppConfig.baseUrl, and "userId=<id>" is
 * written only when someone is logged in and the stored cookie lacks that pair. flushCookies
 * writes whatever has been set to storage.
 */
package core.common.util.helper;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;

/**
 * 网页用的登录 cookie：已登录时把用户 id 写到后台地址下（已是该用户则不写）
 */
public class CookieHelper {

    public static void updateCookieIfNeed(Context context, String url) {
        String target = url == null ? AppConfig.baseUrl : url;
        String userId = LoginUtils.getUserId(context);
        String cookie = CookieManager.getInstance().getCookie(target);
        // When no one is logged in, any existing cookie is left as it is.
        if (userId != null && (cookie == null || !cookie.contains("userId=" + userId))) {
            CookieManager.getInstance().setCookie(target, "userId=" + userId);
        }
    }

    /** 把 cookie 写入存储，页面里的网页随即可用 */
    public static void flushCookies(Activity activity) {
        CookieManager.getInstance().flush();
    }
}
