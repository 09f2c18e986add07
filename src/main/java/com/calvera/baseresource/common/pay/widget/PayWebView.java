/*
 * A WebView that runs a Pingpp H5 payment and turns the page's navigations into app actions. The
 * host calls loadPayment with charge JSON, channel and order id; this calls createPayment in the
 * currently loaded page and makes the view visible. PayWebViewClient then inspects each
 * navigation. Return URLs hide the view and report the stored order id. http and https pages load
 * in place with a Referer header added. Wallet schemes are handed to the listener as intents when
 * the matching app is installed. The order id and the listener are the state shared between
 * loadPayment, the client and the host activity.
 */
package com.calvera.baseresource.common.pay.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvera.baselibrary.tools.ToastUtil;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直接加载H5支付
 */
public class PayWebView extends WebView {

    /**
     * Set by each loadPayment and handed back unchanged through onReturnFromPay.
     */
    private String orderId;
    /**
     * May be null; every callback site checks it, so events fired before a listener is set are
     * dropped.
     */
    private OnWebViewActionListener actionListener;

    public PayWebView(Context context) {
        super(context);
        initWebView();
    }

    public PayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public PayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * All three constructors call this method. The view starts hidden and only loadPayment shows
     * it; LOAD_NO_CACHE makes each page fetch fresh from the network.
     */
    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportZoom(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.requestFocus();
        this.requestFocusFromTouch();
        getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setWebViewClient(new PayWebViewClient());
        setVisibility(View.GONE);
    }

    /**
     * pingxx提交表单支付
     */
    public final void loadPayment(String charge, String channel, String orderId) {
        this.orderId = orderId;
        // Example: for an alipay channel, or any unrecognised one, the charge is inlined as an
        // object literal, createPayment({...}). For the wx channels it is wrapped in single
        // quotes, so the page function receives it as a string.
        String jsFunc = "javascript:createPayment(" + charge + ")";
        if (TextUtils.equals(channel, "alipay") || TextUtils.equals(channel, "alipay_wap")) {
            jsFunc = "javascript:createPayment(" + charge + ")";
        } else if (TextUtils.equals(channel, "wx") || TextUtils.equals(channel, "wx_wap")) {
            jsFunc = "javascript:createPayment('" + charge + "')";
        }
        // evaluateJavascript needs API 19 or higher, so older devices run the script as a
        // javascript: URL; the callback only logs the returned value.
        if (Build.VERSION.SDK_INT < 19) {
            Log.i("SingleHtmlPayActivity", "pingppPay loadUrl charge==" + charge);
            loadUrl(jsFunc);
        } else {
            Log.i("SingleHtmlPayActivity", "pingppPay evaluateJavascript charge==" + charge);
            evaluateJavascript(jsFunc, new ValueCallback<String>() {
                @Override
                public final void onReceiveValue(String s) {
                    Log.i("SingleHtmlPayActivity", "pingppPay evaluateJavascript onReceiveValue==" + s);
                }
            });
        }
        // The view is shown as soon as the script is issued, not after it finishes, because
        // evaluateJavascript runs asynchronously.
        setVisibility(VISIBLE);
    }

    /**
     * 处理url，判断拦截跳转
     */
    private final class PayWebViewClient extends WebViewClient {

        /**
         * Stays false in this code, so http and https links load inside the view rather than in an
         * external browser.
         */
        boolean openExternally = false;

        @Override
        public final void onPageFinished(WebView web, String url) {
            super.onPageFinished(web, url);
            // Installing a WebChromeClient after each page lets that page's JavaScript dialogs
            // display; JavaScript is re-enabled on every page finish.
            web.setWebChromeClient(new WebChromeClient());
            web.getSettings().setJavaScriptEnabled(true);
        }

        /**
         * Newer platforms call the WebResourceRequest overload below instead of this one; both end
         * in handleUrl with a Referer header set to the return URL.
         */
        @Override
        @SuppressWarnings("deprecation")//API Level 24 may use shouldOverrideUrlLoading(WebView, WebResourceRequest).
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("SingleHtmlPayActivity", "shouldOverrideUrlLoading <21 url==" + url);
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://www.payreturn.example");
            return handleUrl(webView, url, extraHeaders);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("SingleHtmlPayActivity", "shouldOverrideUrlLoading >=21 url==" + url);
            // Reuses the request's own headers and adds Referer, so the reload keeps the original
            // headers.
            Map<String, String> extraHeaders = request.getRequestHeaders();
            if (extraHeaders == null) {
                extraHeaders = new HashMap<>();
            }
            extraHeaders.put("Referer", "http://www.payreturn.example");
            return handleUrl(webView, url, extraHeaders);
        }

