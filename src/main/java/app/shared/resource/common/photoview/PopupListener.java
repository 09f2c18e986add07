/*
 * Forwards the popup's save choice to the fragment's download, using the image address the popup
 * was opened with.
 */
package app.shared.resource.common.photoview;

import com.calvera.baseresource.common.photoview.ImageFragment;

/**
 * 保存菜单的选择：保存即下载该图片
 */
public class PopupListener {

    private final ImageFragment fragment;

    public PopupListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    public void onSave(String uri) {
        fragment.downloadImage(uri);
    }
}
