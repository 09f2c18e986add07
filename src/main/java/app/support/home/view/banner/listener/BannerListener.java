/*
 * Opens the router URI of the news item stored in the clicked view's tag. A missing item or an
 * empty URI makes the click do nothing.
 */
package app.support.home.view.banner.listener;

import android.text.TextUtils;
import android.view.View;

import app.home.news.model.NewsItem;
import mrouter.core.Router;

/**
 * 点击广告：打开广告的路由
 */
public class BannerListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NewsItem item = (NewsItem) view.getTag();
        if (item != null && !TextUtils.isEmpty(item.getRouterUri())) {
            Router.getInstance().open(item.getRouterUri(), null);
        }
    }
}
