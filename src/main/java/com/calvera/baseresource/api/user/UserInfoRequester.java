/*
 * Re-fetches the logged-in user by posting their id to /user/query. A returned user is stored
 * through LoginUtils.login before the caller's listener gets the result, and failures are passed
 * through unchanged.
 */
package com.calvera.baseresource.api.user;

import android.content.Context;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.google.gson.JsonElement;

/**
 * 重新读取登录用户（如支付后的账户余额），存入用户存储后回调
 */
public class UserInfoRequester {

    public static void requestUserInfo(final Context context, final NetResponseListener listener) {
        BaseQO qo = new BaseQO();
        qo.setId(LoginUtils.getUserId(context));
        // Asks for a single object rather than a page.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/user/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                JsonElement user = jsonResultO.getObject(JsonElement.class);
                if (user != null) {
                    // Stored before the caller's onSuccess runs, so that callback runs after the
                    // store step.
                    LoginUtils.login(context, user);
                }
                // Called even when the reply holds no user.
                listener.onSuccess(jsonResultO);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                listener.onFailed(jsonResultO);
            }
        });
    }
}
