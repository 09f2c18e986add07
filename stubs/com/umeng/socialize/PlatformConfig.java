/* Stand-in for Umeng share's platform settings (Umeng share is not served): one entry per platform. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA name;

        Platform(SHARE_MEDIA name) {
            this.name = name;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform(media);
    }
}
