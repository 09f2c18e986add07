/*
 * Robolectric tests for the membership list screens, their fragments and their paging against a
 * local test backend. Helpers seed or override the backend's query handlers: one makes a kind's
 * page-2 query fail once, another then pulls up twice, so each screen must re-request the failed
 * page instead of skipping it. Other tests walk each list through its first load, search, row
 * clicks and the route or intent each click produces. Counts come from the backend's fixture data
 * plus whatever a test stores first. For example, 12 fixture members plus 7 stored give 19.
 */
package com.calvera.membership;

import static com.calvera.membership.MembershipTesting.click;
import static com.calvera.membership.MembershipTesting.login;
import static com.calvera.membership.MembershipTesting.nextStarted;
import static com.calvera.membership.MembershipTesting.routed;
import static com.calvera.membership.MembershipTesting.target;
import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.html.HtmlActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.membership.fragment.OrgFragment;
import com.calvera.membership.fragment.SpecialMemberFragment;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.ui.MemberActivity;
import com.calvera.membership.ui.MemberBranchActivity;
import com.calvera.membership.ui.MemberRecodeActivity;
import com.calvera.membership.ui.MembershipMainActivity;
import com.calvera.membership.ui.MembershipNingXiaMainActivity;
import com.calvera.membership.ui.OrgActivity;
import com.calvera.membership.ui.OrgLocalActivity;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import mrouter.core.Router;

@RunWith(RobolectricTestRunner.class)
public class MembershipListTest {

    /** The member detail route (its screen belongs to another module, so the router only logs it here). */
    private static final String WORKER = "calvera://biz/medicalWorker/detail?medical_worker_id=";

