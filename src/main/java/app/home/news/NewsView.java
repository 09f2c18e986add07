package app.home.news;

import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;

import app.home.news.model.NewsItem;

import java.util.List;
import java.util.Map;

import app.mvp.ui.base.BaseView;

/**
 * Contract for the news screen. Listeners reach it through the presenter's view to call
 * showAdvertising and showNewsList, and either call may receive null.
 */
public interface NewsView extends BaseView {
    /**
     * 展示正在加载提示
     */
    void showLoading();

    /**
     * 隐藏正在加载提示
     */
    void hideLoading();

    /**
     * 展示头部 banner & 列表
     *
     * @param entryView entry view
     * @param viewList  banner view list
     * @param entries   data
     */
    void showBanner(View entryView, List<View> viewList, List<MainEntry> entries);

    /**
     * 展示广告
     *
     * @param list data list
     */
    void showAdvertising(List<NewsItem> list);

    /**
     * 显示出页的状态
     *
     * @param state state
     */
    void showPageState(int state);

    /**
     * 显示错误信息
     *
     * @param message message
     */
    void showError(String message);

    /**
     * 显示资讯列表
     * @param newsInfoList
     */
    void showNewsList(List<Map<String, String>> newsInfoList);
}
