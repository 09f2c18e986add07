/*
 * Process-wide singleton holding one handler object per share platform. Only WEIXIN is registered,
 * so every other medium returns null.
 */
package com.calvera.baseresource.social.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.weixin.handler.UmengWXHandler;

import java.util.EnumMap;

/**
 * 分享：每个平台一个处理者（微信为 UmengWXHandler），全应用共用
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private final EnumMap<SHARE_MEDIA, Object> handlers = new EnumMap<>(SHARE_MEDIA.class);

    private ShareManager() {
        handlers.put(SHARE_MEDIA.WEIXIN, new UmengWXHandler());
    }

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static ShareManager get(Context context) {
        return INSTANCE;
    }

    public Object getHandler(SHARE_MEDIA media) {
        return handlers.get(media);
    }
}
