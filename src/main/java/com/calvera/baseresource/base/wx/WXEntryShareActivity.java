/*
 * Receives WEIXIN callbacks for sharing. On creation and on each new intent, it fetches the WEIXIN
 * handler from ShareManager, initialises it with the platform config, and lets the handler's WX
 * API dispatch the intent back to onReq or onResp. Both callbacks forward to the handler's event
 * handler and then finish the activity, so it closes after one callback.
 */
package com.calvera.baseresource.base.wx;

import android.content.Intent;
import android.os.Bundle;

import com.calvera.baseresource.social.share.ShareManager;
import com.calvera.baseresource.base.BaseActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.umeng.weixin.handler.UmengWXHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryShareActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and replaced in onNewIntent; onReq and onResp skip forwarding while it is
     * null.
     */
    protected UmengWXHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager shareManager = ShareManager.get(getApplicationContext());
        Log.um("WXCallbackActivity");
        // The WEIXIN handler is fetched and initialised before the intent is handled, since
        // handleWxIntent goes through its getWXApi().
        handler = (UmengWXHandler) shareManager.getHandler(SHARE_MEDIA.WEIXIN);
        handler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        handleWxIntent(getIntent());
    }

    private void handleWxIntent(Intent intent) {
        handler.getWXApi().handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that
        // started the activity.
        setIntent(intent);

        ShareManager shareManager = ShareManager.get(getApplicationContext());

        // Fetched and initialised again for each new intent, just as in onCreate, before the
        // intent is dispatched.
        handler = (UmengWXHandler) shareManager.getHandler(SHARE_MEDIA.WEIXIN);
        Log.e(TAG, "handleid=" + handler);
        handler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));

        handleWxIntent(intent);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response is not forwarded, yet the activity still finishes below.
        if (null != handler && null != baseResp) {
            try {
                handler.getWXEventHandler().onResp(baseResp);
            } catch (Exception e) {

            }
        }

        // Reached whether or not forwarding threw, because the exception is caught above.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (null != handler) {
            handler.getWXEventHandler().onReq(req);
        }
        finish();
    }
}
