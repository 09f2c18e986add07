/*
 * Tests for the academic-event list and detail screens, run under Robolectric against a local
 * backend that starts before each test and stops after it. Each test builds real activities, then
 * uses await to poll until an asynchronous load reaches an adapter or view, and then checks the
 * displayed text. The list tests follow the Intent a row click records into the detail screen. The
 * detail tests read the info fragment through the detail and info helpers. Those helpers must run
 * before any fragment lookup, because they wait until the sign-up list fragment is attached or the
 * screen has finished.
 */
package com.calvera.academia.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.academia.R;
import com.calvera.academia.model.entity.Academia;
import com.calvera.academia.ui.activity.AcademiaDetailActivity;
import com.calvera.academia.ui.activity.AcademiaListActivity;
import com.calvera.academia.ui.fragment.AcademiaApplyRecordListFragment;
import com.calvera.academia.ui.fragment.AcademiaBaseInfoFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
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
public class AcademiaTest {

    /**
     * A fresh backend for each test, so a change one test makes to a record, such as removing a
     * field, does not reach the next test.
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

    @Test
    public void listPagesAndSearchesByTitle() {
        AcademiaListActivity activity = Robolectric.buildActivity(AcademiaListActivity.class).setup().get();
        IAdapter adapter = (IAdapter) ((IRecyclerView) activity.listFragment.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getAdapter();
        // The first page fills to ten rows, and loadMore brings the total to 12. Because the total
        // grows, the second page was appended rather than replacing the first.
        await(() -> adapter.getItemCount() == 10);
        activity.listFragment.loadMore();
        await(() -> adapter.getItemCount() == 12);

        ((TextView) activity.findViewById(com.calvera.baseresource.R.id.base_search_input)).setText("培训");
        // The right-hand title control submits the typed query, and the adapter's rows are
        // replaced by the matches: three here, with the training course first.
        activity.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        await(() -> adapter.getItemCount() == 3);
        assertEquals("儿科急救培训班", ((Academia) adapter.getItem(0)).getBaseInfo().getTitle());
    }

    /** The event's detail screen, as a row of the event list opens it. */
    private static AcademiaDetailActivity detail(Intent intent) {
        AcademiaDetailActivity detail = Robolectric.buildActivity(AcademiaDetailActivity.class, intent).setup().get();
        // The screen is ready once either outcome has happened: it finishes itself when no id
        // arrives, or the sign-up fragment is attached. Waiting only for the fragment would never
        // succeed for the missing-id case.
        await(() -> detail.isFinishing() || detail.getSupportFragmentManager().findFragmentById(R.id.academia_detail_apply_records) != null);
        return detail;
    }

    /**
     * With a null id the extra is still put under the key, but getStringExtra then returns null,
     * which is what the missing-id test relies on.
     */
    private static Intent detailOf(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), AcademiaDetailActivity.class).putExtra("academia_id", id);
    }

    @Test
    public void aRowOpensTheEventWithItsInfoAndSignUpList() {
        AcademiaListActivity activity = Robolectric.buildActivity(AcademiaListActivity.class).setup().get();
        IRecyclerView list = activity.listFragment.getView().findViewById(com.calvera.baseresource.R.id.base_recycler);
        await(() -> list.getAdapter().getItemCount() == 10);
        RecyclerView recycler = list.getRecyclerView();
        // View holders exist only after a layout pass, so the click waits until row 0 is bound.
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click does not launch anything under Robolectric. It only records the Intent, and
        // that Intent is then used to build the detail screen, the same path a real tap takes.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("academia-1", intent.getStringExtra("academia_id"));

        AcademiaDetailActivity detail = detail(intent);
        AcademiaBaseInfoFragment info = (AcademiaBaseInfoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.academia_detail_info);
        assertEquals("心血管疾病防治论坛", text(info, R.id.tv_academia_base_title));
        AcademiaApplyRecordListFragment records = (AcademiaApplyRecordListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.academia_detail_apply_records);
        IAdapter adapter = (IAdapter) ((IRecyclerView) records.getView().findViewById(com.calvera.baseresource.R.id.base_recycler)).getAdapter();
        // The sign-up list loads on its own after the info fragment, so its three records need a
        // separate wait.
        await(() -> adapter.getItemCount() == 3);
    }

    @Test
    public void detailWithoutAnEventIdSaysSoAndCloses() {
        // The detail helper's wait ends on isFinishing here, since no sign-up fragment is ever
        // attached.
        AcademiaDetailActivity missing = detail(detailOf(null));
        assertEquals("未获取到活动id", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    private static String text(AcademiaBaseInfoFragment fragment, int id) {
        // Reads the text through the fragment's own findView.
        return ((TextView) fragment.findView(id)).getText().toString();
    }

    /**
     * Builds a detail screen for the given id and returns only its info fragment.
     */
    private static AcademiaBaseInfoFragment info(String id) {
        return (AcademiaBaseInfoFragment) detail(detailOf(id)).getSupportFragmentManager().findFragmentById(R.id.academia_detail_info);
    }

    @Test
    public void eventInfoShowsFieldsFeesAndIntroToggle() {
        AcademiaBaseInfoFragment fragment = info("academia-2");
        assertEquals("儿科急救培训班", text(fragment, R.id.tv_academia_base_title));
        assertEquals("发布时间:02-10 09:30", text(fragment, R.id.tv_academia_base_release_date));
        assertEquals("报名人数:11", text(fragment, R.id.tv_academia_base_apply_num));
        assertEquals("活动地点:广州市越秀区中山二路1号学术报告厅", text(fragment, R.id.tv_academia_base_address));
        assertEquals("线下报名:02-11 00:00~02-19 23:59", text(fragment, R.id.tv_academia_base_apply_date));
        assertEquals("现场参会线下报名费用:￥200.0", text(fragment, R.id.tv_conf_base_apply_tuition_fee));
        // The head image is hidden for this event but shown for academia-1 below, so its
        // visibility depends on the event's data.
        assertEquals(View.GONE, fragment.headImage.getVisibility());

        // Each click on spreadView flips the intro WebView between shown and hidden and changes
        // its label. Two clicks return it to hidden.
        fragment.spreadView.performClick();
        assertEquals(View.VISIBLE, fragment.introWebView.getVisibility());
        assertEquals("收起详情", fragment.spreadView.getText().toString());
        fragment.spreadView.performClick();
        assertEquals(View.GONE, fragment.introWebView.getVisibility());

        // find returns the backend's stored record, and remove changes it in place. The next load
        // of academia-3 therefore gets no status, and the fee line switches to online wording with
        // points while the apply count reads 0.
        server.find("academia", "academia-3").remove("status");
        AcademiaBaseInfoFragment withoutStatus = info("academia-3");
        assertEquals("现场参会在线报名费用:￥50.0或100.0积分", text(withoutStatus, R.id.tv_conf_base_apply_tuition_fee));
        assertEquals("报名人数:0", text(withoutStatus, R.id.tv_academia_base_apply_num));
        AcademiaBaseInfoFragment free = info("academia-1");
        // An event without a fee shows the free wording.
        assertEquals("现场参会报名费用:免费", text(free, R.id.tv_conf_base_apply_tuition_fee));
        assertEquals(View.VISIBLE, free.headImage.getVisibility());
    }
}
