/*
 * Robolectric tests of the news list and detail screens, with a fresh test backend per test.
 * openList starts the list through the router's route with an entry_data extra whose name becomes
 * the screen title, and returns the content fragment. The tests then drive paging, search and a
 * row tap, waiting for the adapter or views to fill.
 */
package com.calvera.news.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.news.R;
import com.calvera.news.model.News;
import com.calvera.news.ui.detail.NewsDetailActivity;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import mrouter.core.Router;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NewsListFragment openList() {
        Intent intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), "calvera://biz/news/list", null);
        // entry_data is JSON text, and its name is what the title assertion checks.
        intent.putExtra("entry_data", "{\"name\":\"学会新闻\"}");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertEquals("学会新闻", activity.getTitle().toString());
        return (NewsListFragment) activity.getContentFragment();
    }

    @Test
    public void listPagesSearchesAndShowsEmpty() {
        NewsListFragment fragment = openList();
        IAdapter adapter = (IAdapter) ((IRecyclerView) fragment.getView().findViewById(R.id.base_recycler)).getAdapter();
        await(() -> adapter.getItemCount() == 10);
        assertEquals("全科医学发展座谈会", ((News) adapter.getItem(0)).getTitle());

        // The first page holds 10 items; loading more adds the remaining 2, making 12.
        fragment.loadMore();
        await(() -> adapter.getItemCount() == 12);

        // Search replaces the list contents: one match, then none, and an empty result makes the
        // empty-text view visible.
        fragment.search("义诊");
        await(() -> adapter.getItemCount() == 1);
        assertEquals("学会专家赴基层义诊", ((News) adapter.getItem(0)).getTitle());

        fragment.search("没有这样的新闻");
        await(() -> adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.base_tv_empty).getVisibility());
    }

    @Test
    public void rowOpensDetail() {
        NewsListFragment fragment = openList();
        RecyclerView list = ((IRecyclerView) fragment.getView().findViewById(R.id.base_recycler)).getRecyclerView();
        // Rows are bound asynchronously, so the test waits for a holder at position 0 before
        // clicking it.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row is news-12. The detail title extends the list's entry name, and the body
        // arrives after the screen opens.
        assertEquals("news-12", next.getStringExtra("news_id"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        assertEquals("学会新闻详情", detail.getTitle().toString());
        TextView content = detail.findViewById(R.id.news_detail_content);
        await(() -> content.getText().length() > 0);
        assertEquals("全科医学发展座谈会", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertTrue(content.getText().toString().contains("详细内容见正文"));
    }
}
