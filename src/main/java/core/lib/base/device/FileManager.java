/*
 * Static device and file helpers. Screen width, height and density are read once from the system
 * display metrics when the class loads, so they do not follow later rotation. versionInfo is a
 * shared, mutable holder. Saved pictures go into the public Pictures directory, named after the
 * last path segment of their url.
 */
package core.lib.base.device;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 设备与文件：屏幕尺寸、保存目录、下载目录、版本信息
 */
public class FileManager {

    public static VersionInfo versionInfo = new VersionInfo();

    /**
     * 图片保存位置：系统相册目录下，以地址的文件名命名
     */
    public static File getCacheFile(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last path segment is used, so a url path "/img/a.png?x=1" gives a file named
        // a.png.
        return new File(dir, Uri.parse(url).getLastPathSegment());
    }

    /**
     * 下载目录，以分隔符结尾
     */
    public static String getDownloadDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
    }

    public static class VersionInfo {
        public String androidVersionRemark;

        public String getAndroidVersionRemark() {
            return androidVersionRemark;
        }
    }


    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
