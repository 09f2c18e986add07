/*
 * Supplies images for Html.fromHtml text shown in one TextView. Each image starts as an empty
 * placeholder drawable and is fetched in the background through the shared image loader. When the
 * bitmap arrives it is scaled to the TextView's width and swapped into the placeholder, and the
 * text is reset so the layout picks up the new size.
 */
package com.calvera.baselibrary.tools.html;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.fromHtml 中的图片：先占位，下载后按 TextView 宽度缩放并刷新文字
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The same LevelListDrawable object handed back to Html is filled in later. Zero bounds
        // keep the placeholder from taking any space until a bitmap is added at level 1.
        final LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A failed load leaves the zero-size placeholder in place.
                if (bitmap == null) {
                    return;
                }
                // Scales to the view's width, or uses the bitmap's own width when the view is not
                // laid out yet, keeping aspect ratio. For example, a 400x300 bitmap in a 1000-wide
                // view becomes 1000x750. Math.max avoids dividing by a zero width.
                int width = textView.getWidth() > 0 ? textView.getWidth() : bitmap.getWidth();
                int height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
                holder.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                holder.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out the spans with the new
                // bounds.
                textView.setText(textView.getText());
            }
        });
        return holder;
    }
}
