package app.home.news;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.home.model.vo.AdvertisingVO;

import app.home.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取广告
 *
 */

public class AdvertisingResponseListener extends NetResponseListener {

    public final NewsPresenter presenter;

    public AdvertisingResponseListener(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(JSONResultO jsonResultO) {
        // The advertising flag is cleared on both failure and success, so it reads true only while
        // a request is pending; either way the shared refresh may end here.
        presenter.advertisingLoading = false;
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideLoading();
        presenter.view.showError(jsonResultO.getMessage());
    }

    @Override
    public void onSuccess(JSONResultO jsonResultO) {
        presenter.advertisingLoading = false;
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideLoading();

        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

        // If the list is null, newsItems stays null, and the view then gets null rather than an
        // empty list.
        List<AdvertisingVO> advertisingVOS = paginationO.getList(AdvertisingVO.class);

        List<NewsItem> newsItems = null;

        if (advertisingVOS != null) {
            newsItems = new ArrayList<>();

            for (AdvertisingVO advertisingVO : advertisingVOS) {
                NewsItem item = null;

                // A null ad still adds a null item, so item positions match the server list one
                // for one.
                if (advertisingVO != null) {
                    item = new NewsItem();

                    // Only the "default" image key is used. Without it, imgUrl stays null.
                    if (advertisingVO.getImageMap() != null && advertisingVO.getImageMap().containsKey("default")) {
                        item.setImgUrl(advertisingVO.getImageMap().get("default"));
                    }

                    item.setId(advertisingVO.getId());
                    item.setClassify(advertisingVO.getClassify());
                    item.setOutUrl(advertisingVO.getOutUrl());
                    item.setSubject(advertisingVO.getSubject());
                    // The item's title is taken from the ad's name, and routerUri from its router
                    // field.
                    item.setTitle(advertisingVO.getName());
                    item.setRouterUri(advertisingVO.getRouter());
                }

                newsItems.add(item);
            }
        }

        // This replaces any earlier list on the presenter, even with null, before the view shows
        // it.
        presenter.advertisingList = newsItems;

        presenter.view.showAdvertising(presenter.advertisingList);
    }
}
