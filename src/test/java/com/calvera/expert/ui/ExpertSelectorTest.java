/*
 * Checks the area, hospital and office selectors as the expert list and the expert command step
 * start them for results. A test taps a field, takes the selector the caller started from
 * Robolectric's for-result queue, builds it from that intent, picks one entry per level, and
 * passes the finished selector's result back to the caller. The started field links these steps:
 * selector() stores the intent and answer() needs it to find the request code, so each answer must
 * follow the selector call it belongs to.
 */
package com.calvera.expert.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.activity.AreaSelectorActivity;
import com.calvera.baseresource.common.activity.HospitalSelectorActivity;
import com.calvera.baseresource.common.activity.OfficeSelectorActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.certificate.R;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import mrouter.core.Router;

/** The area, hospital and office selectors, opened through their routes by the expert screens. */
@RunWith(RobolectricTestRunner.class)
public class ExpertSelectorTest {

    private BackendServer server;

    /** The route intent of the selector last started, under which its result comes back. */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Signs in as the backend's user-1 before any screen loads.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen that the manifest registers for a started route. */
    private static String screen(Intent route) {
        // Route intents name no class, so the package manager resolves them against the manifest
        // to learn which screen would open.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name;
    }

    /** The selector that the caller started for a result, under the expected request code. */
    private <T extends Activity> T selector(Activity caller, Class<T> type, int requestCode) {
        // Takes the oldest start-for-result still queued on the caller, so selectors must be read
        // in the order they were started.
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        started = forResult.intent;
        assertEquals(type.getName(), screen(started));
        assertEquals(requestCode, forResult.requestCode);
        // The selector is built from a copy, so the intent kept in started stays as the caller
        // sent it for the later result lookup.
        return Robolectric.buildActivity(type, new Intent(started)).setup().get();
    }

    /** Waits for the level that lists exactly these names and taps the chosen one. */
    private static void pick(Activity selector, String choice, String... names) {
        ListView list = selector.findViewById(com.calvera.baseresource.R.id.common_text_list);
        // Each tap loads the next level into the same list, so the wait ends only when it shows
        // this level's exact count; names must be given in display order.
        await(() -> list.getAdapter() != null && list.getCount() == names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getItemAtPosition(i).toString());
        }
        // The choice must be one of names; its index serves as both position and id of the click.
        int position = java.util.Arrays.asList(names).indexOf(choice);
        // No view is passed; the list's item-click handler still receives the position.
        list.performItemClick(null, position, position);
    }

    /** The result the selector finished with, handed back to the caller. */
    private Intent answer(Activity caller, Activity selector) {
        // The pick on the last level must have finished the selector.
        assertTrue(selector.isFinishing());
        Intent data = shadowOf(selector).getResultIntent();
        // Robolectric matches started against the caller's pending requests to find the request
        // code, then delivers the selector's result code and data.
        shadowOf(caller).receiveResult(started, shadowOf(selector).getResultCode(), data);
        return data;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void expertListRouteAndAreaFilterNarrowThenKeepProvince() {
        // open returns true for a registered route; the start is recorded on the application
        // rather than on an activity.
        assertTrue(Router.getInstance().open("calvera://biz/expert/list"));
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpertListActivity.class.getName(), screen(route));
        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class, route).setup().get();
        RecyclerView.Adapter adapter = ((IRecyclerView) list.findViewById(R.id.list_doctor_search)).getAdapter();
        await(() -> adapter.getItemCount() == 10);

        list.findViewById(R.id.tv_doctor_hospital).performClick();
        // Request code 32 belongs to the area filter; the selector walks province, then city, then
        // district.
        AreaSelectorActivity area = selector(list, AreaSelectorActivity.class, 32);
        pick(area, "广东省", "广东省", "湖南省");
        pick(area, "深圳市", "广州市", "深圳市");
        // A city with a single district still needs that district picked.
        pick(area, "福田区", "福田区");
        answer(list, area);
        // The three-level choice narrows the 10 rows to 4, and the label joins the three names.
        await(() -> adapter.getItemCount() == 4);
        assertEquals("广东省深圳市福田区", text(list, R.id.tv_doctor_hospital));

        // the chosen province stays fixed: the next choice starts at its cities, the current one checked
        list.findViewById(R.id.tv_doctor_hospital).performClick();
        AreaSelectorActivity again = selector(list, AreaSelectorActivity.class, 32);
        ListView cities = again.findViewById(com.calvera.baseresource.R.id.common_text_list);
        await(() -> cities.getAdapter() != null);
        assertEquals("选择城市", again.getTitle().toString());
        // Position 1 is the city chosen before, the second of the two cities.
        assertEquals(1, cities.getCheckedItemPosition());
        assertEquals(2, cities.getCount());
    }

    @Test
    public void hospitalOfTheAreaChosenFirstFillsStep2() {
        ExpertCommandNextActivity step2 = Robolectric.buildActivity(ExpertCommandNextActivity.class).setup().get();
        step2.findViewById(R.id.expert_next_hospital).performClick();
        // Here the hospital field first asks for an area, under request code 48.
        AreaSelectorActivity area = selector(step2, AreaSelectorActivity.class, 48);
        pick(area, "广东省", "广东省", "湖南省");
        pick(area, "广州市", "广州市", "深圳市");
        pick(area, "海珠区", "越秀区", "海珠区");
        answer(step2, area);

        // Answering the area makes the screen start the hospital selector itself, under request
        // code 49.
        HospitalSelectorActivity hospital = selector(step2, HospitalSelectorActivity.class, 49);
        pick(hospital, "省中医院", "省中医院");
        // The hospital comes back as JSON text in hospital_data; its id is read after parsing it
        // as a Hospital.
        assertEquals("hospital-2", JsonUtils.fromJson(answer(step2, hospital).getStringExtra("hospital_data"),
                com.calvera.baselibrary.model.hospital.entity.Hospital.class).getId());
        assertEquals("省中医院", text(step2, R.id.expert_next_hospital));
    }

    @Test
    public void officeFilterGivesParentThenChildAndNarrowsList() {
        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        RecyclerView.Adapter adapter = ((IRecyclerView) list.findViewById(R.id.list_doctor_search)).getAdapter();
        await(() -> adapter.getItemCount() == 10);

        list.findViewById(R.id.tv_doctor_office).performClick();
        // Request code 34; the office selector lists parents first, then the chosen parent's
        // children.
        OfficeSelectorActivity office = selector(list, OfficeSelectorActivity.class, 34);
        pick(office, "内科", "内科", "儿科");
        pick(office, "神经内科", "心内科", "神经内科");
        Intent data = answer(list, office);
        // The result carries the parent office under office_parent as text that includes its id.
        assertTrue(data.getStringExtra("office_parent").contains("office-4"));
        await(() -> adapter.getItemCount() == 4);
        // The label shows only the child office.
        assertEquals("神经内科", text(list, R.id.tv_doctor_office));
    }
}
