/*
 * Drives the expert search, expert list and expert detail screens under Robolectric against a
 * local test backend that each test starts and signs user-1 into. Tests work the screens through
 * their views, wait with await until backend answers reach the list adapters or labels, and then
 * check rows, labels, started intents and server records. The shared load-more helper expects the
 * first page to have already filled 10 rows, and some tests edit backend records in place before
 * building the screen under test.
 */
package com.calvera.expert.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.activity.TextListSelectorActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ItemExpertSearchResultBinding;
import com.calvera.expert.viewmodel.ExpertItemViewModel;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExpertSearchTest {

    /**
     * Set in setUp and stopped in tearDown, so each test talks to its own backend instance.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Signs in with the backend's user-1 record, turned from its JSON text into a User, before
        // any screen asks for data.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user pulls the list down. */
    public static void pull(IRecyclerView list) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in a private field, and setRefreshing
        // alone does not call it, so the listener is read by reflection and invoked as a finger
        // pull would; the get only works because the list is a SwipeRefreshLayout.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, leaving the list in the state a real pull leaves before the
        // listener fires.
        list.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** A load-more that fails on the network is asked again; the short second page ends the list. */
    static void failedLoadMoreIsAskedAgainUntilTheShortPage(IRecyclerView list, BackendServer server) {
        // Points requests where they cannot connect, so this load-more fails with the
        // network-failure toast instead of loading page 2.
        AppConfig.baseUrl = "http://127.0.0.1:1";
        list.loadMore();
        // Both the toast and the end of loading are awaited, so the retry starts only after the
        // failed load has fully ended.
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()) && !list.isRefreshing());
        // With the address restored, the retry must ask for page 2 again; the callers later assert
        // pageNo is 2.
        AppConfig.baseUrl = server.getBaseUrl();
        list.loadMore();
        // 10 rows from page 1 plus 2 from page 2 gives 12, and a page shorter than the first one's
        // 10 marks the end of the list.
        await(() -> list.getAdapter().getItemCount() == 12);
        // This third call meets the end of the list, so it leaves pageNo at 2.
        list.loadMore();
    }

    @Test
    public void keywordSearchRefreshLoadMoreAndRowOpenDetail() throws Exception {
        // setup() runs the activity through create, start and resume with its layout attached.
        ExpertActivity activity = Robolectric.buildActivity(ExpertActivity.class).setup().get();
        IRecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();

        // pull to refresh: the first page of all experts, then the next page appended
        pull(list);
        // Page 1 of all experts, 10 rows, with no keyword yet.
        await(() -> adapter.getItemCount() == 10);
        failedLoadMoreIsAskedAgainUntilTheShortPage(list, server);
        // pageNo is 1 after the pull and 2 after the short page; neither the failed call nor the
        // final call changes it.
        assertEquals(2, activity.pageNo);
        assertFalse(list.isRefreshing());

        // the keyword typed into the box narrows the list
        TextView keyword = activity.findViewById(R.id.expert_search_keyword);
        keyword.setText("张");
        activity.findViewById(R.id.expert_search_button).performClick();
        // The same adapter object is checked, so a search replaces its rows rather than building a
        // new list.
        await(() -> adapter.getItemCount() == 1);
        RecyclerView recycler = list.getRecyclerView();
        // A view holder exists only once the RecyclerView has laid the new row out, so it is
        // awaited before being read.
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // The row's binding gives direct access to its name and hospital views.
        ItemExpertSearchResultBinding row = (ItemExpertSearchResultBinding) ((com.calvera.baseresource.base.adapter.BaseBindViewHolder) recycler.findViewHolderForAdapterPosition(0)).binding;
        assertEquals("张伟", row.name.getText().toString());
        assertEquals("市妇幼保健院", row.hospital.getText().toString());

        // clearing empties the box; the row opens the expert's detail
        activity.findViewById(R.id.expert_search_clear).performClick();
        // Clearing only empties the box; the row bound above is still the one clicked next.
        assertEquals("", keyword.getText().toString());
        // The click goes to the row's content view, and the expert id passed on comes from the
        // row's item, expert-3 here.
        row.content.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("expert-3", next.getStringExtra("expert_id"));
    }

    @Test
    public void listPicksStatus() {
        // Unlike the search screen, this list loads its first page by itself during setup, so no
        // pull is needed.
        ExpertListActivity activity = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        IRecyclerView list = activity.findViewById(R.id.list_doctor_search);
        RecyclerView.Adapter adapter = list.getAdapter();
        await(() -> adapter.getItemCount() == 10);
        failedLoadMoreIsAskedAgainUntilTheShortPage(list, server);
        assertEquals(2, activity.pageNo);

        // the status filter opens the text list selector; its choice becomes the label and narrows
        activity.findViewById(R.id.tv_doctor_filter).performClick();
        // The filter is started for a result, so its intent is taken from the for-result queue.
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextListSelectorActivity.class.getName(), selector.getComponent().getClassName());
        TextListSelectorActivity pick = Robolectric.buildActivity(TextListSelectorActivity.class, selector).setup().get();
        android.widget.ListView options = pick.findViewById(com.calvera.baseresource.R.id.common_text_list);
        assertEquals(3, options.getCount());
        // Clicks position 1, the second of the three options; the selector answers with that
        // option's text.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent chosen = shadowOf(pick).getResultIntent();
        assertEquals("在线", chosen.getStringExtra("selected_text"));
        // The result is delivered by calling onActivityResult directly with request code 35, the
        // code the list acts on for the status filter.
        activity.onActivityResult(35, Activity.RESULT_OK, chosen);
        assertEquals("在线", ((TextView) activity.findViewById(R.id.tv_doctor_filter)).getText().toString());
        // The chosen status narrows the 10 rows to 3.
        await(() -> adapter.getItemCount() == 3);

        // a row opens the detail
        RecyclerView recycler = list.getRecyclerView();
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // Here the whole item view takes the click, and the first row of the filtered list is
        // expert-1.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("expert-1", shadowOf(activity).getNextStartedActivity().getStringExtra("expert_id"));
    }

    @Test
    public void detailShowsExpertAndFavouriteTogglesAndStays() {
        ExpertDetailActivity detail = openDetail("expert-1");
        assertEquals("王建国", ((TextView) detail.findViewById(R.id.mTVExpertDetailName)).getText().toString());
        assertEquals("广州市越秀区中山二路1号", ((TextView) detail.findViewById(R.id.mTVExpertDetailAddress)).getText().toString());
        assertEquals("咨询", ((TextView) detail.findViewById(R.id.mTVExpertDetailAsk)).getText().toString());
        TextView label = detail.findViewById(R.id.mTVExpertDetailCollectText);
        // The favourite label starts in its not-collected state once that state has loaded.
        await(() -> "收藏".equals(label.getText().toString()));

        detail.findViewById(R.id.mLLExpertDetailCollect).performClick();
        await(() -> "取消收藏".equals(label.getText().toString()));
        // A fresh detail screen reads the state back from the server, showing the toggle was
        // stored and not only displayed.
        TextView reloaded = openDetail("expert-1").findViewById(R.id.mTVExpertDetailCollectText);
        await(() -> "取消收藏".equals(reloaded.getText().toString()));

        // The second tap, on the first screen, flips the label back, and a fresh screen again
        // agrees.
        detail.findViewById(R.id.mLLExpertDetailCollect).performClick();
        await(() -> "收藏".equals(label.getText().toString()));
        TextView again = openDetail("expert-1").findViewById(R.id.mTVExpertDetailCollectText);
        await(() -> "收藏".equals(again.getText().toString()));
        // Across both taps the server recorded a single request under expert/collect.
        assertEquals(1, server.records("expert/collect").size());
    }

    @Test
    public void detailOfMissingExpertToastsAndCloses() {
        // expert-99 has no record on the backend.
        ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
                new Intent().putExtra("expert_id", "expert-99")).setup().get();
        // Waits for the screen to close itself after the failed lookup.
        await(detail::isFinishing);
        assertEquals("该记录详情已不存在!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailOfExpertWithoutUserShowsOffline() {
        // Removes the expert's linked user from the stored record in place, before the detail
        // screen asks for it.
        server.find("expert", "expert-2").remove("user");
        ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
                new Intent().putExtra("expert_id", "expert-2")).setup().get();
        TextView ask = detail.findViewById(R.id.mTVExpertDetailAsk);
        await(() -> "咨询(当前处于离线状态)".equals(ask.getText().toString()));
        // A missing user, unlike a missing expert, keeps the screen open.
        assertFalse(detail.isFinishing());
    }

    /**
     * Builds a new detail screen for the id and waits until its name label is filled, the sign
     * that the expert has loaded; every call reads from the server again.
     */
    private ExpertDetailActivity openDetail(String id) {
        ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
                new Intent().putExtra("expert_id", id)).setup().get();
        TextView name = detail.findViewById(R.id.mTVExpertDetailName);
        await(() -> name.getText().length() > 0);
        return detail;
    }
}
