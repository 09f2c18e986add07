/*
 * Serves the gallery's pages straight from the activity's fragment list, so that list must be
 * filled before the adapter is used and must match the count.
 */
package app.shared.resource.common.photoview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvera.baseresource.common.photoview.ImageGalleryActivity;

/**
 * 图片查看器的页：每个地址一个 ImageFragment
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final ImageGalleryActivity activity;

    public ImagePagerAdapter(ImageGalleryActivity activity, FragmentManager fm) {
        // Only the visible page is resumed, and the neighbouring pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already stored for that position instead of creating a new one.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
