/*
 * Binding helper for image urls. A null url clears the view; any other url goes through
 * ImageLoader's resolveUrl and then displayImage.
 */
package core.common.util.helper;

import android.widget.ImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;

/**
 * 绑定里的图片：网络、assets:// 等地址交给图片加载；null 清空
 */
public class ImageBindingUtils {

    public static void loadImage(ImageView imageView, String url) {
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoader.displayImage(ImageLoader.getInstance().resolveUrl(url), imageView);
    }
}
