/*
 * Describes one download: id, source address, target directory, file name and listener. Builder
 * assembles it, and DownloadManager reads the package-private fields directly.
 */
package com.calvera.baselibrary.engine.net.okhttp.download;

import java.io.File;

/**
 * 一个下载任务：地址、保存位置与监听
 */
public class DownloadTask {

    /**
     * Key in DownloadManager's maps; build sets it to url when it is not given.
     */
    String id;
    String url;
    String saveDirPath;
    String fileName;
    DownloadTaskListener listener;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        // A new File is built on every call, so the length on disk is read fresh each time.
        return new File(saveDirPath, fileName);
    }

    public static class Builder {
        private final DownloadTask task = new DownloadTask();

        public Builder setId(String id) {
            task.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            task.url = url;
            return this;
        }

        public Builder setSaveDirPath(String saveDirPath) {
            task.saveDirPath = saveDirPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder setListener(DownloadTaskListener listener) {
            task.listener = listener;
            return this;
        }

        public DownloadTask build() {
            if (task.id == null) {
                // Without an explicit id, two tasks with the same url share a key, and the later
                // one replaces the earlier in DownloadManager.
                task.id = task.url;
            }
            return task;
        }
    }
}
