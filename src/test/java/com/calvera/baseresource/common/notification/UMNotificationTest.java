package com.calvera.baseresource.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calvera.baselibrary.model.message.custom.ReplyBean;
import com.calvera.baselibrary.model.message.custom.SysBean;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UMNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification manager whose shadow records posted and cancelled notifications.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A screen registered for the route, as a module's manifest entry would be. */
    private void registerScreen(String path) {
        // The activity name is built from the route, so "/question/detail" becomes
        // "com.calvera.screen.question.detail".
        ComponentName screen = new ComponentName(app, "com.calvera.screen" + path.replace('/', '.'));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("calvera");
        filter.addDataAuthority("biz", null);
        filter.addDataPath(path, 0);
        try {
            // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked
            // so the helpers stay free of throws clauses.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A push message handed to the push SDK, which passes it to the handler the application registered. */
    private Notification push(String eventId, String payload, String title) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = "点击查看";
        msg.extra = new HashMap<>();
        msg.extra.put("eventId", eventId);
        msg.extra.put("payload", payload);
        // The eventId and payload extras decide where a tap leads. The payload is a JSON string
        // that the handler parses.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        // Looked up by tag and id, so a second push with a different event id gets its own
        // notification.
        Notification shown = shadowOf(manager).getNotification(eventId, 2561);
        assertEquals(title, shadowOf(shown).getContentTitle().toString());
        return shown;
    }

    /** A tap on a notification, which then goes away. */
    private void tap(Notification shown, String eventId) throws Exception {
        // Firing the PendingIntent only queues work. Idling the main looper runs the tap handling
        // before the removal is checked.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(eventId, 2561));
    }

    private void pushAndTap(String eventId, String payload, String title) throws Exception {
        tap(push(eventId, payload, title), eventId);
    }

    @Test
    public void twoWaitingNotificationsEachOpenTheirQuestion() throws Exception {
        // Both notifications are pushed before either is tapped, so each must keep its own
        // payload. A shared pending intent would open the same question twice.
        Notification reply = push("question_reply", "{\"payloadId\":\"question-1\"}", "您的问题有新回复");
        Notification asked = push("question_target_doctor", "{\"payloadId\":\"question-2\"}", "有人向您提问");
        tap(reply, "question_reply");
        // Without a registered screen the tap still starts an activity carrying the question id
        // extra.
        assertEquals("question-1", shadowOf(app).getNextStartedActivity().getStringExtra("question_id"));
        tap(asked, "question_target_doctor");
        assertEquals("question-2", shadowOf(app).getNextStartedActivity().getStringExtra("question_id"));
    }

    @Test
    public void replyTapStoresTheNoticeAndOpensTheQuestion() throws Exception {
        registerScreen("/question/detail");
        pushAndTap("question_reply", "{\"payloadId\":\"q-7\",\"text1\":\"高血压用药\",\"text2\":\"建议复查血压\",\"userName\":\"王医生\",\"noticeId\":\"n-1\",\"createDate\":\"2026-12-01 10:00:00\",\"headSpecImageMap\":{\"default\":\"/files/head.png\"}}", "您的问题有新回复");

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The route URI carries the payload id as the question_id query parameter, and the same id
        // is also put as an extra.
        assertEquals("calvera://biz/question/detail?question_id=q-7", opened.getDataString());
        assertEquals("q-7", opened.getStringExtra("question_id"));
        // A reply tap stores the notice in the cached reply list. text2 becomes its content and
        // the "default" head image becomes its icon URL.
        List<ReplyBean> replies = JsonUtils.parseList(app.getSharedPreferences("notice_cache", 0).getString("reply_list", null), ReplyBean.class);
        assertEquals(1, replies.size());
        assertEquals("建议复查血压", replies.get(0).getContent());
        assertEquals("/files/head.png", replies.get(0).getIconUrl());
    }

    @Test
    public void systemNoticesAreCachedNewestFirst() throws Exception {
        registerScreen("/notice/system");
        pushAndTap("system_notice", "{\"noticeId\":\"n-2\",\"text1\":\"年会通知\",\"text2\":\"年会将于下月召开\"}", "系统通知");
        pushAndTap("system_notice", "{\"noticeId\":\"n-3\",\"text1\":\"缴费提醒\",\"text2\":\"请及时缴纳会费\"}", "系统通知");

        // Two taps, each adding one system notice to the cache, leave a list of two.
        List<SysBean> notices = JsonUtils.parseList(app.getSharedPreferences("notice_cache", 0).getString("system_list", null), SysBean.class);
        assertEquals(2, notices.size());
        // The newest notice is put at index 0, so the second push comes first.
        assertEquals("缴费提醒", notices.get(0).getTitle());
        // A system-notice route carries the event id rather than a notice id, so both taps produce
        // the same URI.
        assertEquals("calvera://biz/notice/system?event_id=system_notice", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
