package app.vip.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.membership.fragment.MemberHtmlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        filter.addDataPath(path, 0);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    @Test
    public void membershipPageButtonsOpenApplyOrLoginAndGoBack() throws Exception {
        registerScreen("/membership/apply");
        registerScreen("/user/login");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MemberHtmlFragment page = new MemberHtmlFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = (WebView) page.getView();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        MembershipWebBridge bridge = (MembershipWebBridge) shadowOf(web).getJavascriptInterface("android");

        bridge.applyYanchengMember();
        assertEquals("calvera://biz/user/login", shadowOf(host).getNextStartedActivity().getDataString());

        User user = new User();
        user.setId("user-1");
        LoginUtils.login(app, user);
        bridge.applyYanchengMember();
        assertEquals("calvera://biz/membership/apply", shadowOf(host).getNextStartedActivity().getDataString());
        // the VIP commit page is not part of the program, so nothing opens
        bridge.yanchengVip();
        assertNull(shadowOf(host).getNextStartedActivity());

        bridge.fanhui();
        assertTrue(host.isFinishing());
    }
}
