/*
 * Covers the certificate search screen against the test backend. The screen is opened through its
 * router route and holds one CertificateListFragment per tab in lists, enterprise at 0 and
 * personal at 1. Each list loads from the backend, narrows on a keyword typed into the title
 * search box, and opens a detail activity when a row is tapped. A search on one tab must leave the
 * other tab's keywords and items untouched. A detail screen for a record id the backend does not
 * hold must toast and finish.
 */
package com.calvera.certificate.ui.fragment;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.certificate.R;
import com.calvera.certificate.ui.CertificateSearchActivity;
import com.calvera.certificate.ui.EnterpriseDetailActivity;
import com.calvera.certificate.ui.PersonalDetailActivity;
import com.calvera.testing.TestBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import mrouter.core.Router;

@RunWith(RobolectricTestRunner.class)
public class CertificateListTest {

    /**
     * Replaced before each test and stopped after it, so every test starts from the backend's
     * seeded records.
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

    /** The certificate search screen, opened by its route as a home entry opens it. */
    private static CertificateSearchActivity open() {
        // Checking that the package manager resolves the routed intent to
        // CertificateSearchActivity makes a broken route fail here, not later as a missing
        // activity.
        Intent route = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), "calvera://biz/certificate/search", null);
        assertEquals(CertificateSearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        return Robolectric.buildActivity(CertificateSearchActivity.class, route).setup().get();
    }

    /**
     * A search is submitted by filling the shared title search input and tapping the title's right
     * button; both views come from the baseresource layout.
     */
    private static void search(CertificateSearchActivity screen, String keyword) {
        ((TextView) screen.findViewById(com.calvera.baseresource.R.id.base_search_input)).setText(keyword);
        screen.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
    }

    private static RecyclerView.ViewHolder holder(CertificateListFragment<?> fragment, int position) {
        RecyclerView list = fragment.recyclerView.getRecyclerView();
        // RecyclerView only binds holders for laid-out positions. Scrolling first and polling
        // until a holder exists lets rows below the screen be read; without the scroll, the await
        // would never succeed for them.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String row(CertificateListFragment<?> fragment, int position, int id) {
        return ((TextView) holder(fragment, position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the detail screen that the tap asks for. */
    private static <A extends Activity> A openRow(CertificateListFragment<?> fragment, int position, Class<A> screen) {
        holder(fragment, position).itemView.performClick();
        // Robolectric records started activities without launching them, so the detail intent is
        // read from the shadow and its target class is checked before the screen is built by hand.
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(screen, detail).setup().get();
    }

    @Test
    public void enterpriseSearchNarrowsAndARowOpensItsDetail() {
        CertificateSearchActivity screen = open();
        CertificateListFragment<?> fragment = screen.lists[0];
        assertEquals("搜索提示:请输入关键字或者编号", fragment.hintView.getText().toString());
        // All three seeded enterprise records load on open, before any keyword is entered.
        await(() -> fragment.adapter.getItemCount() == 3);
        assertEquals("有效期限:2024.01.01-2027.12.31", row(fragment, 0, R.id.cert_item_enterprise_tv_validate_date));
        // A record with no address shows the unknown placeholder instead of an empty field.
        assertEquals("单位地址:未知", row(fragment, 2, R.id.cert_item_enterprise_tv_address));

        search(screen, "康复");
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("佛山仁和康复医院", row(fragment, 0, R.id.cert_item_enterprise_tv_unit_name));
        // Searching the enterprise tab must not set keywords on the personal list.
        assertNull(screen.lists[1].keywords);

        EnterpriseDetailActivity detail = openRow(fragment, 0, EnterpriseDetailActivity.class);
        // The detail loads its record asynchronously, so the test waits for the unit name before
        // reading the other fields.
        await(() -> text(detail, R.id.cert_item_enterprise_tv_unit_name).equals("佛山仁和康复医院"));
        assertEquals("负责人:黄志", text(detail, R.id.cert_item_enterprise_tv_representative));
        assertEquals("单位地址:未知", text(detail, R.id.cert_item_enterprise_tv_address));
        assertEquals("证书编号:QY2025003", text(detail, R.id.cert_item_enterprise_tv_code));
        assertEquals("有效期限:未知", text(detail, R.id.cert_item_enterprise_tv_validate_date));
    }

    @Test
    public void personalTabSearchesByNameOrCodeAndARowOpensItsDetail() {
        CertificateSearchActivity screen = open();
        TabLayout tabs = screen.findViewById(R.id.cert_search_tabs);
        tabs.getTabAt(1).select();
        CertificateListFragment<?> fragment = screen.lists[1];
        // Selecting tab 1 must show lists[1], hide lists[0] and fill the personal list with its
        // three records; all three conditions are polled together.
        await(() -> fragment.isVisible() && screen.lists[0].isHidden() && fragment.adapter.getItemCount() == 3);

        search(screen, "张");
        await(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("职业及等级:营养师一级", row(fragment, 1, R.id.cert_item_person_tv_level));

        // The keyword also matches certificate codes, so an exact code narrows the list to a
        // single record.
        search(screen, "GR2024002");
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("李四", row(fragment, 0, R.id.cert_item_person_tv_name));
        // One result means no further page exists, so hasMore is false.
        assertEquals(false, fragment.hasMore);
        // Personal searches leave the enterprise list's three items in place.
        assertEquals(3, screen.lists[0].adapter.getItemCount());

        PersonalDetailActivity detail = openRow(fragment, 0, PersonalDetailActivity.class);
        await(() -> text(detail, R.id.cert_item_person_tv_name).equals("李四"));
        assertEquals("职业及等级:心理咨询师三级", text(detail, R.id.cert_item_person_tv_level));
        assertEquals("证书编号:GR2024002", text(detail, R.id.cert_item_person_tv_code));
    }

    @Test
    public void detailOfAMissingRecordSaysSoAndCloses() {
        // The test expects the backend to hold no enterprise with this id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class).putExtra("enterprise_id", "enterprise-9");
        EnterpriseDetailActivity detail = Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup().get();
        // Finishing follows the failed lookup response, so it is polled for, not asserted at once.
        await(detail::isFinishing);
        assertEquals("该记录详情已不存在!", ShadowToast.getTextOfLatestToast());
    }
}
