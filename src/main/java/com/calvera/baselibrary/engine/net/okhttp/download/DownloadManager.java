/*
 * Downloads files into each task's file over the shared PostEngine client, with pause, resume and
 * cancel keyed by task id. tasks holds every known task, while calls holds only the request in
 * flight. pause removes and cancels the call; resume starts a new request with a Range header
 * taken from the current file length. Streams run on OkHttp threads and every listener callback is
 * posted to the main looper; a cancelled call is reported as onPause, any other failure as
 * onError.
 */
package com.calvera.baselibrary.engine.net.okhttp.download;

import android.os.Handler;
import android.os.Looper;

import com.calvera.baselibrary.engine.net.PostEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：写入任务指定的文件，可暂停并从已下载处继续
 */
public class DownloadManager {

    /**
     * Passed to onError when the connection fails, or the stream breaks, without a cancel.
     */
    public static final int ERROR_NETWORK = 1;
    /**
     * Passed to onError when the server answers with a non-2xx status.
     */
    public static final int ERROR_HTTP = 2;

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Concurrent maps, because OkHttp threads and the caller's thread both add and remove entries.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Holds a call only while its request runs; no entry means paused, finished or failed.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addDownloadTask(DownloadTask task) {
        tasks.put(task.id, task);
        File file = task.getFile();
        // Deleting the file means a new task never continues an old partial file; with length 0,
        // start sends no Range header.
        file.getParentFile().mkdirs();
        file.delete();
        start(task);
    }

    public void pause(String taskId) {
        Call call = calls.remove(taskId);
        if (call != null) {
            call.cancel();
        }
    }

    public void resume(String taskId) {
        DownloadTask task = tasks.get(taskId);
        // A task whose call is still running is not started a second time.
        if (task != null && !calls.containsKey(taskId)) {
            start(task);
        }
    }

    public void cancel(String taskId) {
        // The stream is stopped first, so nothing more is written after the file is deleted.
        pause(taskId);
        final DownloadTask task = tasks.remove(taskId);
        if (task != null) {
            task.getFile().delete();
            post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onCancel(task);
                }
            });
        }
    }

    private void start(final DownloadTask task) {
        // The bytes already on disk decide where to continue; e.g. 1000 bytes gives the header
        // "bytes=1000-".
        final long done = task.getFile().length();
        Request.Builder request = new Request.Builder().url(PostEngine.url(task.url));
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        Call call = PostEngine.client().newCall(request.build());
        calls.put(task.id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No bytes were written, so the completed length is what was on disk at the start,
                // and the total is unknown (-1).
                finish(task, call, done, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    calls.remove(task.id);
                    error(task, ERROR_HTTP);
                    return;
                }
                // Only 206 Partial Content means the server honoured Range; any other success
                // rewrites the file from the start. Example: 1000 bytes done and 4000 remaining
                // give a total of 5000, with written starting at 1000.
                boolean append = response.code() == 206;
                long total = (append ? done : 0) + response.body().contentLength();
                long written = append ? done : 0;
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(task.getFile(), append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Each buffer of up to 8192 bytes posts one progress callback.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                        progress(task, written, total);
                    }
                } catch (IOException e) {
                    // A paused call also ends here, because cancelling breaks the stream; finish
                    // tells a pause from a failure by isCanceled.
                    finish(task, call, task.getFile().length(), total);
                    return;
                }
                // Removed before the success callback so that resume finds no running call.
                calls.remove(task.id);
                post(new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onDownloadSuccess(task, task.getFile());
                    }
                });
            }
        });
    }

    private void finish(final DownloadTask task, Call call, final long completed, final long total) {
        calls.remove(task.id);
        // pause cancels the call, so a cancelled call is reported as a pause and not as an error.
        if (call.isCanceled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onPause(task, completed, total, "暂停");
                }
            });
        } else {
            error(task, ERROR_NETWORK);
        }
    }

    private void progress(final DownloadTask task, final long written, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                task.listener.onDownloading(task, written, total, "下载中");
            }
        });
    }

    private void error(final DownloadTask task, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                task.listener.onError(task, code);
            }
        });
    }

    private void post(Runnable runnable) {
        if (runnable != null) {
            main.post(runnable);
        }
    }
}
