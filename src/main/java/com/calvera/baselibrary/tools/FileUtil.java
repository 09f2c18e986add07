package com.calvera.baselibrary.tools;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 文件路径判断
 */
public class FileUtil {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * 路径为空或不是图片文件（按扩展名）
     */
    public static boolean isInvalidImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return false;
            }
        }
        return true;
    }
}
