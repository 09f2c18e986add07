/*
 * Shrinks an image file proportionally to fit a maximum width and height. The result is written as
 * a JPEG with a resized_ prefix next to the original. Afterwards the public file field points to
 * the new file, or still to the original when nothing was written.
 */
package com.calvera.baselibrary.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 把图片缩小到给定的宽高以内，结果在 file（不能缩放时仍为原文件）
 */
public class ImageResizer {

    public File file;

    public ImageResizer(File file) {
        this.file = file;
    }

    public void resize(int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only reads the dimensions without allocating pixels. Unreadable images
        // and images already inside the limits are left alone.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || (bounds.outWidth <= maxWidth && bounds.outHeight <= maxHeight)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        // The smaller ratio keeps both sides inside the box. For example, 4000x3000 into 1000x1000
        // gives min(0.25, 0.333) = 0.25, so the result is 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        File out = new File(file.getParentFile(), "resized_" + file.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // The field switches to the new file only when compressing and writing finished
            // without an exception.
            file = out;
        } catch (Exception e) {
            // 保留原文件
        }
    }
}
