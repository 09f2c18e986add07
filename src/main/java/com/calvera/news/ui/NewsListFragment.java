/*
 * Supplies the news-specific parts to a shared paged-list fragment base: the request URL, the
 * query, how News items are taken from a page, and the adapter. onAttach reads the news type and
 * the entry from the fragment's arguments. buildQuery filters by that type. A tap opens
 * NewsDetailActivity with the item's id and the entry serialised back to JSON.
 */
package com.calvera.news.ui;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.news.NewsUrls;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;
import com.calvera.news.ui.adpter.NewsAdapter;
import com.calvera.news.ui.detail.NewsDetailActivity;

import java.util.List;

/**
 * 必须根据参数'news_type'来注入查询QO，不然筛选不能正确进行！
 *
 */
public class NewsListFragment extends BaseDataPageViewFragment {

    /**
     * Kept when the arguments are absent: calling getString on a null Bundle throws inside
     * onAttach, the exception is caught, and this default remains.
     */
    private String newsType = "news";

    /**
     * Stays null if the "entry_data" argument is missing or is not valid JSON; onItemClick still
     * passes it through JsonUtils.toJson.
     */
    private MainEntry entry;

    @Override
    protected final void onItemClick(int position, Object data) {
        // The cast relies on the adapter holding the News objects that parseList produced.
        News news = (News) data;
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", news.getId());
        intent.putExtra("entry_data", JsonUtils.toJson(entry));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            entry = JsonUtils.fromJson(getArguments().getString("entry_data", "新闻"), MainEntry.class);
        } catch (Exception e) {
            // 不处理
        }

        try {
            newsType = getArguments().getString("news_type", "news");
        } catch (Exception e) {
            // 不处理
        }
    }

    @Override
    protected final String getRequestUrl() {
        return NewsUrls.QUERY_NEWS;
    }

    @Override
    protected final BaseQO buildQuery(String keyword) {
        NewsQO newsqo = new NewsQO();
        newsqo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        newsqo.setPageSize(PAGE_SIZE);
        newsqo.setFetchTitleImage(true);
        // Sorts the results in descending order by the sort field.
        newsqo.setOrderBySort(BaseQO.ORDER_DESC);
        newsqo.setNewsType(newsType);
        // A non-empty keyword adds a title filter with titleLike set; a null or empty keyword
        // leaves only the type filter.
        if (!TextUtils.isEmpty(keyword)) {
            newsqo.setTitle(keyword);
            newsqo.setTitleLike(true);
        }
        return newsqo;
    }

    @Override
    protected final List<News> parseList(PaginationO paginationO) {
        return paginationO.getList(News.class);

    }

    @NonNull
    @Override
    protected final Object createAdapter() {
        return new NewsAdapter(context);
    }

}