    /**
     * Replaced in setUp and stopped in tearDown, so handlers and stored records from one test do
     * not reach the next.
     */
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
     * Unwraps the pull-to-refresh wrapper found under any root (an activity view, a window decor
     * view or a fragment view) to its inner ListView, whose adapter count is what the tests wait
     * on.
     */
    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.lv_member)).getRefreshableView();
    }

    /**
     * Reads the adapter of the base recycler inside a fragment's view. The fragment's view must
     * already exist, which is why callers check getView() inside await first.
     */
    private static IAdapter pageAdapter(Fragment fragment) {
        return (IAdapter) ((IRecyclerView) fragment.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getAdapter();
    }

    /** Answers a kind's queries as the stand-in does, but fails the first one that asks for page 2. */
    private void failPageTwoOnce(String kind) {
        // compareAndSet lets exactly one page-2 request fail. The pageNo check comes first so that
        // page-1 queries never use up the flag, and every later request falls through to the
        // normal query.
        AtomicBoolean failed = new AtomicBoolean();
        server.handle("/" + kind + "/query", body -> {
            if (body.has("pageNo") && body.get("pageNo").getAsInt() == 2 && failed.compareAndSet(false, true)) {
                throw new IllegalStateException("网络错误");
            }
            return server.query(kind, body);
        });
    }

    /** Pulls up into the failing page, then once more, and waits for that page's rows. */
    private static void pullUpAfterFailure(PullToRefreshListView pull, int rows) {
        // Expects a full first page of 10. It remembers the toast count, pulls up into the failing
        // page and waits for the error toast, then pulls up again. rows is the final total: 10
        // plus the second page, for example 19 means page 2 held 9.
        ListView list = pull.getRefreshableView();
        await(() -> list.getAdapter().getCount() == 10);
        int toasts = ShadowToast.shownToastCount();
        pull.loadMore();
        await(() -> ShadowToast.shownToastCount() > toasts);
        pull.loadMore();
        await(() -> list.getAdapter().getCount() == rows);
    }

    @Test
    public void pullUpAfterFailedPageLoadsThatPage() {
        // Stores 7 members in org-2, 4 organizations and 8 apply records. With the fixtures this
        // gives 19 main members (12+7), 11 branch members (4+7), 11 organizations (7+4) and 11
        // records (3+8).
        for (int i = 0; i < 8; i++) {
            if (i < 7) {
                server.store("member", JsonParser.parseString("{\"belongOrgId\":\"org-2\",\"memberClassification\":\"user\"}").getAsJsonObject());
            }
            if (i < 4) {
                server.store("organization", new JsonObject());
            }
            server.store("orgJoinApplyRecord", new JsonObject());
        }
        // Each call installs a new handler with its own flag, so every screen below gets its own
        // single failure on page 2.
        failPageTwoOnce("member");
        pullUpAfterFailure(Robolectric.buildActivity(MembershipMainActivity.class).setup().get().findViewById(R.id.lv_member), 19);
        failPageTwoOnce("member");
        Intent branch = new Intent().putExtra("organization_id", "org-2");
        pullUpAfterFailure(Robolectric.buildActivity(MemberActivity.class, branch).setup().get().findViewById(R.id.lv_member), 11);
        failPageTwoOnce("organization");
        pullUpAfterFailure(Robolectric.buildActivity(OrgActivity.class).setup().get().findViewById(R.id.lv_member), 11);
        failPageTwoOnce("organization");
        pullUpAfterFailure(FragmentRoutes.open(OrgFragment.class, null).getView().findViewById(R.id.lv_member), 11);

        failPageTwoOnce("orgJoinApplyRecord");
        // The record screen uses IRecyclerView instead of the pull list, so the same
        // fail-then-retry sequence is written out here against its adapter's item count.
        IRecyclerView records = Robolectric.buildActivity(MemberRecodeActivity.class).setup().get().findViewById(R.id.lv_member_apply_recode);
        await(() -> records.getAdapter().getItemCount() == 10);
        // Refreshing must have stopped after page 1, or the pull-up that follows might not start a
        // page load.
        assertFalse(records.isRefreshing());
        int toasts = ShadowToast.shownToastCount();
        records.loadMore();
        await(() -> ShadowToast.shownToastCount() > toasts);
        records.loadMore();
        await(() -> records.getAdapter().getItemCount() == 11);
    }

    @Test
    public void answerWithoutPageEndsLoading() {
        // Both query endpoints answer with JSON null, with no page at all. The test passes once
        // both lists have a last-updated label and have stopped refreshing, showing that loading
        // ends instead of hanging.
        server.handle("/member/query", body -> JsonNull.INSTANCE);
        server.handle("/organization/query", body -> JsonNull.INSTANCE);
        PullToRefreshListView members = Robolectric.buildActivity(MembershipMainActivity.class).setup().get().findViewById(R.id.lv_member);
        PullToRefreshListView orgs = Robolectric.buildActivity(OrgActivity.class).setup().get().findViewById(R.id.lv_member);
        await(() -> members.getLastUpdatedLabel() != null && !members.isRefreshing()
                && orgs.getLastUpdatedLabel() != null && !orgs.isRefreshing());
    }

    @Test
    public void mainScreenPagesMembersAndShowsHospitalIntro() {
        MembershipMainActivity activity = Robolectric.buildActivity(MembershipMainActivity.class).setup().get();
        // The member list sits inside fl_content on the main screen, so it is found through that
        // container.
        ListView members = list(activity.findViewById(R.id.fl_content));
        // The fixture holds 12 members, so page 1 shows 10 and one pull-up brings the list to 12.
        await(() -> members.getAdapter().getCount() == 10);
        ((PullToRefreshListView) activity.findViewById(R.id.lv_member)).loadMore();
        await(() -> members.getAdapter().getCount() == 12);
        // Row 0 belongs to member mw-1, and clicking it only routes to the worker detail link with
        // that id appended.
        click(members, 0);
        assertTrue(routed(WORKER + "mw-1"));

        // The hospital button swaps fl_content to a page fragment. Its 7 organizations narrow to 4
        // when searched for the society keyword.
        activity.findViewById(R.id.btn_hospital).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof BaseDataPageViewFragment);
        Fragment orgs = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        await(() -> orgs.getView() != null && pageAdapter(orgs).getItemCount() == 7);
        ((BaseDataPageViewFragment) orgs).search("学会");
        await(() -> pageAdapter(orgs).getItemCount() == 4);
        RecyclerView rows = ((IRecyclerView) orgs.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getRecyclerView();
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first search result opens HtmlActivity with the organization name as the title
        // extra. Building that activity shows the intro text in its web view.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent html = nextStarted(activity);
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("江苏省医学会", html.getStringExtra("title"));
        HtmlActivity intro = Robolectric.buildActivity(HtmlActivity.class, html).setup().get();
        assertTrue(intro.getWebView().getContent().contains("成立于1932年"));

        // The right-hand title view on the main screen opens the apply records.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(MemberRecodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void ningXiaTabsShowIntroConstitutionRegularMembersAndCouncil() {
        MembershipNingXiaMainActivity activity = Robolectric.buildActivity(MembershipNingXiaMainActivity.class).setup().get();
        // Intro content loads asynchronously into the web view. After the constitution button the
        // view is looked up again on every poll, because the shown view may be replaced.
        ContentWebView web = activity.findViewById(R.id.web_intro);
        await(() -> web.getContent() != null && web.getContent().contains("学术性社会团体"));
        activity.findViewById(R.id.btn_constitution).performClick();
        await(() -> {
            ContentWebView w = activity.findViewById(R.id.web_intro);
            return w != null && w.getContent() != null && w.getContent().contains("第一章 总则");
        });

        activity.findViewById(R.id.btn_personal).performClick();
        // The personal tab swaps in the member list, which shows 9 members on this screen.
        await(() -> activity.findViewById(R.id.lv_member) != null && list(activity.findViewById(R.id.fl_content)).getAdapter().getCount() == 9);

        activity.findViewById(R.id.btn_council).performClick();
        // The council tab shows SpecialMemberFragment with 3 members, and searching by a surname
        // narrows them to 1.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof SpecialMemberFragment);
        SpecialMemberFragment council = (SpecialMemberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        await(() -> council.getView() != null && pageAdapter(council).getItemCount() == 3);
        council.search("王");
        await(() -> pageAdapter(council).getItemCount() == 1);
        assertEquals("王建国", ((Member) pageAdapter(council).getItem(0)).getMemberName());
    }

    @Test
    public void councilRowAsksLoginThenOpensDoctor() {
        // The fragment comes from the module provider with a null argument and is hosted in a
        // plain FragmentActivity. commitNow makes its view available at once.
        SpecialMemberFragment council = (SpecialMemberFragment) MembershipProvider.getSpecialMemberFragment(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, council).commitNow();
        RecyclerView rows = ((IRecyclerView) council.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getRecyclerView();
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The chat label has its text set but is hidden with GONE.
        assertEquals("在线", ((TextView) row.findViewById(R.id.tv_member_special_chat)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_member_special_chat).getVisibility());

        // Asking a question while logged out routes to login. After login the same button routes
        // to the doctor detail for mw-1, while a click on the row itself routes to the worker
        // detail.
        row.findViewById(R.id.tv_member_special_question).performClick();
        assertTrue(routed("calvera://biz/user/login"));
        login(server, "user-1");
        row.findViewById(R.id.tv_member_special_question).performClick();
        assertTrue(routed("calvera://biz/doctor/detail?doctor_id=mw-1"));
        row.performClick();
        assertTrue(routed(WORKER + "mw-1"));
    }

    @Test
    public void localOrganizationsCountMembersSearchAndOpenGroup() {
        // The entry_data extra is JSON whose name becomes the screen title.
        Intent intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), "calvera://biz/organization/local", null);
        intent.putExtra("entry_data", "{\"name\":\"地方医学会\"}");
        OrgLocalActivity activity = Robolectric.buildActivity(OrgLocalActivity.class, intent).setup().get();
        assertEquals("地方医学会", activity.getTitle().toString());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.calvera.baseresource.R.id.base_fragment_container);
        await(() -> pageAdapter(fragment).getItemCount() == 3);
        RecyclerView rows = ((IRecyclerView) fragment.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getRecyclerView();
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Each local-organization row shows its member count, and clicking a row routes to the
        // group link.
        assertEquals("成员数：2", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_org_item_member_num)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(routed("calvera://biz/organization/group"));

        ((BaseDataPageViewFragment) fragment).search("镇江");
        await(() -> pageAdapter(fragment).getItemCount() == 1);
        assertEquals("镇江市医学会", ((Organization) pageAdapter(fragment).getItem(0)).getName());
    }

    @Test
    public void branchWindowOpensBranchMembers() {
        // The branch route opens MemberBranchActivity, whose fragment lists organizations in
        // fl_member_branch.
        Intent intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), "calvera://biz/organization/branch", null);
        MemberBranchActivity activity = Robolectric.buildActivity(MemberBranchActivity.class, intent).setup().get();
        assertEquals("分会之窗", activity.getTitle().toString());
        Fragment orgs = activity.getSupportFragmentManager().findFragmentById(R.id.fl_member_branch);
        RecyclerView rows = ((IRecyclerView) orgs.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getRecyclerView();
        await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is org-2. Its click starts MemberActivity with that organization_id, and the
        // activity then titles itself from the organization and lists its 4 members.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = nextStarted(activity);
        assertEquals(MemberActivity.class.getName(), target(next));
        assertEquals("org-2", next.getStringExtra("organization_id"));
        MemberActivity branch = Robolectric.buildActivity(MemberActivity.class, next).setup().get();
        assertEquals("心血管病学分会", branch.getTitle().toString());
        ListView members = list(branch.getWindow().getDecorView());
        await(() -> members.getAdapter().getCount() == 4);
        // Row 1 of the branch members is mw-3.
        click(members, 1);
        assertTrue(routed(WORKER + "mw-3"));
    }

    @Test
    public void organizationListOpensMembersWithName() {
        OrgActivity activity = Robolectric.buildActivity(OrgActivity.class).setup().get();
        ListView orgs = list(activity.getWindow().getDecorView());
        await(() -> orgs.getAdapter().getCount() == 7);
        // Row 2 carries org-3, and its name is passed as organization_name, which MemberActivity
        // shows as its title.
        click(orgs, 2);
        Intent next = nextStarted(activity);
        assertEquals("org-3", next.getStringExtra("organization_id"));
        assertEquals("儿科学分会", next.getStringExtra("organization_name"));

        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, next).setup().get();
        assertEquals("儿科学分会", members.getTitle().toString());
        // The title bar's right button on a member list starts the apply screen. The class name is
        // compared as a literal string.
        members.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        assertEquals("com.calvera.membership.ui.MemberApplyActivity", nextStarted(members).getComponent().getClassName());
    }

    @Test
    public void memberListWithoutOrganizationCloses() {
        // Without an organization_id extra the screen finishes during setup and toasts that no
        // committee was specified.
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("未指明委员会", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupListFragmentOpensGroup() {
        OrgFragment fragment = FragmentRoutes.open(OrgFragment.class, null);
        ListView orgs = list(fragment.getView());
        await(() -> orgs.getAdapter().getCount() == 7);
        // Clicking row 3 does not route to the group link, but row 2 does, so only some
        // organization rows open a group.
        click(orgs, 3);
        assertFalse(routed("calvera://biz/organization/group"));
        click(orgs, 2);
        assertTrue(routed("calvera://biz/organization/group"));
    }
}
