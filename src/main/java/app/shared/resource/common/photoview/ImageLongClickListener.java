/*
 * Opens the save popup for the fragment's current image address on a long press.
 */
package app.shared.resource.common.photoview;

import android.view.View;

import com.calvera.baseresource.common.photoview.ImageFragment;

/**
 * 长按图片弹出保存菜单
 */
public class ImageLongClickListener implements View.OnLongClickListener {

    private final ImageFragment fragment;

    public ImageLongClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ImageFragment.showSavePopup(fragment, fragment.imageUri);
        // Returning true consumes the press, so no click is delivered after it and the viewer does
        // not close.
        return true;
    }
}
