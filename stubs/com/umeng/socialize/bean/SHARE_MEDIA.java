/* Stand-in for Umeng share's platform enum (Umeng share is not served): the platform the app uses. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
