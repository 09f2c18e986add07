/*
 * Shows the HTML string from extra "content" in a ContentWebView that fills the whole content
 * view, with the title taken from extra "title". getWebView exposes that view.
 */
package com.calvera.baseresource.common.html;

import android.os.Bundle;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.web.ContentWebView;

/**
 * 显示一段 HTML：extra "content" 为内容，"title" 为标题
 */
public class HtmlActivity extends BaseActivity {

    private ContentWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new ContentWebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        initTitleBar();
        webView.loadHtml(getIntent().getStringExtra("content"));
    }

    public ContentWebView getWebView() {
        return webView;
    }
}
