/*
 * Drives the main page under Robolectric, from the guide's enter button through its home, entry
 * and question tabs, against a local backend started per test. openMain is the shared entry: it
 * checks that the guide's start resolves to HomeActivity, builds the activity from that intent and
 * waits for the home tab fragment. Tests then wait with await until backend answers fill the
 * fragment's adapters and views, click entries, ads, news and questions, and check the started
 * intents, resolving routes against the manifest. One test replaces a backend handler so ads fail,
 * and one calls the news presenter's response listeners directly with a detached presenter.
 */
package com.calvera.home.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.guide.ui.SplashActivity;
import com.calvera.home.R;
import com.calvera.home.ui.main.HomeEntryTabFragment;
import com.calvera.home.ui.main.HomeFragment;
import com.calvera.home.ui.main.view.TopEntryView;
import com.calvera.home.ui.question.QuestionMemberFragment;
import com.calvera.news.ui.detail.NewsDetailActivity;
import com.calvera.question.adapter.QuestionListAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.ui.ConsultEditListActivity;
import com.calvera.question.ui.fragment.QuestionsFragment;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.home.news.AdvertisingResponseListener;
import app.home.news.NewsInfoResponseListener;
import app.home.news.NewsPresenter;
import app.home.news.PaginationResponseListener;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No one is signed in here; only the first test logs in.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextStarted() {
        // Reads the next start recorded for the whole application, whichever context made it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen a started (route) intent resolves to. */
    private static String screenOf(Intent intent) {
        // Route intents carry no class name, so the manifest decides the screen.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Opens the main page as the guide's Enter does, and waits for its tabs. */
    private HomeActivity openMain() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Page index 2 is the last guide page, the one holding the agreement box and the enter
        // button.
        View last = guide.getPageViews().get(2);
        ((CheckBox) last.findViewById(R.id.check_splash_protocol)).setChecked(true);
        last.findViewById(R.id.tv_splash_enter).performClick();
        assertTrue(guide.isFinishing());
        Intent intent = nextStarted();
        assertEquals(HomeActivity.class.getName(), screenOf(intent));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The home tab's fragment is added after setup, so it is awaited by its tag.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("home") != null);
        // The activity publishes itself in the static instance field.
        assertTrue(home == HomeActivity.instance);
        return home;
    }

    @Test
    public void guideEntersMainPageWhoseHomeTabLoadsAdsEntriesNewsAndHotQuestions() {
        // Logs in with the backend's user record before the main page is built, so the
        // hot-question adapter picks up this user.
        LoginUtils.login(RuntimeEnvironment.getApplication(), server.find("user", "user-1"));
        HomeActivity home = openMain();
        assertEquals("home", home.tabHost.getCurrentTabTag());
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        // All four loads are awaited in one condition: 5 hot questions, 3 ads, 3 news rows and the
        // end of the pull refresh.
        await(() -> fragment.adapter != null && fragment.adapter.getCount() == 5 && fragment.banner.count == 3
                && ((LinearLayout) fragment.entryNews.findViewById(R.id.home_news_list)).getChildCount() == 3
                && !fragment.pullListView.isRefreshing());
        assertEquals("2026年学术年会报名开启", fragment.banner.titleView.getText().toString());
        assertEquals(2, fragment.entryView.getChildCount());
        assertEquals(3, fragment.simpleEntryView.getChildCount());
        assertEquals("全科医学发展座谈会", ((TextView) fragment.entryNews.findViewById(R.id.home_news_title)).getText().toString());

        // an entry, an ad and the news "more" open their routes
        ((LinearLayout) fragment.entryView.getChildAt(0)).getChildAt(0).performClick();
        Intent entry = nextStarted();
        assertEquals("com.calvera.news.ui.NewsListActivity", screenOf(entry));
        // The started intent carries the whole entry as JSON in entry_data.
        assertEquals("学会新闻", JsonUtils.fromJson(entry.getStringExtra("entry_data"), MainEntry.class).getName());
        ((View) fragment.banner.bannerAdapter.instantiateItem(new LinearLayout(home), 0)).performClick();
        // The ad at position 0, built by the banner's adapter into a throwaway container, opens
        // the same list route.
        assertEquals("com.calvera.news.ui.NewsListActivity", screenOf(nextStarted()));
        fragment.entryNews.findViewById(R.id.home_news_more).performClick();
        assertEquals("com.calvera.news.ui.NewsListActivity", screenOf(nextStarted()));
        ((LinearLayout) fragment.entryNews.findViewById(R.id.home_news_list)).getChildAt(0).performClick();
        Intent news = nextStarted();
        // News rows open the detail by class name rather than by route, with the news id as an
        // extra.
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("news-12", news.getStringExtra("news_id"));

        // the hot-question adapter knows the signed-in user
        assertEquals("user-1", ((QuestionListAdapter) fragment.adapter).user.getId());

        // a hot question row opens its detail route
        fragment.listView.performItemClick(null, 1, 0);
        Intent detail = nextStarted();
        assertEquals(ConsultEditListActivity.class.getName(), screenOf(detail));
        String id = ((Question) fragment.adapter.getItem(0)).getId();
        assertEquals(id, detail.getStringExtra("question_id"));
        // The started route is built into its screen, which loads the question and shows the same
        // title.
        ConsultEditListActivity screen = Robolectric.buildActivity(ConsultEditListActivity.class, detail).setup().get();
        TextView title = screen.findViewById(R.id.question_detail_title);
        await(() -> title.getText().length() > 0);
        assertEquals(((Question) fragment.adapter.getItem(0)).getTitle(), title.getText().toString());

        // "more" goes to the question tab, whose own title bar replaces the header
        fragment.questionMoreView.performClick();
        // The more link switches tabs in place rather than starting a screen.
        assertEquals("question_list", home.tabHost.getCurrentTabTag());
        // The question tab has its own title bar, so the main header hides while it shows and
        // returns with the home tab.
        assertEquals(View.GONE, home.headerView.getVisibility());
        home.tabHost.setCurrentTabByTag("home");
        assertEquals(View.VISIBLE, home.headerView.getVisibility());
    }

    @Test
    public void failedAdsStillEndTheRefresh() {
        // Every request to the ads path now throws, so the ads load fails while the question load
        // still succeeds.
        server.handle("/advertising/query", body -> {
            throw new IllegalStateException("广告服务不可用");
        });
        HomeActivity home = openMain();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        await(() -> fragment.adapter != null && fragment.adapter.getCount() == 5 && !fragment.pullListView.isRefreshing());
        // The exception's message reaches the user as a toast.
        assertEquals("广告服务不可用", ShadowToast.getTextOfLatestToast());
        // No ads are shown, yet the refresh still ends.
        assertEquals(0, fragment.banner.count);
    }

    @Test
    public void firstPageOfHotQuestionsSetsThePageIndexAndLateResponsesSkipADetachedPresenter() {
        HomeActivity home = openMain();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        await(() -> fragment.adapter != null && fragment.adapter.getCount() == 5 && !fragment.pullListView.isRefreshing());
        // A separate presenter on the same fragment, whose listeners the test calls by hand with
        // made-up responses.
        NewsPresenter presenter = new NewsPresenter(fragment);
        JSONResultO page = JsonUtils.fromJson("{\"code\":\"0\",\"data\":{\"pageNo\":1,\"pageSize\":10,\"list\":[{\"id\":\"question-1\"}]}}", JSONResultO.class);
        // Page 1 from the server becomes pageIndex 0.
        new PaginationResponseListener(presenter).onSuccess(page);
        assertEquals(0, presenter.pageIndex);

        // the page is gone while its requests are pending: their answers only end the loading
        presenter.detach();
        // Both flags are set as if requests were still pending when the page went away.
        presenter.advertisingLoading = presenter.newsLoading = true;
        JSONResultO failure = new JSONResultO("-1", "服务不可用");
        // Both outcomes of all three listeners are fed, using the page above and a failure result.
        new AdvertisingResponseListener(presenter).onSuccess(page);
        new AdvertisingResponseListener(presenter).onFailed(failure);
        new PaginationResponseListener(presenter).onSuccess(page);
        new PaginationResponseListener(presenter).onFailed(failure);
        new NewsInfoResponseListener(presenter).onSuccess(page);
        new NewsInfoResponseListener(presenter).onFailed(failure);
        // Every one of them ended the loading state with the presenter detached.
        assertFalse(presenter.advertisingLoading || presenter.newsLoading);
    }

    @Test
    public void entryPagerShowsTopEntriesAndPagesOfSixThatOpenTheirRoute() {
        HomeActivity home = openMain();
        // Switching tabs adds the entry fragment; the looper is idled so the fragment is attached
        // before it is looked up.
        home.tabHost.setCurrentTabByTag("entry");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeEntryTabFragment tab = (HomeEntryTabFragment) home.getSupportFragmentManager().findFragmentByTag("entry");
        // 8 entries in pages of 6 make two pages, holding 6 and 2.
        assertEquals(2, tab.viewPager.getAdapter().getCount());
        assertEquals(6, tab.fragments.get(0).adapter.getItemCount());
        assertEquals(2, tab.fragments.get(1).adapter.getItemCount());
        // With two pages the dot row shows and follows the current page.
        assertEquals(View.VISIBLE, tab.dotContainer.getVisibility());
        assertTrue(tab.dots.get(0).isSelected());
        tab.viewPager.setCurrentItem(1, false);
        assertTrue(tab.dots.get(1).isSelected());
        assertFalse(tab.dots.get(0).isSelected());

        TopEntryView top = (TopEntryView) tab.flatFragment.getView();
        assertEquals(3, top.getChildCount()); // two entries and the line between them
        assertEquals("轻松帮您找专家", ((TextView) top.getChildAt(0).findViewById(R.id.home_top_entry_description)).getText().toString());

        tab.viewPager.setCurrentItem(0, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the screen lays out as the phone's does: the pager is as high as a page's two rows
        View screen = home.getWindow().getDecorView();
        // Measures the whole window at exactly 720 by 1280 so real heights can be compared.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        IRecyclerView page = (IRecyclerView) tab.fragments.get(0).getView();
        // Position 3 is the first cell of the page's second row; it must be laid out and visible.
        View cell = page.getRecyclerView().findViewHolderForAdapterPosition(3).itemView;
        assertTrue(cell.getHeight() > 0 && cell.isShown());
        // Two rows of equal cells make the page exactly twice one cell high, and the pager matches
        // the page height.
        assertEquals(2 * cell.getHeight(), page.getHeight());
        assertEquals(page.getHeight(), tab.viewPager.getHeight());
        // Entry 0 on the first page opens the news list route with its entry data.
        page.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent news = nextStarted();
        assertEquals("com.calvera.news.ui.NewsListActivity", screenOf(news));
        assertEquals("学会新闻", JsonUtils.fromJson(news.getStringExtra("entry_data"), MainEntry.class).getName());
    }

    @Test
    public void questionTabListsAndSearchesQuestionsAndSwitchesToKeywordSearch() {
        HomeActivity home = openMain();
        home.tabHost.setCurrentTabByTag("question_list");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        QuestionMemberFragment tab = (QuestionMemberFragment) home.getSupportFragmentManager().findFragmentByTag("question_list");
        // On the first page the right-hand title action is the ask button.
        assertEquals("提问", tab.home_tv_title_right.getText().toString());
        QuestionsFragment latest = (QuestionsFragment) tab.fragments.get(0);
        IAdapter adapter = (IAdapter) ((IRecyclerView) latest.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getAdapter();
        // The latest-questions page loads 8 questions.
        await(() -> adapter.getItemCount() == 8);
        assertEquals("老年人骨质疏松如何预防？", ((Question) adapter.getItem(0)).getTitle());

        // the title's search text leads to the list's own search box
        tab.tv_keywords_search.performClick();
        EditText search = latest.getView().findViewById(com.calvera.baseresource.R.id.base_edt_search);
        assertTrue(search.hasFocus());
        search.setText("糖尿病");
        latest.getView().findViewById(com.calvera.baseresource.R.id.base_tv_search).performClick();
        // Searching narrows the same adapter to one question.
        await(() -> adapter.getItemCount() == 1);
        assertEquals("糖尿病患者可以运动吗？", ((Question) adapter.getItem(0)).getTitle());

        // the find-expert page (from the membership module, blank while that is not built) searches by keyword
        tab.viewPager.setCurrentItem(1, false);
        // On the second page the right action becomes search and the keyword box shows.
        assertEquals("搜索", tab.home_tv_title_right.getText().toString());
        assertEquals(View.VISIBLE, tab.edt_keywords_search.getVisibility());
        // The clear icon appears only while the box holds text.
        assertEquals(View.GONE, tab.img_keywords_input_clear.getVisibility());
        tab.edt_keywords_search.setText("王");
        assertEquals(View.VISIBLE, tab.img_keywords_input_clear.getVisibility());
        tab.home_tv_title_right.performClick();
        // Clearing empties the box and hides the icon again.
        tab.img_keywords_input_clear.performClick();
        assertEquals("", tab.edt_keywords_search.getText().toString());
        assertEquals(View.GONE, tab.img_keywords_input_clear.getVisibility());
    }
}
