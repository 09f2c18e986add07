package com.calvera.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvera.baselibrary.config.AppConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in on a free port with the shipped data file and points the app at it. */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        // Port 0 lets the system pick a free port. The data path is relative to the working
        // directory, so tests must run from the project root.
        BackendServer server = new BackendServer(0, new File("stubs/backend/data"));
        // baseUrl is a static field, so every later test in the same JVM keeps this address until
        // another start replaces it. The caller owns the returned server and must stop it.
        AppConfig.baseUrl = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    public static void await(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time from now.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs the tasks already queued on the main looper. The condition is checked
            // after each pass, so a result posted back from a network thread is seen on the next
            // loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 10 ms pause gives background threads time to post their results before the
                // looper is drained again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError, which ends the test with this message.
        fail("condition not met in time");
    }
}
