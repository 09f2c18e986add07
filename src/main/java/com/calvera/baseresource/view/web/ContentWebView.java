/*
 * WebView that wraps an HTML fragment in a full page with a utf-8 meta tag and image-scaling CSS,
 * and keeps the raw fragment for getContent.
 */
package com.calvera.baseresource.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示 HTML 内容的 WebView
 */
public class ContentWebView extends WebView {

    private String content;

    public ContentWebView(Context context) {
        super(context);
    }

    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        loadHtmlWithColor(html, null);
    }

    /**
     * 以给定文字颜色显示 HTML；图片按屏宽缩放
     */
    public void loadHtmlWithColor(String html, String cssColor) {
        content = html == null ? "" : html;
        // cssColor is pasted into the CSS as given, e.g. "#333" yields body{color:#333;}, while
        // null adds no body rule; a null html has already become an empty string.
        String style = "<style>img{max-width:100%;height:auto;}" + (cssColor == null ? "" : "body{color:" + cssColor + ";}") + "</style>";
        loadDataWithBaseURL(null, "<html><head><meta charset=\"utf-8\">" + style + "</head><body>" + content + "</body></html>",
                "text/html", "utf-8", null);
    }

    /**
     * 最近一次载入的 HTML 内容
     */
    public String getContent() {
        // Holds the fragment without the page wrapper; it is null until the first load.
        return content;
    }
}
