/*
 * Shows a push message as a system notification and handles a tap on it. show reads eventId and
 * payload from the message extras and registers a new UMButtonBroadcastReceiver for an action
 * built from the eventId. It then posts a notification whose content intent broadcasts that
 * action. On a tap, the receiver checks the action, unregisters itself, cancels the notification
 * and maps the eventId to a case. For reply, like and system events, it prepends an entry to a
 * JSON list in the "notice_cache" preferences before opening a route. The singleton shares
 * notificationManager and notifyId between show and the receiver.
 */
package com.calvera.baseresource.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.app.NotificationCompat;

import com.calvera.baselibrary.model.message.custom.LikeBean;
import com.calvera.baselibrary.model.message.custom.ReplyBean;
import com.calvera.baselibrary.model.message.custom.SysBean;
import com.calvera.baselibrary.model.message.entity.Payload;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

import mrouter.core.Router;

/**
 * 创建通知栏
 *
 */

public final class UMNotification {

    /**
     * This is an eagerly created singleton. The receiver reads notificationManager and notifyId
     * back from this instance.
     */
    private static UMNotification INSTANCE = new UMNotification();
    /**
     * Used together with the eventId tag in both notify and cancel, so the tag is what tells
     * notifications apart.
     */
    private final int notifyId = 2561;
    /**
     * Overwritten on each show. Earlier receivers stay registered until their own notification is
     * tapped, because each one unregisters itself.
     */
    public UMButtonBroadcastReceiver buttonReceiver;
    private Notification notification;
    /**
     * Package-private so the nested receiver can read it; it is null until show first runs, which
     * the receiver checks.
     */
    NotificationManager notificationManager;
    private final int altNotifyId = 2817;

    private UMNotification() {
    }

    public static UMNotification getInstance() {
        return INSTANCE;
    }

    /**
     * 创建通知
     * @param msg
     * @param title
     * @param content
     */
    public final void show(UMessage msg, String title, String content) {
        // The application context is used so that registration is not tied to an activity and
        // matches the context used in onReceive to unregister.
        Context context = BaseApplicationRes.getContext();
        Map<String, String> extraMap = msg.extra;
        // Both values come from the message extras. payload is passed through unparsed and only
        // read as JSON by the receiver.
        String eventId = extraMap.get("eventId");
        String payload = extraMap.get("payload");
        if (null == eventId) {
            // A missing eventId becomes the empty string, so the action is the bare prefix and the
            // notification tag is empty as well.
            eventId = "";
        }
        // 定义 action标识
        String buttonClickAction = "com.notification.intent.action.ButtonClick" + eventId;
        // 创建广播监听者
        buttonReceiver = new UMButtonBroadcastReceiver();
        // 定义intent 过滤器
        IntentFilter intentFilter = new IntentFilter();
        // 为intent过滤器添加 action
        intentFilter.addAction(buttonClickAction);
        // 注册广播监听者; only senders holding the app's signature permission (the notification's
        // PendingIntent, sent as this app) reach it
        context.registerReceiver(buttonReceiver, intentFilter, "com.calvera.baseresource.permission.NOTIFICATION_CLICK", null);
        // 创建广播intent
        Intent intent = new Intent(buttonClickAction);
        // 为intent添加 按钮id 信息
        intent.putExtra("button_id", 1);
        // eventId
        intent.putExtra("event_id_key", eventId);
        // 载荷
        intent.putExtra("payload_key", payload);
        // 创建 pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(content)
                .setContentTitle(title)
                .setContentIntent(pendingIntent);
        // 获取系统服务
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 生成通知
        notification = mBuilder.build();
        // 点击可清除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Example: two messages with eventId "question_praise" share the tag, so the second
        // replaces the first notification. Their broadcast intents have the same action and
        // request code 1, so FLAG_UPDATE_CURRENT makes the existing PendingIntent carry the newer
        // payload. Different eventIds give separate notifications and separate PendingIntents.
        notificationManager.notify(eventId, notifyId, notification);
    }

