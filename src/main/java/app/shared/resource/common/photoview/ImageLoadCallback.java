/*
 * Puts the decoded bitmap into the fragment's image view when the image loader finishes. Other
 * loading events keep the empty defaults of SimpleImageLoadingListener.
 */
package app.shared.resource.common.photoview;

import android.graphics.Bitmap;
import android.view.View;

import com.calvera.baseresource.common.photoview.ImageFragment;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后显示
 */
public class ImageLoadCallback extends SimpleImageLoadingListener {

    private final ImageFragment fragment;

    public ImageLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image view can be gone by the time the load completes, so the bitmap is dropped
        // then.
        if (fragment.imageView != null) {
            fragment.imageView.setImageBitmap(loadedImage);
        }
    }
}