        /**
         * 通过url来判断该做什么事情
         */
        private boolean handleUrl(WebView webView, String url, Map<String, String> extraHeaders) {
            Log.i("SingleHtmlPayActivity", "overrideUrl url==" + url);
            // Either return prefix counts as coming back from payment. Returning true keeps the
            // WebView from loading that URL.
            if (url.startsWith("http://pingpp") || url.startsWith("http://www.payreturn.example")) {
                // 设置界面隐藏
                webView.setVisibility(GONE);
                // 通知支付页面已返回
                if (actionListener != null) {
                    actionListener.onReturnFromPay(orderId);
                }
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // 根据外层条件处理是否用WebView加载，还是交给系统浏览器处理
                if (openExternally) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    webView.getContext().startActivity(intent);
                } else {
                    // Loading the URL here and returning true is what attaches the extra headers;
                    // returning false would let the WebView load it without the Referer.
                    webView.loadUrl(url, extraHeaders);
                }
                return true;
            } else {
                // 处理非http链接
                Log.i("SingleHtmlPayActivity", "overrideUrl startActivityForResult url==" + url);
                // Non-http schemes such as wallet links become an ACTION_VIEW intent on the raw
                // URL.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (url.startsWith("weixin://wap/pay")) {
                    // 由于WebView并未对微信支付链接(weixin://wap/pay)做出处理，故需要我们做特殊处理
                    PackageManager mPackageManager = getContext().getPackageManager();
                    boolean isWeChatInstalled = false;
                    // Scans installed packages for the WeChat package name; a null list counts as
                    // not installed.
                    List<PackageInfo> mPackageInfoList = mPackageManager.getInstalledPackages(0);
                    if (mPackageInfoList != null) {
                        for (int index = 0; index < mPackageInfoList.size(); index++) {
                            if (mPackageInfoList.get(index).packageName.equals("com.tencent.mm")) {
                                isWeChatInstalled = true;
                                break;
                            }
                        }
                    }
                    if (isWeChatInstalled) {
                        if (actionListener != null) {
                            actionListener.onWechatPayIntent(intent);
                        }
                    } else {
                        // Without WeChat, the user is warned and the view is hidden, and no
                        // listener callback fires, so the host gets no return event.
                        ToastUtil.show(getContext(), "请先安装微信!");
                        setVisibility(GONE);
                    }
                } else if (url.contains("alipays://")) {
                    PackageManager mPackageManager = getContext().getPackageManager();
                    boolean isAlipayInstalled = false;
                    List<PackageInfo> mPackageInfoList = mPackageManager.getInstalledPackages(0);
                    if (mPackageInfoList != null) {
                        for (int index = 0; index < mPackageInfoList.size(); index++) {
                            if (mPackageInfoList.get(index).packageName.equals("com.eg.android.AlipayGphone")) {
                                isAlipayInstalled = true;
                                break;
                            }
                        }
                    }
                    // If Alipay is not installed, nothing is launched and the view stays as it is,
                    // unlike the WeChat branch.
                    if (isAlipayInstalled) {
                        if (actionListener != null) {
                            actionListener.onAlipayIntent(intent);
                        }
                    }
                } else {
                    // The browsable category, with component and selector cleared, limits the
                    // target to browsable activities. A scheme nobody handles is left unopened.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Every non-http URL is consumed here, so the WebView never tries to load an
                // unknown scheme itself.
                return true;
            }
        }
    }

    /**
     * 设置Web事件监听器
     */
    public void setOnWebViewActionListener(OnWebViewActionListener actionListener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        this.actionListener = actionListener;
    }

    /**
     * Activity要处理的事情
     */
    public interface OnWebViewActionListener {

        /**
         * 点击回到应用的URL
         */
        void onReturnFromPay(String orderId);

        /**
         * 微信支付
         */
        void onWechatPayIntent(Intent intent);

        /**
         * 支付宝支付
         */
        void onAlipayIntent(Intent intent);
    }
}
