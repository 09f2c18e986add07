/*
 * Wraps the Universal-Image-Loader singleton. init(Context) configures it once, with memory and
 * disk caching as the default display options. The display and load methods then forward to that
 * library instance, so init must run before displayImage or loadImage is called. resolveUrl turns
 * server-relative paths into full addresses through PostEngine.url.
 */
package com.calvera.baselibrary.engine.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal-Image-Loader）
 */
public class ImageLoader {

    /**
     * Serves the instance methods resolveUrl and loadImage; every other member is static.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 配置加载器，应用启动时调用一次
     */
    public static void init(android.content.Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The isInited guard makes repeated calls harmless, and only the first configuration takes
        // effect.
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(options).build());
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Does nothing; configuration happens only in init(Context).
     */
    public static void init() {
        // 应用启动时已由 init(Context) 配置
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 后台的相对地址（以 / 开头）拼上后台地址，其余原样
     */
    public String resolveUrl(String url) {
        // Example: "/a.jpg" becomes the result of PostEngine.url("/a.jpg"), while "a.jpg" without
        // a leading slash, and null, are returned unchanged.
        return url == null || !url.startsWith("/") ? url : com.calvera.baselibrary.engine.net.PostEngine.url(url);
    }

    public void loadImage(String url, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, listener);
    }
}
