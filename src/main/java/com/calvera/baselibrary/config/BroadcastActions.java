/*
 * Holds the broadcast action string used for download events.
 */
package com.calvera.baselibrary.config;

/**
 * 广播动作
 */
public class BroadcastActions {
    public static final String ACTION_DOWNLOAD = "com.calvera.action.DOWNLOAD";
}
