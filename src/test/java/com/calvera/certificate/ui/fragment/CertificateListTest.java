package com.calvera.certificate.ui.fragment;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.certificate.R;
import com.calvera.expert.ui.ExpertSearchTest;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateListTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A host screen shows the fragment, as the certificate search screen would. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String row(CertificateListFragment<?> fragment, int position, int id) {
        RecyclerView list = fragment.recyclerView.getRecyclerView();
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void enterpriseSearchNarrowsAndShowsPlaceholders() throws Exception {
        CertificateEnterpriseListFragment fragment = host(new CertificateEnterpriseListFragment());
        assertEquals("搜索提示:请输入关键字或者编号", fragment.hintView.getText().toString());
        await(() -> fragment.adapter.getItemCount() == 3);
        assertEquals("有效期限:2024.01.01-2027.12.31", row(fragment, 0, R.id.cert_item_enterprise_tv_validate_date));
        assertEquals("单位地址:未知", row(fragment, 2, R.id.cert_item_enterprise_tv_address));

        fragment.keywords = "康复";
        ExpertSearchTest.pull(fragment.recyclerView);
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("佛山仁和康复医院", row(fragment, 0, R.id.cert_item_enterprise_tv_unit_name));
        assertEquals("负责人:黄志", row(fragment, 0, R.id.cert_item_enterprise_tv_representative));

        // a tap asks for the enterprise's detail screen (opened when the app holds one)
        fragment.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.calvera.certificate.ui.EnterpriseDetailActivity", detail.getComponent().getClassName());
        assertEquals("enterprise-3", detail.getStringExtra("enterprise_id"));
    }

    @Test
    public void personalSearchByNameOrCode() throws Exception {
        CertificatePersonListFragment fragment = host(new CertificatePersonListFragment());
        await(() -> fragment.adapter.getItemCount() == 3);

        fragment.keywords = "张";
        ExpertSearchTest.pull(fragment.recyclerView);
        await(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("职业及等级:营养师一级", row(fragment, 1, R.id.cert_item_person_tv_level));

        fragment.keywords = "GR2024002";
        ExpertSearchTest.pull(fragment.recyclerView);
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("李四", row(fragment, 0, R.id.cert_item_person_tv_name));
        assertEquals("证书编号:GR2024002", row(fragment, 0, R.id.cert_item_person_tv_code));
        assertEquals(false, fragment.hasMore);
    }
}
