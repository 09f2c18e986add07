/*
 * Starts image uploads. There is no queue, so each task is sent as soon as it is added, and the
 * Call is not kept, so it cannot be cancelled from here.
 */
package com.calvera.baselibrary.engine.net.progress;

/**
 * 图片上传
 */
public class UploadImageManager {

    private static final UploadImageManager INSTANCE = new UploadImageManager();

    public static UploadImageManager getInstance() {
        return INSTANCE;
    }

    public void addUploadImageTask(UploadImageTask task) {
        task.execute();
    }
}
