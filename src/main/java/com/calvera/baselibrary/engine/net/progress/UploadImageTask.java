/*
 * One image upload with size limits: Builder collects the file, the limits and the listener.
 * execute, called by UploadImageManager, posts them as a multipart form through PostEngine.upload.
 */
package com.calvera.baselibrary.engine.net.progress;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次图片上传，成功时返回图片（Image）
 */
public class UploadImageTask {

    public static final String UPLOAD_IMAGE = "/image/upload";

    private File file;
    /**
     * Sent as text form fields; a limit that was never set is sent as "0".
     */
    private int maxWidth;
    private int maxHeight;
    private NetResponseListener listener;

    /**
     * Package-private, so uploads start only through UploadImageManager; the Call returned by
     * PostEngine.upload is dropped.
     */
    void execute() {
        Map<String, String> fields = new HashMap<>();
        fields.put("maxWidth", String.valueOf(maxWidth));
        fields.put("maxHeight", String.valueOf(maxHeight));
        // file must be set because PostEngine.upload reads its name; a null listener means the
        // result is dropped.
        PostEngine.upload(UPLOAD_IMAGE, file, fields, listener);
    }

    public static class Builder {
        /**
         * Builder fills one instance, so build returns the same object every time, and later
         * setter calls still change it.
         */
        private final UploadImageTask task = new UploadImageTask();

        public Builder setFile(File file) {
            task.file = file;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            task.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            task.maxHeight = maxHeight;
            return this;
        }

        public Builder setNetResponseListener(NetResponseListener listener) {
            task.listener = listener;
            return this;
        }

        public UploadImageTask build() {
            return task;
        }
    }
}
