package app.home.ui;

import com.calvera.home.ui.main.HomeFragment;

import app.home.callback.news.NewsMoreCallback;
import router.Router;

public class NewsNavigator implements NewsMoreCallback {
    public final HomeFragment fragment;

    public NewsNavigator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick() {
        // The "more" button opens the news list route using the home fragment's context.
        Router.route("calvera://biz/news/list").go(fragment.getContext());
    }
}
