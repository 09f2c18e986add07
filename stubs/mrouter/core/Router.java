/*
 * Stand-in for the mrouter URI router library, which the registry does not serve.
 * A route is a URI such as calvera://biz/news/list. The app registers the screen for a route in
 * its manifest (an ACTION_VIEW intent filter with that scheme, host and path); open() starts that
 * screen with the URI's query parameters and the given extras handed on as string extras.
 */
package mrouter.core;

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

    public boolean open(String uri) {
        return open(uri, null);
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
