/*
 * File helpers. getFilePath turns a Uri into a readable local path, copying content Uris into the
 * app cache first. isInvalidImagePath checks a path's extension against a fixed list of image
 * suffixes.
 */
package com.calvera.baselibrary.tools;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件
 */
public class FileUtils {

    /**
     * Uri 对应的本地文件路径；content:// 的内容先复制到缓存目录。失败时为 null。
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null scheme is treated like file, so a bare-path Uri returns its path unchanged with
        // no copy.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // The timestamp suffix gives each copy its own name in the cache directory.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        // Both streams close automatically when the block ends. If the resolver returns a null
        // stream, in.read throws, the catch runs and null is returned.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The path of the cached copy, not of the original content.
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, such as a missing provider or an I/O error, yields null.
            return null;
        }
    }

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * 路径为空或不是图片文件（按扩展名）
     */
    public static boolean isInvalidImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        // Locale.ROOT keeps lowercasing independent of device language; for example, "PHOTO.JPG"
        // becomes "photo.jpg" and matches .jpg.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return false;
            }
        }
        return true;
    }
}
