/*
 * Global settings: the server base URL, which is replaced at runtime, and a screen width that
 * starts at 0.
 */
package com.calvera.baselibrary.config;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * 后台地址，请求路径拼在其后。运行时由设置指定。
     */
    public static String baseUrl = "http://localhost:8080";

    public static int screenWidth;
}
