/*
 * Keeps the gallery's current index and its "i/n" label in step with the selected page.
 */
package app.shared.resource.common.photoview;

import androidx.viewpager.widget.ViewPager;

import com.calvera.baseresource.common.photoview.ImageGalleryActivity;

/**
 * 翻页时更新 "i/n"
 */
public class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ImageGalleryActivity activity;

    public ImagePageChangeListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // position is zero-based, so the first of five pages shows "1/5".
        activity.indexText.setText((position + 1) + "/" + activity.totalCount);
    }
}
