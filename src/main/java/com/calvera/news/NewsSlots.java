/*
 * Fetches the first page of news for the home screen and flattens it into maps. refreshHomeNews
 * posts a paged query and passes the raw result to the caller's listener. The caller then hands
 * that result to getNewsInfoList, which expects the paginated shape the request asked for.
 */
package com.calvera.news;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯模块对首页提供的调用（Blockslot "news#..."）：首页资讯的请求与解析
 */
public class NewsSlots {

    /**
     * The home page requests page 1 of this size, so it shows at most three items.
     */
    public static final int HOME_NEWS_COUNT = 3;

    public static void refreshHomeNews(NetResponseListener listener) {
        NewsQO qo = new NewsQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(1);
        qo.setPageSize(HOME_NEWS_COUNT);
        // Sorted by the sort field in descending order.
        qo.setOrderBySort(BaseQO.ORDER_DESC);
        PostEngine.requestObject(NewsUrls.QUERY_NEWS, qo, listener);
    }

    /**
     * 每条资讯一项："id"、"title"、"date"（年-月-日）
     */
    public static List<Map<String, String>> getNewsInfoList(JSONResultO result) {
        // A new formatter on every call, local to it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, String>> items = new ArrayList<>();
        // The result must hold a pagination object; list order is kept as returned.
        for (News news : result.getObject(PaginationO.class).getList(News.class)) {
            Map<String, String> item = new HashMap<>();
            item.put("id", news.getId());
            item.put("title", news.getTitle());
            // A missing modify date becomes an empty string rather than failing.
            item.put("date", news.getLastModifyDate() == null ? "" : dateFormat.format(news.getLastModifyDate()));
            items.add(item);
        }
        return items;
    }
}
