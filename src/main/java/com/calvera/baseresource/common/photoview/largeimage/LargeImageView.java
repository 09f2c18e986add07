/*
 * Image view that decodes a file with a power-of-two sample size, so the decoded width stays at
 * least the target width, and shows it fit-centered.
 */
package com.calvera.baseresource.common.photoview.largeimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.shared.resource.common.photoview.largeimage.source.FileImageSource;

/**
 * 显示大图：按控件宽度缩小采样后解码
 */
public class LargeImageView extends AppCompatImageView {

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(FileImageSource source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and does not allocate pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.file.getPath(), options);
        // The target is the larger of the view width and the screen width; before layout getWidth
        // is 0, so the screen width is used.
        int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still stay at or above the target. For
        // a 4000 px image and a 1080 px target: 4000/2 = 2000 passes, 4000/4 = 1000 fails, so the
        // size is 2 and the image decodes about 2000 px wide.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        setImageBitmap(BitmapFactory.decodeFile(source.file.getPath(), options));
    }
}