    /**
     * 定义个内部 BroadcastReceiver
     * 当接收广播，处理按钮点击事件
     *
     */
    public static class UMButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 获取eventId
            String eventId = intent.getStringExtra("event_id_key");
            // 获取载荷
            String payload = intent.getStringExtra("payload_key");
            // Defaults the same way as show, so the rebuilt action matches the one the receiver
            // was registered for.
            if (null == eventId) {
                eventId = "";
            }
            // 判断是否已按钮发送的广播
            if (!action.equals("com.notification.intent.action.ButtonClick" + eventId)) {
                // Broadcasts with any other action are ignored, leaving the receiver registered.
                return;
            }
            // Defaults to 0, which matches no case, so only intents carrying the button_id that
            // show sets (1) are handled.
            int buttonId = intent.getIntExtra("button_id", 0);
            // 判断按钮id
            switch (buttonId) {
                case 1:
                    // 注销广播并取消通知
                    UMNotification umNotification = UMNotification.getInstance();
                    // Unregistering goes through the same context that show() used for
                    // registerReceiver. Each receiver unregisters itself, so the receivers of
                    // other waiting notifications stay.
                    Context appContext = BaseApplicationRes.getContext();
                    appContext.unregisterReceiver(this);
                    if (null != umNotification.notificationManager) {
                        // Cancels with the same tag and id that show passed to notify; this is
                        // skipped while notificationManager is null.
                        umNotification.notificationManager.cancel(eventId, umNotification.notifyId);
                    }
                    // Turns the eventId string into an index from 0 to 9. An unknown eventId
                    // leaves -1, which matches no case below, so only the unregister and cancel
                    // steps happen.
                    int index = -1;
                    switch (eventId) {
                        case "question_reply":
                            index = 0;
                            break;
                        case "question_praise":
                            index = 1;
                            break;
                        case "system_notice":
                            index = 2;
                            break;
                        case "question_target_doctor":
                            index = 3;
                            break;
                        case "approved_doctor":
                            index = 4;
                            break;
                        case "disapprove_doctor":
                            index = 5;
                            break;
                        case "approved_conference":
                            index = 6;
                            break;
                        case "disapproved_conference":
                            index = 7;
                            break;
                        case "question_unreply_count":
                            index = 8;
                            break;
                        case "user_login_deviceId_change":
                            index = 9;
                            break;
                    }
                    switch (index) {
                        // 回复
                        case 0:
                            // The payload extra is parsed as a Payload, and its payloadId is the
                            // question id used for the route below.
                            Payload reply = JsonUtils.fromJson(payload, Payload.class);
                            String parentId = reply.getPayloadId();
                            // 通知
                            ReplyBean replyBean = new ReplyBean();
                            replyBean.setTime(reply.getCreateDate());
                            replyBean.setContent(reply.getText2());
                            replyBean.setTitle(reply.getText1());
                            replyBean.setNoticeId(reply.getNoticeId());
                            replyBean.setName(reply.getUserName());
                            try {
                                // Any exception while reading the "default" entry of the head
                                // image map leaves the icon URL unset; the rest of the entry is
                                // still stored.
                                replyBean.setIconUrl((String) reply.getHeadSpecImageMap().get("default"));
                            } catch (Exception e) {
                                // ignore
                            }
                            replyBean.setQuestionId(reply.getPayloadId());
                            replyBean.setStatus(reply.getStatus());
                            // "reply_list" defaults to "[]", so the first stored reply starts from
                            // an empty list.
                            String replies = context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .getString("reply_list", "[]");
                            List<ReplyBean> replyList = JsonUtils.parseList(
                                    replies,
                                    ReplyBean.class
                            );
                            // Inserting at index 0 keeps the newest entry first in the stored
                            // list.
                            replyList.add(0, replyBean);
                            // apply writes the updated list asynchronously, so the route opens
                            // without waiting for the write.
                            context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString(
                                    "reply_list",
                                            JsonUtils.toJson(replyList))
                                    .apply();
                            // Opens question detail for the question named by the payload.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_QUESTION_DETAIL + "?question_id=" + parentId);
                            break;
                        // 点赞
                        case 1:
                            // Follows the same steps as the reply case, but without a title, and
                            // stores the entry under "like_list".
                            Payload like = JsonUtils.fromJson(payload, Payload.class);
                            // 通知
                            LikeBean likeBean = new LikeBean();
                            likeBean.setTime(like.getCreateDate());
                            likeBean.setContent(like.getText2());
                            likeBean.setNoticeId(like.getNoticeId());
                            likeBean.setName(like.getUserName());
                            try {
                                likeBean.setIconUrl((String) like.getHeadSpecImageMap().get("default"));
                            } catch (Exception e) {
                                // ignore
                            }
                            likeBean.setQuestionId(like.getPayloadId());
                            likeBean.setStatus(like.getStatus());

                            // Read with a default of "[]", just like the reply list.
                            String likes = context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .getString("like_list", "[]");
                            List<LikeBean> likeList = JsonUtils.parseList(
                                    likes,
                                    LikeBean.class
                            );
                            likeList.add(0, likeBean);
                            context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString(
                                    "like_list",
                                            JsonUtils.toJson(likeList))
                                    .apply();

                            // Routes to the same question detail screen as a reply, using the
                            // payloadId.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_QUESTION_DETAIL + "?question_id=" + like.getPayloadId());
                            break;
                        // 系统
                        case 2:
                            // The system entry has no name or icon, only title, content, ids, time
                            // and status.
                            Payload sys = JsonUtils.fromJson(payload, Payload.class);
                            // 通知
                            SysBean sysBean = new SysBean();
                            sysBean.setTime(sys.getCreateDate());
                            sysBean.setTitle(sys.getText1());
                            sysBean.setContent(sys.getText2());
                            sysBean.setNoticeId(sys.getNoticeId());
                            sysBean.setQuestionId(sys.getPayloadId());
                            sysBean.setStatus(sys.getStatus());

                            // "system_list" defaults to "[]", so the first system notice starts
                            // from an empty list.
                            String sysText = context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .getString("system_list", "[]");
                            List<SysBean> sysList = JsonUtils.parseList(
                                    sysText,
                                    SysBean.class
                            );
                            sysList.add(0, sysBean);
                            context.getSharedPreferences("notice_cache", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString(
                                    "system_list",
                                            JsonUtils.toJson(sysList))
                                    .apply();

                            // eventId here is always "system_notice", since index 2 only comes
                            // from that string.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_SYSTEM_NOTICE + "?event_id=" + eventId);
                            break;
                        // 指定医生的问题
                        case 3:
                            // Only opens the question; nothing is cached for this event.
                            Payload target = JsonUtils.fromJson(payload, Payload.class);
                            String questionId = target.getPayloadId();
                            Router.Holder.getInstance().open(AppConstants.ROUTER_QUESTION_DETAIL + "?question_id=" + questionId);
                            break;
                        // 专家审核通过
                        case 4:
                            // Both doctor review outcomes (cases 4 and 5) open the same route
                            // without reading the payload.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_DOCTOR_AUTH);
                            break;
                        // 专家审核不通过
                        case 5:
                            Router.Holder.getInstance().open(AppConstants.ROUTER_DOCTOR_AUTH);
                            break;
                        // 会议审核通过
                        case 6:
                            // The conference id for the route is the payloadId; approval and
                            // rejection open the same detail screen.
                            Payload approvedConference = JsonUtils.fromJson(payload, Payload.class);
                            Router.Holder.getInstance().open(AppConstants.ROUTER_CONFERENCE_DETAIL + "?conference_id=" + approvedConference.getPayloadId());
                            break;
                        // 会议审核不通过
                        case 7:
                            Payload disApprovedConference = JsonUtils.fromJson(payload, Payload.class);
                            Router.Holder.getInstance().open(AppConstants.ROUTER_CONFERENCE_DETAIL + "?conference_id=" + disApprovedConference.getPayloadId());
                            break;
                        // 未回复的问题数
                        case 8:
                            // Opens the unreplied question list without reading the payload.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_QUESTION_UNREPLY);
                            break;
                        // 换设备登录通知
                        case 9:
                            // Opens the login route, again without reading the payload.
                            Router.Holder.getInstance().open(AppConstants.ROUTER_LOGIN);
                            break;
                    }
                    // Leaves the button_id switch once the event-specific handling is done.
                    break;
            }
        }
    }
}
