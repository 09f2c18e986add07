package app.home.news;

import android.view.View;

import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.entry.MainEntry;

import app.home.news.model.NewsItem;

import java.util.List;
import java.util.Map;

import app.mvp.ui.base.BasePresenter;

/**
 * Holds the news screen's state in public fields that the response listeners write directly.
 */
public class NewsPresenter extends BasePresenter<NewsView> {
    //广告数据
    public List<NewsItem> advertisingList;
    //资讯数据
    public List<Map<String, String>> newsInfoList;
    //入口
    public List<MainEntry> entries;
    //banner视图
    public List<View> viewList;
    //是否正在加载广告数据
    public boolean advertisingLoading = false;
    //是否正在加载news数据
    public boolean newsLoading = false;
    //当前选择城市
    public City city;
    //资讯分页索引
    public int pageIndex = -1;

    public NewsPresenter(NewsView newsView) {
        super(newsView);
    }

    /**
     * Each listener shown returns early when view is null, so responses that arrive after detach
     * leave the stored screen data untouched. The advertising and pagination listeners still clear
     * their loading flags first.
     */
    @Override
    public void detach() {
        this.view = null;
    }
}
