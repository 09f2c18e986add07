/*
 * Closes the whole hosting activity when the image is tapped.
 */
package app.shared.resource.common.photoview;

import android.view.View;

import com.calvera.baseresource.common.photoview.ImageFragment;

/**
 * 点击图片关闭查看器
 */
public class ImageClickListener implements View.OnClickListener {

    private final ImageFragment fragment;

    public ImageClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached, and then the tap does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
