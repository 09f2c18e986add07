/*
 * Reports whether a URL's extension maps to an audio MIME type in the platform MimeTypeMap.
 */
package com.calvera.baselibrary.tools;

import android.webkit.MimeTypeMap;

/**
 * 按文件扩展名判断媒体类型
 */
public class MediaTypeUtils {

    public static boolean isAudio(String url) {
        // The extension is lowercased first, so "song.MP3" is looked up as "mp3"; an unknown
        // extension gives a null type and false.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
        return type != null && type.startsWith("audio/");
    }
}
