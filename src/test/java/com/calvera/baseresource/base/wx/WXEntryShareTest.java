/*
 * Checks that a WeChat response delivered to the share entry activity reaches the WeChat share
 * handler, and that the activity then finishes. The Intent is built the way WeChat would address
 * the wxapi entry activity, carrying the command type and error code extras that the SDK reads its
 * response from.
 */
package com.calvera.baseresource.base.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvera.baseresource.social.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.weixin.handler.UmengWXHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryShareTest {

    @Test
    public void wechatAnswerGoesToTheShareHandlerAndTheScreenCloses() {
        Intent fromWechat = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.calvera.baseresource.wxapi.WXEntryActivity")
                .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", -2);
        WXEntryShareActivity activity = Robolectric.buildActivity(WXEntryShareActivity.class, fromWechat).setup().get();
        // The handler is fetched from the ShareManager for this activity. The response it last
        // received, and the platform it is bound to, must match the error code sent and WEIXIN.
        UmengWXHandler handler = (UmengWXHandler) ShareManager.get(activity).getHandler(SHARE_MEDIA.WEIXIN);
        assertEquals(-2, handler.lastResp.errCode);
        assertEquals(SHARE_MEDIA.WEIXIN, handler.platform.name);
        assertTrue(activity.isFinishing());
    }
}
