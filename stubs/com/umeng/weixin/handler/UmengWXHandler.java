/*
 * Stand-in for Umeng share's WeChat handler (Umeng share is not served): it owns the WeChat API and
 * the share listener's event handler, which keeps the last answer from WeChat.
 */
package com.umeng.weixin.handler;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;

public class UmengWXHandler {

    private final IWXAPI api = new IWXAPI();
    public PlatformConfig.Platform platform;
    public BaseResp lastResp;
    public BaseReq lastReq;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.platform = platform;
    }

    public IWXAPI getWXApi() {
        return api;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                lastReq = req;
            }

            @Override
            public void onResp(BaseResp resp) {
                lastResp = resp;
            }
        };
    }
}
