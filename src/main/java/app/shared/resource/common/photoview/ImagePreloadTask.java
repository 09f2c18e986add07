/*
 * Runs off the main thread to place the full-size image in the loader's disk cache ahead of use.
 */
package app.shared.resource.common.photoview;

import com.calvera.baseresource.common.photoview.ImageFragment;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 后台预取原图（去掉缩放参数）到磁盘缓存
 */
public class ImagePreloadTask implements Runnable {

    private final ImageFragment fragment;

    public ImagePreloadTask(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.imageUri == null) {
            return;
        }
        // pendingUri is set on the fragment before the cache check, so it holds the stripped
        // address even when the download is skipped.
        fragment.pendingUri = fragment.stripImageParams(fragment.imageUri);
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        java.io.File cached = loader.getDiskCache().get(fragment.pendingUri);
        // An existing cache entry for the stripped address means there is nothing to fetch.
        if (cached != null && cached.exists()) {
            return;
        }
        // The image view is used only for its context, so it must still exist when the task runs.
        // The stream is closed by the try block.
        try (InputStream in = new BaseImageDownloader(fragment.imageView.getContext()).getStream(fragment.pendingUri, null)) {
            // No progress listener is passed. Any IO failure, whether in download or save, is
            // swallowed below.
            loader.getDiskCache().save(fragment.pendingUri, in, null);
        } catch (IOException e) {
            // 预取失败不影响显示
        }
    }
}
