/*
 * Shared helpers for the membership Robolectric tests. They seed and sign in users from the test
 * backend's records. They then read what the app did through Robolectric shadows: Router log
 * lines, started intents, and the activity an intent resolves to.
 */
package com.calvera.membership;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calvera.baselibrary.account.LoginUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

/** Shared steps of the membership tests. */
public final class MembershipTesting {

    private MembershipTesting() {
    }

    /** Signs in a user of the backend's records (the login service's hand-off). */
    public static void login(BackendServer server, String id) {
        LoginUtils.login(RuntimeEnvironment.getApplication(), server.find("user", id));
    }

    /**
     * Stores a record with only id and userType, which login(server, id) can then find by that id.
     */
    public static void addUser(BackendServer server, String id, String userType) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("userType", userType);
        server.store("user", user);
    }

    /** The route the router was asked for (routes with no screen here are only logged). */
    public static boolean routed(String uri) {
        // Matches the end of each message logged under the Router tag, so any prefix written
        // before the uri is ignored; with no matching line the result is false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Router")) {
            if (item.msg.endsWith(uri)) {
                return true;
            }
        }
        return false;
    }

    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's queue for starts made through the application context;
        // each call takes the intent it returns off the queue.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /** The screen an intent opens (explicit, or resolved from the manifest), set on the intent. */
    public static String target(Intent intent) {
        // An implicit intent is resolved through the package manager and made explicit in place,
        // so a second call reads the stored class directly; the intent must resolve to some
        // activity.
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        return intent.getComponent().getClassName();
    }
}
