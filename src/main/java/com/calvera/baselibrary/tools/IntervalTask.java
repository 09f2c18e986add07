/*
 * Runs a task repeatedly on the main looper. execute posts a runnable that runs the task and then
 * reposts itself, and cancel removes every pending post of this instance's handler.
 */
package com.calvera.baselibrary.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every given number of seconds, from one interval after execute
 * until cancel.
 */
public class IntervalTask {

    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private IntervalTask(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public static IntervalTask of(int seconds) {
        // Multiplies as long; for example, 5 seconds becomes 5000 ms.
        return new IntervalTask(seconds * 1000L);
    }

    public void execute(final Runnable task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                // Reposting after task.run() makes the gap the interval plus the task's own run
                // time.
                handler.postDelayed(this, intervalMillis);
            }
        }, intervalMillis);
    }

    /**
     * Stops the task: no run follows.
     */
    public void cancel() {
        // A null token clears every post, including all chains if execute was called more than
        // once.
        handler.removeCallbacksAndMessages(null);
    }
}
