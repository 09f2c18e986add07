/*
 * Stand-in for the WeChat SDK's API (the SDK is not served): handleIntent reads what the WeChat app
 * put in the intent that started the callback activity (_wxapi_command_type, and
 * _wxapi_baseresp_errcode for an answer) and hands a request or an answer to the handler.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class IWXAPI {

    /**
     * In the WeChat SDK the API is an interface whose handleIntent builds the concrete request or
     * answer class for the command type; this stub fills in only the type and error code.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        int type = intent.getIntExtra("_wxapi_command_type", 0);
        if (intent.hasExtra("_wxapi_baseresp_errcode")) {
            BaseResp resp = new BaseResp();
            resp.type = type;
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
            handler.onResp(resp);
        } else {
            BaseReq req = new BaseReq();
            req.type = type;
            handler.onReq(req);
        }
        return true;
    }
}
