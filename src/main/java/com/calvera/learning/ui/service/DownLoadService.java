/*
 * Runs one course-resource download per start intent and rebroadcasts its progress. onStartCommand
 * reads the task id, url, folder and file name from extras, builds a DownloadTask and hands it to
 * the shared DownloadManager. The task listener turns progress, pause and success into
 * ACTION_DOWNLOAD broadcasts labelled with the learning and resource ids. The service cannot be
 * bound and keeps no state of its own.
 */
package com.calvera.learning.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calvera.baselibrary.config.BroadcastActions;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;

import java.io.File;

/**
 * 课程资源下载：任务号即资源号（可暂停、继续），进度以 ACTION_DOWNLOAD 广播发出
 */
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there are no extras to build a task from, so nothing is started.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // These two ids are not given to the task; they are captured only to label the broadcasts.
        final String learningId = intent.getStringExtra("DOWNLOAD_LEARNING_ID_KEY");
        final String resourceId = intent.getStringExtra("DOWNLOAD_RESOURCE_ID_KEY");
        DownloadTask task = new DownloadTask.Builder()
                .setId(intent.getStringExtra("TAST_ID_KEY"))
                .setUrl(intent.getStringExtra("URL_KEY"))
                .setSaveDirPath(intent.getStringExtra("FILE_DIR_PATH_KEY"))
                .setFileName(intent.getStringExtra("FILE_NAME_KEY"))
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long currentBytes, long contentLength, String message) {
                        send(learningId, resourceId, false, currentBytes, contentLength);
                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        // On success both byte counts are the file length, so a receiver sees
                        // current equal to length along with the done flag.
                        send(learningId, resourceId, true, file.length(), file.length());
                    }

                    @Override
                    public void onPause(DownloadTask task, long completedLength, long length, String message) {
                        // A pause is sent like progress: done is false and the bytes completed so
                        // far are included.
                        send(learningId, resourceId, false, completedLength, length);
                    }

                    @Override
                    public void onError(DownloadTask task, int errCode) {
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                    }
                })
                .build();
        DownloadManager.getInstance().addDownloadTask(task);
        // Not sticky, so the system does not recreate the service with these tasks if the process
        // is killed.
        return START_NOT_STICKY;
    }

    /**
     * Each broadcast carries both ids, the done flag and the two byte counts; a receiver can
     * derive a percent, e.g. 512 of 2048 bytes is 25%.
     */
    private void send(String learningId, String resourceId, boolean done, long current, long length) {
        sendBroadcast(new Intent(BroadcastActions.ACTION_DOWNLOAD)
                .putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId)
                .putExtra("DOWNLOAD_RESOURCE_ID_KEY", resourceId)
                .putExtra("DOWNLOAD_DONE_KEY", done)
                .putExtra("CURRENT_BYTES_KEY", current)
                .putExtra("CONTENT_LENGTH_KEY", length));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
