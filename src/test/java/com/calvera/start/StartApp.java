/*
 * Runs one screen of the app under Robolectric outside the normal test suite and reports it as
 * text and a PNG. start reads system properties in a fixed order: backend and sign-in, shared
 * preferences, the intent and its extras, and an optional fragment route. A timed wait then keeps
 * idling the main looper. After prepare applies tab and push settings, the window is laid out at a
 * fixed size and its visible texts are printed and drawn; tap then replays taps against the same
 * text list.
 */
package com.calvera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import backend.BackendServer;
import mrouter.core.Router;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity (or -Dactivity=class
 * with -Dextra.NAME=value string extras, or -Dfragment=class opened by its fragment route with
 * those extras as its arguments; -Dbackend=DATA_FILE starts the backend stand-in on that data,
 * -Duser=ID signs in that user of the data's "user" records, -Dpref.FILE.KEY=value puts a string
 * into the shared preferences FILE), prints each visible text with its view id in screen
 * order and writes a picture of the screen to -Dshot (default target/screen.png); -Dtab, -Dpush.N
 * and -Dtap are told at prepare and tap. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dbackend no server starts and AppConfig.baseUrl is left as it was; -Duser is
        // then ignored, since there are no records to sign in from.
        String data = System.getProperty("backend", "");
        BackendServer server = null;
        if (!data.isEmpty()) {
            // Port 0 lets the server choose a free port, and pointing AppConfig.baseUrl at it
            // sends the app's requests to this server.
            server = new BackendServer(0, new File(data));
            AppConfig.baseUrl = server.getBaseUrl();
        }
        String user = System.getProperty("user", "");
        if (server != null && !user.isEmpty()) {
            LoginUtils.login(RuntimeEnvironment.getApplication(), server.find("user", user));
        }
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("pref.")) {
                // The split stops at three parts, so the file name ends at the first dot after
                // pref. and the key keeps any further dots: pref.app.login.token writes key
                // login.token into file app. Mode 0 is MODE_PRIVATE, and commit writes
                // synchronously, before the activity is built.
                String[] parts = key.split("\\.", 3);
                RuntimeEnvironment.getApplication().getSharedPreferences(parts[1], 0).edit().putString(parts[2], e.getValue().toString()).commit();
            }
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // With no -Dactivity, this package's launcher activity is resolved from the manifest;
            // resolveActivity must find one.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        } else {
            intent = new Intent();
        }
        intent.setClassName(pkg, name);
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("extra.")) {
                // substring(6) drops the six characters of "extra.", so -Dextra.id=5 becomes the
                // string extra id with value 5.
                intent.putExtra(key.substring(6), e.getValue().toString());
            }
        }
        String fragment = System.getProperty("fragment", "");
        if (!fragment.isEmpty()) {
            // a fragment route: the router's container shows it, with the extras as its arguments
            Bundle arguments = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), fragment, arguments);
            name = intent.getComponent().getClassName();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // lets the screen's requests come back
        long end = System.currentTimeMillis() + Long.getLong("wait", 1500);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        prepare(activity);

        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels match the configured w360dp-h640dp at xhdpi, which scales by 2.
        // Measuring and laying out the decor view explicitly gives every view its final position
        // before texts are sorted.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("== " + name);
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        // Screen order: by top edge in the window, then by left edge for views in the same row.
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationInWindow(pa);
            b.getLocationInWindow(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        for (TextView t : texts) {
            // Views without an id print as (no id); the rest print their resource entry name.
            String id = t.getId() == View.NO_ID ? "(no id)" : activity.getResources().getResourceEntryName(t.getId());
            System.out.println(id + ": " + t.getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // GraphicsMode NATIVE makes this draw real pixels. -Dshot changes the output path, whose
        // directory must already exist for FileOutputStream to open it.
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + shot);
        tap(activity, texts);
    }

    /**
     * -Dtab=TAG switches the screen's tab host to that tab (the host draws no tab labels);
     * -Dpush.N=JSON ({"title":..,"text":..,"extra":{..}}) hands a push message to the push SDK
     * stand-in, in the order of N, as its channel would; the notifications shown are printed.
     */
    private static void prepare(Activity activity) {
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // TreeSet orders the push keys as strings, so the delivery order does not depend on the
        // hash order of the system properties.
        for (String key : new TreeSet<>(System.getProperties().stringPropertyNames())) {
            if (key.startsWith("push.")) {
                UMessage message = JsonUtils.fromJson(System.getProperty(key), UMessage.class);
                PushAgent.getInstance(activity).getMessageHandler().dealWithNotificationMessage(activity, message);
            }
        }
        // Lists every notification still active after the messages were handled, with title and
        // text as stored in its extras.
        for (StatusBarNotification n : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle extras = n.getNotification().extras;
            System.out.println("notification: " + extras.get(Notification.EXTRA_TITLE) + " / " + extras.get(Notification.EXTRA_TEXT));
        }
    }

    /**
     * -Dtap=TEXT,TEXT taps in turn the notification with that title, or else the shown view that
     * holds that text, and prints the screen each tap opens.
     */
    private static void tap(Activity activity, List<TextView> texts) throws Exception {
        String taps = System.getProperty("tap", "");
        // Starts queued during setup are discarded, so each tap reports only the screen it opened
        // itself.
        shadowOf(activity).clearNextStartedActivities();
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            PendingIntent notification = null;
            // Every active notification is checked and the last one whose title matches wins; a
            // matching notification takes precedence over a view with the same text.
            for (StatusBarNotification n : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
                if (text.equals(String.valueOf(n.getNotification().extras.get(Notification.EXTRA_TITLE)))) {
                    notification = n.getNotification().contentIntent;
                }
            }
            if (notification != null) {
                notification.send();
            } else {
                // Only views collected for printing are searched, taking the first match in screen
                // order; with no match, get throws NoSuchElementException. A text view often isn't
                // clickable itself, so the walk climbs to the nearest clickable ancestor.
                View view = texts.stream().filter(t -> t.getText().toString().equals(text)).findFirst().get();
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            // Idling runs what the tap or the sent PendingIntent posted, before the next started
            // activity is taken.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // An implicit intent is named by the activity it resolves to; when nothing started,
            // the line reads nothing and prints no extras.
            String screen = opened == null ? "nothing" : opened.getComponent() != null ? opened.getComponent().getClassName()
                    : activity.getPackageManager().resolveActivity(opened, 0).activityInfo.name;
            System.out.println("== tap " + text + ": opens " + screen + (opened == null ? "" : " " + opened.getExtras()));
        }
    }

    private static void collect(View view, List<TextView> out) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; any TextView subclass with text, such as a Button, is
        // collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] p = new int[2];
            view.getLocationInWindow(p);
            // a pager keeps its neighbour pages laid out off screen
            if (p[0] >= 0 && p[0] < view.getRootView().getWidth()) {
                out.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
