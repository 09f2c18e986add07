/*
 * Shows one gallery image in a large-image view and lets the user save it. onCreate reads the
 * "img_uri" argument and resolves it through the image loader. onCreateView then loads it,
 * attaches click and long-click handlers that receive this fragment, and may start a preload
 * thread. downloadImage strips image parameters, downloads into the cache file for that URL, shows
 * the saved file and asks the media scanner to index it. showSavePopup anchors to parentView, so
 * it needs onCreateView to have run.
 */
package com.calvera.baseresource.common.photoview;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvera.baselibrary.base.BaseFragment;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.photoview.largeimage.LargeImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import core.lib.base.device.FileManager;
import com.calvera.baselibrary.tools.NumberFormatUtils;
import com.calvera.baselibrary.tools.ToastUtil;
import app.shared.resource.common.photoview.ImageClickListener;
import app.shared.resource.common.photoview.ImageLoadCallback;
import app.shared.resource.common.photoview.ImageLongClickListener;
import app.shared.resource.common.photoview.ImagePreloadTask;
import app.shared.resource.common.photoview.PopupListener;
import app.shared.resource.common.photoview.SaveImagePopup;
import app.shared.resource.common.photoview.largeimage.source.FileImageSource;

import java.io.File;

/**
 * 每个图片单独的Fragment
 */
public class ImageFragment extends BaseFragment {
    public static final int DEFAULT_INT = 0;
    public String imageUri;
    public LargeImageView imageView;
    /**
     * Stays null until onCreateView runs; the save popup is anchored to it.
     */
    public View parentView = null;
    public String pendingUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getString("img_uri", null);
            // The raw argument is replaced by the loader's resolved form, so loading and
            // stripImageParams both work on the resolved value.
            imageUri = ImageLoader.getInstance().resolveUrl(imageUri);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = view.findViewById(R.id.base_img_gallery);
        parentView = view.findViewById(R.id.base_img_parent);
        // 点击
        imageView.setOnClickListener(new ImageClickListener(this));
        imageView.setOnLongClickListener(new ImageLongClickListener(this));
        // 加载图片
        ImageLoader.getInstance().loadImage(imageUri, new ImageLoadCallback(this));
        // 异步加载图片
        if (pendingUri == null) {
            // The preload runs on its own new thread, and only while no pending URI has been set
            // on this fragment.
            new Thread(new ImagePreloadTask(this)).start();
        }

        return view;
    }

    /**
     * Returns the argument unchanged unless imageUri contains "?imageView2/". In that case it
     * returns imageUri cut just before the marker, so "a.jpg?imageView2/1/w/200" gives "a.jpg".
     */
    public final String stripImageParams(String uri) {
        String preUrl = uri;
        if (imageUri.contains("?imageView2/")) {
            preUrl = imageUri.substring(0, imageUri.indexOf("?imageView2/"));
        }
        return preUrl;
    }

    /**
     * 下载图片
     */
    public final void downloadImage(String url) {
        //去掉参数，并下载
        url = stripImageParams(url);
        //开启下载任务
        File file = FileManager.getCacheFile(url);
        // FileManager.getCacheFile for the stripped URL fixes the target: its parent becomes the
        // save directory and its name the file name. The URL also serves as the task id.
        DownloadTask downloadTask = new DownloadTask.Builder().setUrl(url)// 下载链接
                .setSaveDirPath(file.getParent())
                .setId(url)
                .setFileName(file.getName())
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long currentBytes, long contentLength, String message) {

                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, final File imageFile) {
                        // Once the file is on disk the view switches to it. The scan adds the file
                        // to the system media index before the toast reports the save.
                        imageView.setImage(new FileImageSource(imageFile));

                        MediaScannerConnection.scanFile(context, new String[]{
                                imageFile.getPath()}, null, null);

                        ToastUtil.show(context, "已保存到系统相册", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onPause(DownloadTask task, long completedLength, long length, String message) {

                    }

                    @Override
                    public void onError(DownloadTask task, int errCode) {

                    }

                    @Override
                    public void onCancel(DownloadTask task) {

                    }
                }).build();
        DownloadManager.getInstance().addDownloadTask(downloadTask);
    }

    /**
     * 保存图片
     */
    public static void showSavePopup(final ImageFragment imageFragment, String uri) {
        // The popup gets a listener bound to the fragment and is shown full width at the bottom
        // with background alpha 0.2.
        SaveImagePopup popup = new SaveImagePopup(imageFragment.getActivity(), uri, new PopupListener(imageFragment));
        //设置菜单显示的位置
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setGravity(Gravity.BOTTOM);
        popup.setBackgroundAlpha(0.2f);//设置菜单透明度
        popup.show(imageFragment.parentView);
    }

    /**
     * Works in whole kilobytes: 3,145,728 bytes is 3072 KB, which is at least 1024 but below
     * 1024*1024, so the label is 3072/1024 = 3.0 formatted plus "M". Lengths under 1024 give
     * "0KB". Because Java division truncates toward zero, null needs a length of -1024 or less.
     */
    public static String formatSize(ImageFragment imageFragment, int length) {
        int sizeKb = length / 1024;

        String size = null;
        if (sizeKb < 0) {
            size = null;
        } else if (sizeKb < 1024) {
            size = sizeKb + "KB";
        } else if (sizeKb < 1024 * 1024) {
            size = NumberFormatUtils.format(sizeKb / 1024F) + "M";
        } else {
            size = NumberFormatUtils.format(sizeKb / 1024F / 1024F) + "G";
        }
        return size;
    }
}
