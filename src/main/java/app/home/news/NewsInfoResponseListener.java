/*
 * Receives the news list response for NewsPresenter. It passes the raw result to a handler
 * registered in Blockslot under a string key, stores the returned list on the presenter and shows
 * it. On failure it shows the server message. It changes no loading flag and does not hide
 * loading.
 */
package app.home.news;

import blockslot.Blockslot;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;

import java.util.List;
import java.util.Map;

/**
 * 获取资讯列表
 *
 */

public class NewsInfoResponseListener extends NetResponseListener {

    public final NewsPresenter presenter;

    public NewsInfoResponseListener(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(JSONResultO jsonResultO) {
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        presenter.view.showError(jsonResultO.getMessage());
    }

    @Override
    public void onSuccess(JSONResultO jsonResultO) {
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        List<Map<String, String>> newsItems = null;
        try {
            // If this call throws, the exception is printed and newsItems stays null, so the view
            // is given null.
            newsItems = (List<Map<String, String>>) Blockslot.invokeS("news#getNewsInfoList",jsonResultO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter.newsInfoList = newsItems;

        presenter.view.showNewsList(presenter.newsInfoList);
    }
}
