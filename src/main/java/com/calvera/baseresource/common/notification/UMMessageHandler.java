/*
 * Push-message handler that shows each arriving notification message through UMNotification, using
 * its title and text, in place of the SDK's own handling, since super is not called.
 */
package com.calvera.baseresource.common.notification;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息的处理：每条到达的消息用 {@link UMNotification} 显示在通知栏（应用启动时向推送 SDK 注册）
 */
public class UMMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        UMNotification.getInstance().show(msg, msg.title, msg.text);
    }
}
