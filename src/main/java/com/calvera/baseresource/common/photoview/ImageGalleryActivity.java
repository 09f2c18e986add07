/*
 * Full-screen gallery that pages through a list of image URLs with one ImageFragment per URL.
 * onCreate throws IllegalArgumentException if the "image_urls" list is missing or empty, or if
 * "image_index" is absent or negative. Each fragment gets its URL under "img_uri", which
 * ImageFragment reads back. The activity is then handed to the pager adapter and page-change
 * listener, and the pager jumps to the chosen page.
 */
package com.calvera.baseresource.common.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

import core.lib.base.util.StatusBarHelper;
import app.shared.resource.common.photoview.ImagePageChangeListener;
import app.shared.resource.common.photoview.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器界面Activity
 * ViewPager里面放了N个Fragment
 */
public class ImageGalleryActivity extends BaseActivity {

    public ViewPager viewPager;
    public TextView indexText;
    public List<String> imageUrls;
    public List<ImageFragment> fragments;
    /**
     * Zero-based position of the selected image; -1 when the intent lacks it, which onCreate
     * rejects.
     */
    public int currentIndex;
    public int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        StatusBarHelper.setStatusBar(this, null);
        //获取参数
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("image_urls");
        currentIndex = intent.getIntExtra("image_index", -1);
        if (imageUrls == null
                || imageUrls.size() == 0) {
            throw new IllegalArgumentException("图片列表为空");
        }
        if (currentIndex < 0) {
            throw new IllegalArgumentException("选中图片下标位置");
        }
        totalCount = imageUrls.size();
        //显示
        indexText = findViewById(R.id.tv_img_index);
        // The counter is one-based, so index 0 of 5 images shows "1/5".
        indexText.setText((currentIndex + 1) + "/" + totalCount);
        viewPager = findViewById(R.id.vp_img_gallery);
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("img_uri", imageUrls.get(i));
                imageFragment.setArguments(bundle);
                fragments.add(imageFragment);
            }
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
        // 跳转
        try {
            viewPager.setCurrentItem(currentIndex);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isImmersiveEnabled() {
        // Reports immersive mode as off to the base activity; the status bar is set by
        // StatusBarHelper in onCreate instead.
        return false;
    }
}
