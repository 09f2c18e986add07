/*
 * Stand-in for the mrouter URI router library, which the registry does not serve.
 * A route is a URI such as calvera://biz/news/list. The app registers the screen for a route in
 * its manifest (an ACTION_VIEW intent filter with that scheme, host and path); open() starts that
 * screen with the URI's query parameters and the given extras handed on as string extras.
 * A route key without a scheme is a Fragment's canonical class name: FragmentContainerActivity
 * shows that fragment with the extras as its arguments.
 */
package mrouter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class Router {

    private static final Router INSTANCE = new Router();

    private Context context;

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The intent for a route, or null when no screen is registered for it. */
    public Intent intentFor(Context context, String uri, Bundle extras) {
        Uri data = Uri.parse(uri);
        if (data.getScheme() == null) {
            return fragmentIntent(context, uri, extras);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, data).setPackage(context.getPackageName());
        if (data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                intent.putExtra(name, data.getQueryParameter(name));
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("Router", "no screen registered for " + uri);
            return null;
        }
        return intent;
    }

    /** Opens the screen registered for the route; false when there is none. */
    public boolean open(String uri, Bundle extras) {
        Intent intent = intentFor(context, uri, extras);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** The container intent for a fragment route, or null when the key names no Fragment class. */
    private static Intent fragmentIntent(Context context, String name, Bundle arguments) {
        try {
            if (androidx.fragment.app.Fragment.class.isAssignableFrom(Class.forName(name))) {
                return new Intent(context, FragmentContainerActivity.class)
                        .putExtra(FragmentContainerActivity.FRAGMENT, name)
                        .putExtra(FragmentContainerActivity.ARGUMENTS, arguments);
            }
        } catch (ClassNotFoundException e) {
            // logged below
        }
        Log.w("Router", "no fragment for " + name);
        return null;
    }

    /** Opens the screen registered for the route; false when there is none. */
    public boolean navigate(String uri) {
        return open(uri, null);
    }

    /** Opens the screen registered for the route; false when there is none. */
    public boolean navigate(String uri, Bundle extras) {
        return open(uri, extras);
    }

    /** Starts the screen registered for the route for a result, with the intent's extras. */
    public boolean startForResult(Activity activity, String uri, int requestCode, Intent extras) {
        Intent intent = intentFor(activity, uri, extras == null ? null : extras.getExtras());
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean startForResult(Activity activity, String uri, int requestCode) {
        return startForResult(activity, uri, requestCode, null);
    }

    public boolean navigateForResult(Activity activity, String uri, int requestCode, Intent extras) {
        return startForResult(activity, uri, requestCode, extras);
    }

    public boolean navigate(Activity activity, String uri, int requestCode, Intent extras) {
        return startForResult(activity, uri, requestCode, extras);
    }

    /** Opens the screen registered for the route, without extras. */
    public boolean open(String uri) {
        return open(uri, null);
    }

    /** The holder form of getInstance(), as some callers write it. */
    public static final class Holder {
        public static Router getInstance() {
            return INSTANCE;
        }
    }

    /** A request for a route (a URI, or a screen's class name as route key), to start later. */
    public static RouteRequest route(String uri) {
        return new RouteRequest(uri);
    }

    /**
     * The fragment-router form: the fragment's canonical class name is its route key, and its
     * result comes back under the request code.
     */
    public static RouteRequest open(Class<? extends androidx.fragment.app.Fragment> fragment, int requestCode) {
        RouteRequest request = new RouteRequest(fragment.getCanonicalName());
        request.setRequestCode(requestCode);
        return request;
    }

    public static final class RouteRequest {
        public final String uri;
        public final Bundle bundle = new Bundle();
        private int requestCode = -1;

        RouteRequest(String uri) {
            this.uri = uri;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        /** Starts the screen from the fragment (its result comes back to it); false when none is registered. */
        public boolean start(androidx.fragment.app.Fragment fragment) {
            Intent intent = INSTANCE.intentFor(fragment.requireContext(), uri, bundle);
            if (intent == null) {
                return false;
            }
            fragment.startActivityForResult(intent, requestCode);
            return true;
        }

        public boolean go(Context context) {
            Intent intent = INSTANCE.intentFor(context, uri, bundle);
            if (intent == null) {
                return false;
            }
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }

    /** Opens the route's screen from a fragment, which gets the result under requestCode. */
    public boolean openForResult(androidx.fragment.app.Fragment fragment, String uri, int requestCode) {
        Intent intent = intentFor(fragment.requireContext(), uri, null);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }
}
