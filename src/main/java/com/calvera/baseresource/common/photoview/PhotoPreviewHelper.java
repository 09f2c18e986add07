/*
 * Shows one image from a URL in a full-screen dialog with a black background, loaded by
 * ImageLoader, and closes it when the image is tapped. The dialog is returned so the caller can
 * also dismiss it.
 */
package com.calvera.baseresource.common.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;

/**
 * 全屏预览一张图片，点击关闭
 */
public class PhotoPreviewHelper {

    public static Dialog preview(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black shows around the image where FIT_CENTER leaves space on either side.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        ImageLoader.displayImage(url, imageView);
        dialog.show();
        return dialog;
    }
}
