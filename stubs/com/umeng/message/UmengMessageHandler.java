/*
 * Stand-in for the Umeng push SDK's message handler: the push channel calls
 * dealWithNotificationMessage for each notification message that arrives. The SDK's own
 * notification is not rebuilt, so the base handler shows nothing; the app's handler overrides it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
