/*
 * Callbacks that DownloadManager posts on the main thread: progress per buffer, success with the
 * file, pause with the bytes kept, errors with ERROR_NETWORK or ERROR_HTTP, and cancel.
 */
package com.calvera.baselibrary.engine.net.okhttp.download;

import java.io.File;

/**
 * 下载进度与结果，在主线程回调
 */
public interface DownloadTaskListener {

    void onDownloading(DownloadTask task, long currentBytes, long contentLength, String message);

    void onDownloadSuccess(DownloadTask task, File file);

    /**
     * length is -1 when the request failed before any response arrived.
     */
    void onPause(DownloadTask task, long completedLength, long length, String message);

    void onError(DownloadTask task, int errCode);

    void onCancel(DownloadTask task);
}
