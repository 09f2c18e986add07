/*
 * Pager adapter for the news banner. Each page is a new center-cropped ImageView loaded from its
 * item's image URL. The item is set as the view's tag and the shared page click listener is
 * attached, so a listener such as BannerListener can read the clicked item from the view.
 */
package app.support.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calvera.baselibrary.engine.image.ImageLoader;

import java.util.List;

import app.home.news.model.NewsItem;

/**
 * 广告轮播的页：每条广告一张图，图的 tag 为该广告
 */
public class NewsBannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<NewsItem> items;
    /**
     * Only pages created after this is set get the listener; existing pages keep the one they were
     * given.
     */
    private View.OnClickListener pageClickListener;

    public NewsBannerAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        pageClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NewsItem item = items.get(position);
        // A null item still gets a page, with no image and a null tag.
        if (item != null) {
            ImageLoader.displayImage(item.getImgUrl(), image);
        }
        image.setTag(item);
        image.setOnClickListener(pageClickListener);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
