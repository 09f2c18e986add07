/*
 * Large-image source backed by a local file, holding only the file reference set at construction.
 */
package app.shared.resource.common.photoview.largeimage.source;

import java.io.File;

/**
 * 大图的来源：本地文件
 */
public class FileImageSource {

    public final File file;

    public FileImageSource(File file) {
        this.file = file;
    }
}
