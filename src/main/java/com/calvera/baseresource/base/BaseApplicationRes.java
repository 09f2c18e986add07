/*
 * Application entry point that keeps the application context in a static field. At startup it
 * registers the push message handler, then initialises the router, login storage and image loader
 * in that order.
 */
package com.calvera.baseresource.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，持有全局 Context
 */
public class BaseApplicationRes extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the initialisers below can use getContext. The field is null until onCreate
        // runs.
        context = getApplicationContext();
        com.umeng.message.PushAgent.getInstance(this).setMessageHandler(new com.calvera.baseresource.common.notification.UMMessageHandler());
        mrouter.core.Router.getInstance().init(this);
        com.calvera.baselibrary.account.LoginUtils.init(this);
        com.calvera.baselibrary.engine.image.ImageLoader.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
