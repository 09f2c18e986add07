/*
 * Robolectric test of the membership web page bridge. It hosts a Page in a plain FragmentActivity,
 * takes the JavaScript interface named "android", and runs one scenario against a TestBackend
 * server. While logged out, both member buttons lead to the login route. Once logged in,
 * applyYanchengMember opens the apply route answered under 111, and yanchengVip opens the
 * MembershipCommitFragment route. That route stores a pending record and returns RESULT_OK under
 * 222. Finally fanhui finishes the host.
 */
package app.vip.web;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.membership.fragment.MemberHtmlFragment;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;
import com.calvera.vip.ui.MembershipCommitFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import mrouter.core.FragmentContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class MembershipWebBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A screen registered for the route, as the owning module's manifest entry is. */
    private void registerScreen(String path) throws Exception {
        ComponentName screen = new ComponentName(app, "com.calvera.screen" + path.replace('/', '.'));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("calvera");
        filter.addDataAuthority("biz", null);
        // Path type 0 is a literal match, so only that exact path resolves.
        filter.addDataPath(path, 0);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** The membership web page, keeping the result that comes back to it. */
    public static class Page extends MemberHtmlFragment {
        int requestCode;
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    @Test
    public void membershipPageButtonsOpenApplyOrLoginAndGoBack() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            registerScreen("/user/login");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Page page = new Page();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            WebView web = (WebView) page.getView();
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // The cast assumes the page registers a MembershipWebBridge under "android".
            MembershipWebBridge bridge = (MembershipWebBridge) shadowOf(web).getJavascriptInterface("android");

            // No one is logged in yet, so both buttons are expected to open the login route.
            bridge.applyYanchengMember();
            assertEquals("calvera://biz/user/login", shadowOf(host).getNextStartedActivity().getDataString());
            bridge.yanchengVip();
            assertEquals("calvera://biz/user/login", shadowOf(host).getNextStartedActivity().getDataString());

            // Logs in as the backend's "user-1" fixture, parsed as a MedicalWorker. That user
            // later supplies the applicant name and the office name checked in the record.
            LoginUtils.login(app, JsonUtils.fromJson(server.find("user", "user-1").toString(), MedicalWorker.class));
            bridge.applyYanchengMember();
            Intent apply = shadowOf(host).getNextStartedActivity();
            assertEquals("calvera://biz/membership/apply", apply.getDataString());
            // Robolectric does not run the started activity, so the result is fed back by hand.
            // The request code 111 shows which request it answers.
            shadowOf(host).receiveResult(apply, Activity.RESULT_CANCELED, null);
            assertEquals(111, page.requestCode);

            // the commit page opens by its fragment route; its result comes back under 222
            bridge.yanchengVip();
            Intent route = shadowOf(host).getNextStartedActivity();
            // The route intent starts the container for real, so the commit fragment sends its
            // requests to the test server.
            FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, route).setup().get();
            MembershipCommitFragment commit = FragmentRoutes.shown(container, MembershipCommitFragment.class);
            ViewGroup form = (ViewGroup) commit.getView();
            // Waits for the button, child 2, to become enabled, which happens only after the
            // association has loaded.
            await(() -> form.getChildAt(2).isEnabled());
            assertEquals("申请加入：江苏省医学会", ((TextView) form.getChildAt(0)).getText().toString());
            assertEquals("申请人：张医生", ((TextView) form.getChildAt(1)).getText().toString());
            form.getChildAt(2).performClick();
            // Waits for finish, which the fragment calls only after a successful commit.
            await(container::isFinishing);
            JsonArray records = server.records("orgJoinApplyRecord");
            // The newest record is the last one, which is the record this click created.
            JsonObject record = records.get(records.size() - 1).getAsJsonObject();
            assertEquals("wait", record.get("currentStatus").getAsString());
            assertEquals("张医生", record.get("userName").getAsString());
            assertEquals("江苏省医学会", record.getAsJsonObject("organization").get("name").getAsString());
            assertEquals("心内科", record.getAsJsonObject("user").get("administrativeOfficeName").getAsString());
            // Passes the container's result code to the host, as the system would on return.
            shadowOf(host).receiveResult(route, shadowOf(container).getResultCode(), null);
            assertEquals(222, page.requestCode);
            assertEquals(Activity.RESULT_OK, page.resultCode);

            // fanhui is expected to finish the host activity.
            bridge.fanhui();
            assertTrue(host.isFinishing());
        } finally {
            server.stop();
        }
    }
}
