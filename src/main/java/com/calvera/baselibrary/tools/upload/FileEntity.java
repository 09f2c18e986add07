/*
 * Holds a file to be uploaded and can shrink it in place. compress reads the image's dimensions
 * first and stops early if the image already fits or cannot be decoded. Otherwise it scales the
 * image proportionally and overwrites the same file with JPEG data.
 */
package com.calvera.baselibrary.tools.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待上传的文件
 */
public class FileEntity {

    private final File file;

    public FileEntity(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        // Returns null when the entity was built without a file.
        return file == null ? null : file.getName();
    }

    /**
     * 把图片缩小到不超过 maxWidth x maxHeight（按比例），以 JPEG 写回原文件。
     * 限值不大于 0、图片已够小或无法解码时不改动文件。
     *
     * @return 是否改写了文件
     */
    public boolean compress(int maxWidth, int maxHeight) {
        if (file == null || !file.exists() || maxWidth <= 0 || maxHeight <= 0) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // Zero or negative dimensions mean the header could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || (bounds.outWidth <= maxWidth && bounds.outHeight <= maxHeight)) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        // The scale comes from the header dimensions and sizes are rounded. For example, 3000x2000
        // into 1080x1080 gives scale 0.36, so the result is 1080x720.
        float scale = Math.min((float) maxWidth / bounds.outWidth, (float) maxHeight / bounds.outHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bounds.outWidth * scale)),
                Math.max(1, Math.round(bounds.outHeight * scale)), true);
        // Opening the stream truncates the original, so the full bitmap must already be in memory
        // here. The result reports whether the JPEG was written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
