/*
 * Shows member HTML in a ContentWebView built in code to fill its parent. JavaScript is enabled
 * and a MembershipWebBridge is exposed to page scripts under the name "android".
 */
package com.calvera.membership.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.web.ContentWebView;

public class MemberHtmlFragment extends BaseLogicFragment {

    private ContentWebView webView;

    private String htmlContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new ContentWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new app.vip.web.MembershipWebBridge(this), "android");
        // HTML is loaded only if htmlContent is non-null when the view is created; otherwise the
        // view starts empty.
        if (htmlContent != null) {
            webView.loadHtml(htmlContent);
        }
        return webView;
    }
}
