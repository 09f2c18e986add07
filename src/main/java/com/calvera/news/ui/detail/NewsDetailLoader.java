/*
 * Constructing the loader sends a unique-result query for one news id. The reply goes to the
 * fragment's showNews, or to showError when nothing is found or the request fails; the class has
 * no other methods.
 */
package com.calvera.news.ui.detail;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.news.NewsUrls;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;

/**
 * 按 id 加载一条资讯并交给详情 Fragment
 */
class NewsDetailLoader {

    NewsDetailLoader(String newsId, final NewsDetailFragment fragment) {
        NewsQO qo = new NewsQO();
        qo.setId(newsId);
        // Unique result type, so the reply is parsed as a single News object rather than a page.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(NewsUrls.QUERY_NEWS, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                News news = jsonResultO.getObject(News.class);
                // A successful reply with no item shows the fixed not-found message.
                if (news == null) {
                    fragment.showError("该新闻不存在");
                } else {
                    fragment.showNews(news);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // On failure the server's message is shown in the content area.
                fragment.showError(jsonResultO.getMessage());
            }
        });
    }
}
