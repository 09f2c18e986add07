/*
 * Progress callback; PostEngine.uploadData calls it once, with done true and equal byte counts.
 */
package com.calvera.baselibrary.engine.net.progress.listener.impl;

/**
 * 上传进度，在主线程回调
 */
public abstract class UIProgressListener {

    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);
}
