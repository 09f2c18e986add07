/*
 * Exercises the knowledge market screens against a fresh backend per test: the group home, search,
 * the lesson list, the buying flow and the lesson screen. openList launches
 * CourseListActivityDeprecated with the same repositoryId and key extras that the home and search
 * screens put into their intents, so list checks start exactly where those screens hand off. title
 * reads a lesson's title from the list adapter, and row waits for a rendered list row. Activities
 * started along the way are taken from Robolectric's shadow and rebuilt by hand, so each step of a
 * flow is checked on its own. Tests that call signIn first cover the signed-in paths; the others
 * see the signed-out behaviour.
 */
package com.calvera.knowledge.market.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.common.pay.SingleNativePayActivity;
import com.calvera.school.ui.util.video.JCVideoPlayerStandard;
import com.calvera.knowledge.R;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeMarketTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in the backend's user-1. It must run before a screen is opened, because the buy tests
     * rely on the screen seeing the signed-in user.
     */
    private void signIn() {
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    /**
     * Either extra may be null; the later launch in listNarrowsByGroupAndKeywordAndKeepsTheGroup
     * passes nulls to reach the stored-group fallback.
     */
    private CourseListActivityDeprecated openList(String repositoryId, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivityDeprecated.class)
                .putExtra("repositoryId", repositoryId).putExtra("key", key);
        return Robolectric.buildActivity(CourseListActivityDeprecated.class, intent).setup().get();
    }

    private static String title(CourseListActivityDeprecated activity, int position) {
        return ((KBLesson) activity.lessonAdapter.getItem(position)).getBaseInfo().getTitle();
    }

    /**
     * List rows exist only after layout, so this waits until enough children are present.
     * getChildAt counts visible children, so position is measured from the first visible row, not
     * from the adapter start.
     */
    private static View row(CourseListActivityDeprecated activity, int position) {
        ListView list = activity.refreshListView.getRefreshableView();
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void marketHomeOpensGroupsAndSearchOpensTheList() {
        // entry_data is a JSON object whose name becomes the screen title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KnowLedgeActivity.class).putExtra("entry_data", "{\"name\":\"医学超市\"}");
        KnowLedgeActivity home = Robolectric.buildActivity(KnowLedgeActivity.class, start).setup().get();
        assertEquals("医学超市", home.getTitle().toString());
        ListView groups = home.findViewById(R.id.knowledge_main_list);
        // The group adapter is set only after the load finishes, so the wait covers both a null
        // adapter and a partial count.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        // Clicking position 1 opens the lesson list for that group and passes its id, kb-repo-1,
        // as repositoryId.
        groups.performItemClick(null, 1, 1);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseListActivityDeprecated.class.getName(), list.getComponent().getClassName());
        assertEquals("kb-repo-1", list.getStringExtra("repositoryId"));

        home.findViewById(R.id.base_title_right).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((TextView) searchActivity.findViewById(R.id.base_search_input)).setText("高血压");
        searchActivity.findViewById(R.id.base_title_right).performClick();
        Intent result = shadowOf(searchActivity).getNextStartedActivity();
        assertEquals(CourseListActivityDeprecated.class.getName(), result.getComponent().getClassName());
        assertEquals("高血压", result.getStringExtra("key"));
        // Search keeps its history in the search_history preferences under lesson_history, and the
        // submitted keyword must be stored there.
        assertTrue(searchActivity.getSharedPreferences("search_history", 0).getString("lesson_history", "").contains("高血压"));
    }

    @Test
    public void listNarrowsByGroupAndKeywordAndKeepsTheGroup() {
        // Opened with both a group and a keyword, the list holds only lessons that match both: 2
        // of them.
        CourseListActivityDeprecated activity = openList("kb-repo-1", "高血压");
        await(() -> activity.lessonAdapter.getCount() == 2);
        assertEquals("围手术期高血压处理", title(activity, 0));
        assertEquals("高血压诊疗指南解读", title(activity, 1));
        LinearLayout strip = activity.findViewById(R.id.llGroup);
        // The llGroup strip shows the group path, two entries here; clicking the second narrows
        // the list to that subgroup, leaving 1 lesson.
        assertEquals(2, strip.getChildCount());
        assertEquals("外科学", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        await(() -> activity.lessonAdapter.getCount() == 1);
        assertEquals("围手术期高血压处理", title(activity, 0));

        // The parent group stays in preferences: a later launch without one lists its lessons.
        CourseListActivityDeprecated later = openList(null, null);
        // Without a repository id, the list falls back to the group kept in preferences and shows
        // its 9 lessons.
        await(() -> later.lessonAdapter.getCount() == 9);
        // "all" lists every lesson, but the first load stops at 10.
        CourseListActivityDeprecated all = openList("all", null);
        await(() -> all.lessonAdapter.getCount() == 10);
        all.refreshListView.loadMore();
        // One loadMore brings the remaining 2, for 12 in total.
        await(() -> all.lessonAdapter.getCount() == 12);
    }

    @Test
    public void buySignedOutAsksForSignIn() {
        // No signIn here, so buying must take the signed-out path.
        CourseListActivityDeprecated activity = openList("all", null);
        await(() -> activity.lessonAdapter.getCount() > 0);
        row(activity, 0).findViewById(R.id.toBuy).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Instead of a price dialog or a started activity, the Router logs the login route it was
        // asked to open.
        assertTrue(ShadowLog.getLogsForTag("Router").stream().anyMatch(l -> l.msg.contains("calvera://biz/user/login")));
    }

    @Test
    public void buySignedInReachesThePayScreenAndMarksTheLessonBought() {
        signIn();
        CourseListActivityDeprecated activity = openList("all", null);
        await(() -> activity.lessonAdapter.getCount() > 0);
        // Signed in, the buy button raises a price dialog for row 0.
        row(activity, 0).findViewById(R.id.toBuy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first line of the dialog message is the price after a label prefix; stripping the
        // prefix leaves the amount string.
        assertEquals("￥10.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().split("\n")[0].replace("价格：", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button creates orders on the backend before the pay screen starts, so the
        // launch is awaited; peek leaves the intent queued for the getNextStartedActivity call
        // below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.calvera.baseresource.common.pay.SingleNativePayActivity", pay.getComponent().getClassName());
        // payment_order_data carries the PaymentOrder as JSON; its business type and amount must
        // match the lesson's price of 10.0.
        PaymentOrder order = JsonUtils.fromJson(pay.getStringExtra("payment_order_data"), PaymentOrder.class);
        assertEquals("kb_lesson_market_sale", order.getBusinessOrderType());
        assertEquals(10.0, order.getAmount(), 0);
        // businessOrderId points to the backend sale order, which names kb-lesson-12, showing row
        // 0 is that lesson; the payment order's own id leads to an order owned by user-1.
        JsonObject sale = server.find("knowledge/sale_order", order.getBusinessOrderId());
        assertEquals("kb-lesson-12", sale.get("lessonId").getAsString());
        assertEquals("user-1", server.find("order", order.getId()).get("userId").getAsString());

        // Feeding back a success result, as the pay screen would, marks row 0's permission valid
        // right away.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertTrue(((KBLesson) activity.lessonAdapter.getItem(0)).getPermission().getValid());
        View bought = row(activity, 0);
        // The row's status text updates after the permission change, so it is awaited rather than
        // read at once.
        await(() -> "已购买".contentEquals(((TextView) bought.findViewById(R.id.lessonStatus)).getText()));
        assertEquals(View.GONE, bought.findViewById(R.id.llToBuy).getVisibility());
    }

    @Test
    public void lessonPaidByBalanceStaysBoughtAndOpensItsLesson() {
        signIn();
        // ExpertAuthHolder.sharedPreferences is cleared before the knowledge_pay_rule entry is
        // written to config_base; the rule allows the balance channel, which the pay screen steps
        // below rely on.
        ExpertAuthHolder.sharedPreferences = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("config_base", 0).edit()
                .putString("knowledge_pay_rule", "[{\"payChannel\":\"balance\",\"allow\":true}]").commit();
        CourseListActivityDeprecated activity = openList("all", null);
        await(() -> activity.lessonAdapter.getCount() > 0);
        row(activity, 0).findViewById(R.id.toBuy).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        Activity payScreen = Robolectric.buildActivity(SingleNativePayActivity.class, pay).setup().get();
        // Picks balance payment and then confirms it with tvBtnSure.
        payScreen.findViewById(R.id.llBalancePay).performClick();
        payScreen.findViewById(R.id.tvBtnSure).performClick();
        // Running the main looper's queued work lets the confirmation dialog appear before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog completes the payment, after which the pay screen finishes itself.
        await(payScreen::isFinishing);
        assertEquals("success", shadowOf(payScreen).getResultIntent().getStringExtra("pay_result"));

        // Opened again, the list gets the buyer's permission from the backend.
        CourseListActivityDeprecated again = openList("all", null);
        // A fresh list reloads from the backend, so a valid permission here shows the purchase was
        // stored, not just marked locally.
        await(() -> again.lessonAdapter.getCount() > 0);
        assertTrue(((KBLesson) again.lessonAdapter.getItem(0)).getPermission().getValid());
        assertEquals("已购买", ((TextView) row(again, 0).findViewById(R.id.lessonStatus)).getText().toString());
        // Clicking the bought row opens the lesson screen, passing its id as lessonId.
        again.refreshListView.getRefreshableView().performItemClick(row(again, 0), 0, 0);
        Intent learn = shadowOf(again).getNextStartedActivity();
        assertEquals("kb-lesson-12", learn.getStringExtra("lessonId"));

        LearnActivity lesson = Robolectric.buildActivity(LearnActivity.class, learn).setup().get();
        LinearLayout resources = lesson.findViewById(R.id.lesson_resources);
        // The lesson's resources load asynchronously; 2 are expected for this bought lesson.
        await(() -> resources.getChildCount() == 2);
        assertEquals("线上课程", lesson.getTitle().toString());
        assertEquals("疫苗接种与免疫规划", ((TextView) lesson.findViewById(R.id.lesson_title)).getText().toString());
        assertEquals("第二节 接种禁忌", ((TextView) resources.getChildAt(1)).getText().toString());
    }

    @Test
    public void lessonScreenPlaysFreeLessonsAndAsksToBuyTheOthers() {
        signIn();
        LearnActivity unbought = Robolectric.buildActivity(LearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class).putExtra("lessonId", "kb-lesson-12")).setup().get();
        // lesson is set once loading finishes; this lesson is not bought, so the tip shows and no
        // resources are listed.
        await(() -> unbought.lesson != null);
        assertEquals(View.VISIBLE, unbought.findViewById(R.id.lesson_tip).getVisibility());
        assertEquals(0, ((LinearLayout) unbought.findViewById(R.id.lesson_resources)).getChildCount());

        LearnActivity free = Robolectric.buildActivity(LearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnActivity.class).putExtra("lessonId", "kb-lesson-11")).setup().get();
        LinearLayout resources = free.findViewById(R.id.lesson_resources);
        // This lesson is free, so its single resource is listed and the tip stays hidden.
        await(() -> resources.getChildCount() == 1);
        assertEquals(View.GONE, free.findViewById(R.id.lesson_tip).getVisibility());
        JCVideoPlayerStandard player = free.findViewById(R.id.vPlay);
        // The player's data source is set to the lesson video before any click.
        assertEquals("http://media.example.com/knowledge/lesson-11.mp4", player.jzDataSource.getCurrentUrl().toString());
        resources.getChildAt(0).performClick();
        // Clicking the resource row starts playback, which moves the player to STATE_PREPARING.
        assertEquals(JCVideoPlayerStandard.STATE_PREPARING, player.state);
    }
}
