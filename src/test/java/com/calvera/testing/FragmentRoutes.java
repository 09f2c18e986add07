/*
 * Test helper that turns a fragment class into a router intent, launches the router's container
 * activity on it under Robolectric and hands back the fragment found in android.R.id.content;
 * shown also serves a container the test already holds.
 */
package com.calvera.testing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mrouter.core.FragmentContainerActivity;
import mrouter.core.Router;

/** Opens a fragment by its fragment route (its canonical class name), as the program does. */
public final class FragmentRoutes {

    private FragmentRoutes() {
    }

    /** Starts the router's container on the route's intent and returns the fragment it shows. */
    public static <T extends Fragment> T open(Class<T> type, Bundle arguments) {
        // getCanonicalName returns null for anonymous and local classes, so only top-level or
        // nested fragment classes give a usable route.
        Intent intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), type.getCanonicalName(), arguments);
        // setup() takes the activity through create, start and resume before get() returns it, so
        // the lookup runs against a visible activity.
        return shown(Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get(), type);
    }

    public static <T extends Fragment> T shown(FragmentActivity container, Class<T> type) {
        // Class.cast lets null through, so a container showing no fragment yields null, while a
        // fragment of another class throws ClassCastException.
        return type.cast(container.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
