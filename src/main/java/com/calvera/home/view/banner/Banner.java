/*
 * Auto-rotating banner: a ViewPager with a title strip over its bottom edge, advanced by a
 * runnable that reposts itself every delayTime seconds. Callers set bannerAdapter, bannerListener,
 * count and the titles before start(), which attaches the adapter, shows page 0 and arms the
 * timer. Detaching from the window stops the timer.
 */
package com.calvera.home.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.support.home.adapter.NewsBannerAdapter;
import app.support.home.view.banner.listener.BannerListener;

/**
 * 广告轮播：每 delayTime 秒翻到下一张，底部显示当前一张的标题
 */
public class Banner extends FrameLayout {

    public List imageUrls = new ArrayList();
    /**
     * Page count used for wrapping around. It isn't read from the adapter, so it must match the
     * adapter's page count.
     */
    public int count;
    public BannerListener bannerListener;
    public NewsBannerAdapter bannerAdapter;
    /**
     * Seconds, not milliseconds; multiplying by 1000L keeps the delay in long arithmetic.
     */
    public int delayTime = 5;

    public final ViewPager viewPager;
    public final TextView titleView;
    private List<String> titles = new ArrayList<>();

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // Wraps from the last page to the first. With count 3, pages go 0, 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposts even when count is 1 or less, so the timer keeps running and picks up a
            // larger count set later.
            postDelayed(this, delayTime * 1000L);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        // 8dp converted to pixels. At density 2.0 that is 16px at the sides and 8px at top and
        // bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages beyond the end of the titles list clear the text.
                titleView.setText(position < titles.size() ? titles.get(position) : null);
            }
        });
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer needs a public no-arg constructor. If creating it fails, the error
            // is only logged and the previous transformer stays.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示第一张并开始轮播
     */
    public void start() {
        // bannerAdapter must be set before start(), or this throws.
        bannerAdapter.setOnPageClickListener(bannerListener);
        viewPager.setAdapter(bannerAdapter);
        viewPager.setCurrentItem(0, false);
        titleView.setText(titles.isEmpty() ? null : titles.get(0));
        // Cancels any pending advance, so calling start() again doesn't run two timers.
        removeCallbacks(nextPage);
        postDelayed(nextPage, delayTime * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it doesn't keep firing after the view leaves the
        // window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
