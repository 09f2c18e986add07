/*
 * Covers the continuing-education screens: the course list with keyword search, free and paid
 * applications, payment by balance, the course detail with its resources and downloads, the
 * credits screen, and paging after a network failure. setUp starts a fresh backend and signs in
 * user-1 for every test. openList builds LearningEntryActivity, keeps it in entry so tests can
 * read the intents it starts, and waits for the first five courses. adapter and rowButton reach
 * the list adapter and a row's action button. Pay screens are started for a result, so tests feed
 * results back with receiveResult, as the pay screen itself would.
 */
package com.calvera.learning.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baselibrary.tools.NetworkUtils;
import com.calvera.baseresource.common.pay.SingleNativePayActivity;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.learning.ui.service.DownLoadService;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.ui.fragment.LearningListFragment;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by openList; tests that read entry must call openList first.
     */
    private LearningEntryActivity entry;

    private LearningListFragment openList() {
        entry = Robolectric.buildActivity(LearningEntryActivity.class).setup().get();
        // The list fragment is the one placed in learning_main_fragment_container.
        LearningListFragment fragment = (LearningListFragment) entry.getSupportFragmentManager().findFragmentById(R.id.learning_main_fragment_container);
        IAdapter adapter = adapter(fragment);
        await(() -> adapter.getItemCount() == 5);
        return fragment;
    }

    private static IAdapter adapter(LearningListFragment fragment) {
        return (IAdapter) ((IRecyclerView) fragment.getView().findViewById(R.id.base_recycler)).getAdapter();
    }

    /**
     * Row views are bound only after layout, so this waits until a holder exists at that adapter
     * position, then returns the row's tv_learn button.
     */
    private static TextView rowButton(LearningListFragment fragment, int position) {
        RecyclerView list = ((IRecyclerView) fragment.getView().findViewById(R.id.base_recycler)).getRecyclerView();
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_learn);
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listNarrowsByKeyword() {
        LearningListFragment fragment = openList();
        assertEquals("全科医学基层诊疗规范", ((Learning) adapter(fragment).getItem(0)).getBaseInfo().getTitle());
        // Item 2 is already in learning status before any action is taken.
        assertEquals("learning", ((Learning) adapter(fragment).getItem(2)).getLearningStatus());

        ((TextView) entry.findViewById(com.calvera.baseresource.R.id.base_search_input)).setText("心血管");
        // base_title_right submits the keyword typed into base_search_input, narrowing the list to
        // 1 course.
        entry.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        await(() -> adapter(fragment).getItemCount() == 1);
        assertEquals("心血管疾病诊疗进展", ((Learning) adapter(fragment).getItem(0)).getBaseInfo().getTitle());
    }

    @Test
    public void freeApplyIsStoredAndChangesTheRow() {
        LearningListFragment fragment = openList();
        TextView apply = rowButton(fragment, 0);
        assertEquals("申请学习", apply.getText().toString());
        apply.performClick();
        // Applying for the free course at row 0 first asks for confirmation.
        confirmDialog();

        await(() -> "learning".equals(((Learning) adapter(fragment).getItem(0)).getLearningStatus()));
        // Once the row's status turns to learning, the detail screen is started for learning-1.
        Intent detail = shadowOf(entry).getNextStartedActivity();
        assertEquals(LearningActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("learning-1", detail.getStringExtra("learning_id"));
        assertEquals("学习结果", rowButton(fragment, 0).getText().toString());
        assertEquals("learning", server.find("learning", "learning-1").get("learningStatus").getAsString());
        // The backend holds 3 apply records, one more than the two still counted after the
        // canceled payment in myCreditsPayTheUnpaidApply.
        assertEquals(3, server.records("learning/apply").size());
    }

    @Test
    public void paidApplyReachesThePayScreenAndComesBackUnpaid() {
        LearningListFragment fragment = openList();
        // Row 1 is a paid course, so applying leads to payment instead of straight into learning.
        rowButton(fragment, 1).performClick();
        confirmDialog();

        // The pay screen is started for a result; peek leaves the request queued for the get call
        // that follows.
        await(() -> shadowOf(entry).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals("com.calvera.baseresource.common.pay.SingleNativePayActivity", pay.getComponent().getClassName());
        JsonObject order = JsonUtils.fromJson(pay.getStringExtra(RechargeNavigator.EXTRA_PAYMENT_ORDER), JsonObject.class);
        assertEquals(100.0, order.get("amount").getAsDouble(), 0);
        // While unpaid, the row stays in wait status.
        assertEquals("wait", ((Learning) adapter(fragment).getItem(1)).getLearningStatus());

        shadowOf(entry).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(RechargeNavigator.EXTRA_PAY_RESULT, "cancel"));
        // A cancel result sets the order status to un_pay, shows a toast and changes the row's
        // state label.
        assertEquals("un_pay", ((Learning) adapter(fragment).getItem(1)).getLearningOrderStatus());
        assertEquals("您取消了支付!", ShadowToast.getTextOfLatestToast());
        assertEquals("待支付", ((TextView) ((IRecyclerView) fragment.getView().findViewById(R.id.base_recycler)).getRecyclerView()
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_learn_state)).getText().toString());

        // Marking the backend order as pay_success directly and reloading turns row 1 to learning,
        // so the row's status comes from the backend order.
        server.find("order", order.get("id").getAsString()).addProperty("status", "pay_success");
        fragment.reload();
        await(() -> "learning".equals(((Learning) adapter(fragment).getItem(1)).getLearningStatus()));
    }

    @Test
    public void paidCoursePaidByBalanceOpens() {
        // Same setup as in the knowledge market: the holder is cleared and learning_pay_rule
        // allows the balance channel, which the pay screen steps below rely on.
        ExpertAuthHolder.sharedPreferences = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("config_base", 0).edit()
                .putString("learning_pay_rule", "[{\"payChannel\":\"balance\",\"allow\":true}]").commit();
        LearningListFragment fragment = openList();
        rowButton(fragment, 1).performClick();
        confirmDialog();
        await(() -> shadowOf(entry).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(entry).getNextStartedActivityForResult().intent;
        Activity payScreen = Robolectric.buildActivity(SingleNativePayActivity.class, pay).setup().get();
        payScreen.findViewById(R.id.llBalancePay).performClick();
        payScreen.findViewById(R.id.tvBtnSure).performClick();
        // Running queued main-looper work makes the confirmation dialog appear before
        // confirmDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog();
        await(payScreen::isFinishing);
        assertEquals("success", shadowOf(payScreen).getResultIntent().getStringExtra(RechargeNavigator.EXTRA_PAY_RESULT));
        // Passing the pay screen's own result intent back to entry turns row 1 to learning.
        shadowOf(entry).receiveResult(pay, Activity.RESULT_OK, shadowOf(payScreen).getResultIntent());
        assertEquals("learning", ((Learning) adapter(fragment).getItem(1)).getLearningStatus());

        LearningActivity detail = Robolectric.buildActivity(LearningActivity.class,
                new Intent().putExtra("learning_id", "learning-2")).setup().get();
        // A freshly opened detail screen for learning-2 loads learning status from the backend,
        // showing the payment was stored.
        await(() -> detail.learning != null);
        assertEquals("learning", detail.learning.getLearningStatus());
    }

    @Test
    public void detailShowsTheCourseAndItsResources() {
        LearningActivity activity = Robolectric.buildActivity(LearningActivity.class,
                new Intent().putExtra("learning_id", "learning-3")).setup().get();
        TextView title = activity.findViewById(R.id.tv_learning_title);
        // The title is filled only after the course loads, so the wait is on its text length.
        await(() -> title.getText().length() > 0);
        assertEquals("继续教育详情", activity.getTitle().toString());
        assertEquals("急诊医学新进展", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_learning_schedule).getVisibility());
        ListView list = activity.findViewById(R.id.list_learning) == null ? null : ((com.calvera.baseresource.view.pullrefresh.PullToRefreshListView) activity.findViewById(R.id.list_learning)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 3);
        // The resource list shows 3 items, and adapter item 1 is checked by title.
        assertEquals("第一课 胸痛的鉴别", ((com.calvera.learning.model.entity.LearningResource) list.getAdapter().getItem(1)).getTitle());

        // Clicking the schedule opens LearningResultActivity.
        activity.findViewById(R.id.tv_learning_schedule).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void myCreditsPayTheUnpaidApply() {
        AccountGradeActivity activity = Robolectric.buildActivity(AccountGradeActivity.class).setup().get();
        ListView list = ((com.calvera.baseresource.view.pullrefresh.PullToRefreshListView) activity.findViewById(R.id.list_learning)).getRefreshableView();
        // The credits screen lists 2 courses.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("我的在线学分", activity.getTitle().toString());
        // getView builds row 0 straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("医院感染防控培训", ((TextView) row.findViewById(R.id.tv_learning_title)).getText().toString());
        TextView apply = row.findViewById(R.id.tv_learn);
        assertEquals("申请学习", apply.getText().toString());
        // Applying here goes straight to payment, with an order of 50.0.
        apply.performClick();

        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(pay.getStringExtra(RechargeNavigator.EXTRA_PAYMENT_ORDER).contains("50.0"));
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(RechargeNavigator.EXTRA_PAY_RESULT, "cancel"));
        assertEquals("您取消了支付!", ShadowToast.getTextOfLatestToast());
        // The canceled payment leaves the backend's apply record count at 2.
        assertEquals(2, server.records("learning/apply").size());
    }

    @Test
    public void detailDownloadsAResourceWithProgress() {
        // The backend serves 20000 zero bytes as lesson-3.mp4, the file behind the resource
        // downloaded below.
        server.putFile("lesson-3.mp4", new byte[20000]);
        LearningActivity activity = Robolectric.buildActivity(LearningActivity.class,
                new Intent().putExtra("learning_id", "learning-3")).setup().get();
        ListView list = ((com.calvera.baseresource.view.pullrefresh.PullToRefreshListView) activity.findViewById(R.id.list_learning)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 3 && activity.learning != null);
        TextView download = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_resource_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // Off Wi-Fi a confirm dialog fragment tagged "confirm" comes first; the looper idle lets
        // it show before its button is pressed.
        if (!NetworkUtils.isWifi(activity)) {
            shadowOf(Looper.getMainLooper()).idle();
            SimpleDialogFragment confirm = (SimpleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs queued main-looper work so the service start request has been issued before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(activity).getNextStartedService();
        // The started service carries the resource id under TAST_ID_KEY.
        assertEquals("learning-resource-3", start.getStringExtra("TAST_ID_KEY"));
        // Robolectric only records started services, so the download service is built and started
        // by hand.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // Progress for the resource reaches 100 in the activity's downloadProgress map once the
        // download completes.
        await(() -> Integer.valueOf(100).equals(activity.downloadProgress.get("learning-resource-3")));
        assertEquals("已下载", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_resource_download)).getText().toString());
        // The stored file is 20000 bytes long, matching what the backend served.
        assertEquals(20000, activity.adapter.getDownloadFile((com.calvera.learning.model.entity.LearningResource) list.getAdapter().getItem(1)).length());
    }

    /** One pull-up while nothing answers at the app's address (the network is down), then one with it back. */
    private static void pullUpOfflineThenOnline(PullToRefreshListView list) {
        // Saved so the real address can be restored for the second pull.
        String baseUrl = AppConfig.baseUrl;
        // Nothing listens on port 1 at the loopback address, so the page request fails.
        AppConfig.baseUrl = "http://127.0.0.1:1";
        // Clearing the label lets the wait below detect the label the list sets after the failed
        // load.
        list.setLastUpdatedLabel(null);
        list.loadMore();
        await(() -> list.getLastUpdatedLabel() != null);
        // Restored before the second pull so that pull reaches the backend.
        AppConfig.baseUrl = baseUrl;
        list.loadMore();
    }

    @Test
    public void aPageThatFailsOnTheNetworkComesAtTheNextPullUp() {
        // Copies an existing apply record and resource without their ids, so each store below adds
        // a new record.
        JsonObject record = server.find("learning/apply", "apply-learning-3").deepCopy();
        record.remove("id");
        JsonObject resource = server.find("learning/resource", "learning-resource-4").deepCopy();
        resource.remove("id");
        for (int i = 0; i < 10; i++) {
            server.store("learning/apply", record.deepCopy());
            server.store("learning/resource", resource.deepCopy());
        }
        PullToRefreshListView credits = Robolectric.buildActivity(AccountGradeActivity.class).setup().get().findViewById(R.id.list_learning);
        // The credits list starts at 10 items.
        await(() -> credits.getRefreshableView().getAdapter().getCount() == 10);
        pullUpOfflineThenOnline(credits);
        // 12 = the 2 earlier credit rows plus the 10 copies, so the page that failed offline is
        // fetched by the next pull and not skipped.
        await(() -> credits.getRefreshableView().getAdapter().getCount() == 12);

        ActivityController<LearningActivity> detail = Robolectric.buildActivity(LearningActivity.class,
                new Intent().putExtra("learning_id", "learning-3")).setup();
        PullToRefreshListView resources = detail.get().findViewById(R.id.list_learning);
        // The detail list starts at 11 items.
        await(() -> resources.getRefreshableView().getAdapter().getCount() == 11);
        pullUpOfflineThenOnline(resources);
        // 13 = the 3 resources shown earlier for learning-3 plus the 10 copies.
        await(() -> resources.getRefreshableView().getAdapter().getCount() == 13);

        // Once closed, the screen leaves nothing to run later (its download redraw stops).
        detail.pause().stop().destroy();
        // Runs whatever is still queued after destroy.
        shadowOf(Looper.getMainLooper()).idle();
        // Duration.ZERO means nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
