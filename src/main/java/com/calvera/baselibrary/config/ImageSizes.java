/*
 * Maximum width and height in pixels for uploaded images, both set to 800.
 */
package com.calvera.baselibrary.config;

/**
 * 上传图片的最大尺寸（像素）
 */
public class ImageSizes {

    public static final int MAX_WIDTH = 800;

    public static final int MAX_HEIGHT = 800;
}
