/*
 * Handles the news section's more action by opening the news list route through the Router
 * singleton, passing null as the second argument.
 */
package app.home.ui;

import com.calvera.home.ui.main.HomeFragment;

import app.home.callback.news.NewsMoreCallback;
import mrouter.core.Router;

public class NewsNavigator implements NewsMoreCallback {
    public final HomeFragment fragment;

    public NewsNavigator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick() {
        Router.getInstance().open("calvera://biz/news/list", null);
    }
}
