/*
 * Drives the consult screen under Robolectric against a local backend and checks which question
 * pages it builds for a signed-in user compared with a signed-out one. Each test starts its own
 * BackendServer in setUp and stops it in tearDown, so backend records such as "user-1" are read
 * fresh every time. The helpers list and title dig a page fragment's adapter out of its recycler
 * and read one question's title from it. Pages fill asynchronously, so every check on a page's
 * contents first waits with await until the view exists and the expected item count has arrived.
 */
package com.calvera.home.ui.question;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.home.R;
import com.calvera.membership.MembershipTesting;
import com.calvera.question.model.entity.Question;
import com.calvera.question.ui.QuestionSearchActivity;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import mrouter.core.FragmentContainerActivity;
import mrouter.core.Router;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * One server per test, created in setUp; tearDown stops it so no server outlives the test that
     * started it.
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
     * Reaches the page's base_recycler, casts it to IRecyclerView and casts its adapter to
     * IAdapter. getView() must already be non-null, which is why every caller checks getView() !=
     * null inside await before calling this.
     */
    private static IAdapter list(Fragment questions) {
        return (IAdapter) ((IRecyclerView) questions.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getAdapter();
    }

    /**
     * Assumes the item at that position is a Question; any other item type fails with a
     * ClassCastException instead of a readable assertion.
     */
    private static String title(IAdapter list, int position) {
        return ((Question) list.getItem(position)).getTitle();
    }

    @Test
    public void doctorPagesThroughLatestUnansweredAndRecommended() {
        // Signs in the backend's user-1, parsed from JSON into a User, before the fragment opens,
        // so the fragment sees a signed-in user when it builds its pages.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
        ConsultFragment consult = FragmentRoutes.open(ConsultFragment.class, null);
        // Three pages with this user signed in, against two in the signed-out test below.
        assertEquals(3, consult.fragments.size());
        await(() -> consult.fragments.get(0).getView() != null && list(consult.fragments.get(0)).getItemCount() == 8);
        assertEquals("老年人骨质疏松如何预防？", title(list(consult.fragments.get(0)), 0));

        // Switching the pager to page 1 is what lets that page's fragment create its view and
        // start loading; its list can only be awaited after this.
        consult.viewPager.setCurrentItem(1);
        await(() -> consult.fragments.get(1).getView() != null && list(consult.fragments.get(1)).getItemCount() == 1);
        assertEquals("膝关节疼痛是否需要拍片？", title(list(consult.fragments.get(1)), 0));

        // a tab opens its page
        ((ViewGroup) consult.topTab.getChildAt(0)).getChildAt(2).performClick();
        // topTab's first child holds the tab views, so clicking index 2 of it must move the pager
        // to item 2.
        assertEquals(2, consult.viewPager.getCurrentItem());
        await(() -> consult.fragments.get(2).getView() != null && list(consult.fragments.get(2)).getItemCount() == 3);
        assertEquals("老年人骨质疏松如何预防？", title(list(consult.fragments.get(2)), 0));
        // The third page holds 3 questions, so index 2 is its last row; its first row repeats the
        // first page's first title.
        assertEquals("儿童反复咳嗽需要做哪些检查？", title(list(consult.fragments.get(2)), 2));

        // a signed-in user's ask goes to the asking route (its screen is not in the program)
        consult.getView().findViewById(R.id.question_tv_title_right).performClick();
        // MembershipTesting.routed confirms the click was sent to ROUTE_QUESTION_ASK.
        assertTrue(MembershipTesting.routed(AppConstants.ROUTE_QUESTION_ASK));
    }

    @Test
    public void othersGetNoUnansweredPageAndSearchOpensTheQuestionList() {
        // No login in this test, so the fragment builds only two pages.
        ConsultFragment consult = FragmentRoutes.open(ConsultFragment.class, null);
        assertEquals(2, consult.fragments.size());
        ViewGroup tabs = (ViewGroup) consult.topTab.getChildAt(0);
        // The second tab already carries the recommended label, so the unanswered page is left out
        // entirely rather than hidden.
        assertEquals("推荐", ((TextView) tabs.getChildAt(1)).getText().toString());

        consult.getView().findViewById(R.id.question_tv_title_search).performClick();
        // Robolectric only records the started intent; it is replayed into a real SearchActivity
        // to carry the flow on.
        Intent search = shadowOf(consult.requireActivity()).getNextStartedActivity();
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((TextView) searchActivity.findViewById(com.calvera.baseresource.R.id.base_search_input)).setText("疫苗");
        // Clicking base_title_right submits the typed keyword, and the intent it starts must
        // target QuestionSearchActivity.
        searchActivity.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        Intent result = shadowOf(searchActivity).getNextStartedActivity();
        assertEquals(QuestionSearchActivity.class.getName(), result.getComponent().getClassName());
        QuestionSearchActivity found = Robolectric.buildActivity(QuestionSearchActivity.class, result).setup().get();
        // The result screen's title wraps the keyword in quotes.
        assertEquals("搜索\"疫苗\"", found.getTitle().toString());
        // The question list is the first fragment in the result activity's fragment manager.
        Fragment questions = found.getSupportFragmentManager().getFragments().get(0);
        await(() -> questions.getView() != null && list(questions).getItemCount() == 1);
        assertEquals("孕期可以接种流感疫苗吗？", title(list(questions), 0));
    }

    @Test
    public void signingInAsDoctorAddsTheUnansweredPageOnResumeAndSigningOutDropsIt() {
        // Builds the host activity from the Router's intent instead of using FragmentRoutes.open,
        // so the ActivityController stays available to drive pause, stop, start and resume.
        ActivityController<FragmentContainerActivity> screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), ConsultFragment.class.getCanonicalName(), null)).setup();
        ConsultFragment consult = FragmentRoutes.shown(screen.get(), ConsultFragment.class);
        assertEquals(2, consult.viewPager.getAdapter().getCount());

        // the login screen (not in the program) signs a doctor in, and this page resumes
        screen.pause().stop();
        // Login happens while the screen is stopped; the page count is only checked after resume,
        // which shows the change is applied on resume.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
        screen.start().resume();
        assertEquals(3, consult.viewPager.getAdapter().getCount());
        assertEquals("未回复", ((TextView) ((ViewGroup) consult.topTab.getChildAt(0)).getChildAt(1)).getText().toString());
        // Passing false turns off the smooth scroll, so the page switch happens at once.
        consult.viewPager.setCurrentItem(1, false);
        await(() -> consult.fragments.get(1).getView() != null && list(consult.fragments.get(1)).getItemCount() == 1);
        assertEquals("膝关节疼痛是否需要拍片？", title(list(consult.fragments.get(1)), 0));

        // signing out drops it again: the second page is the recommended one
        screen.pause();
        // Logout happens while the screen is paused, and the next resume must drop the unanswered
        // page again.
        LoginUtils.logout(RuntimeEnvironment.getApplication());
        screen.resume();
        assertEquals(2, consult.viewPager.getAdapter().getCount());
        consult.viewPager.setCurrentItem(1, false);
        // After the rebuild, index 1 of fragments holds the recommended page.
        Fragment recommended = consult.fragments.get(1);
        await(() -> recommended.isResumed() && list(recommended).getItemCount() == 3);
        // The fragment's view sits directly in the pager, showing the rebuilt page was actually
        // attached and not just created.
        assertEquals(consult.viewPager, recommended.getView().getParent());
    }
}
