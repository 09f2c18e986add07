/*
 * Stand-in for the Umeng push SDK's agent (com.umeng.umsdk:push): the served AAR's classes do not
 * load in the host, and the push service behind it is not rebuilt. The app registers its message
 * handler here; the push channel (a try or a test) hands each arriving message to that handler.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private UmengMessageHandler messageHandler;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
