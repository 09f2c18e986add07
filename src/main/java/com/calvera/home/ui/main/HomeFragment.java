/*
 * Home screen fragment that serves as the view of NewsPresenter. It builds a pull-to-refresh list
 * whose header holds an advertising banner, the second-tier entry views, a news area and the
 * third-tier entries, with hot questions in the list body. onCreateView loads entries and cached
 * data into the presenter, then calls back through presenter.view in a fixed order: build the
 * header, show any adverts and news already held, attach the question adapter, restore the scroll
 * position. A pull down resets the page index and starts the advert, hot-question and news
 * requests, each with a listener tied to the presenter. While the fragment is resumed, a 50 ms
 * timer hides or shows the top bar depending on how far the list is pulled, and onPause stops that
 * timer.
 */
package com.calvera.home.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blockslot.Blockslot;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.helper.BaseHelperFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.home.R;
import com.calvera.home.model.qo.AdvertisingPositionViewQO;
import com.calvera.home.model.qo.AdvertisingViewQO;
import com.calvera.home.ui.HomeActivity;
import com.calvera.home.view.banner.Banner;
import com.calvera.home.view.banner.transformer.DefaultTransformer;
import com.calvera.home.view.entrynews.EntryNews;
import com.calvera.home.view.entrysimple.EntrySimpleView;
import com.calvera.home.view.entryview.EntryView;

import core.lib.base.device.FileManager;
import com.calvera.baselibrary.account.LoginUtils;
import app.support.common.entry.EntryPosition;
import com.calvera.baselibrary.engine.image.ImageLoader;
import app.support.common.util.EntryNavigator;
import core.lib.base.util.StatusBarHelper;
import com.calvera.baselibrary.tools.ToastUtil;
import app.support.home.adapter.NewsBannerAdapter;
import app.support.home.base.mvp.PresenterOwner;
import app.home.ui.NewsNavigator;
import app.home.news.model.NewsItem;
import app.home.news.AdvertisingResponseListener;
import app.home.news.NewsEntryClickListener;
import app.home.news.NewsInfoResponseListener;
import app.home.news.NewsPresenter;
import app.home.news.NewsView;
import app.home.news.PaginationResponseListener;
import app.support.home.view.banner.listener.BannerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import mrouter.core.Router;

import toolkit.android.util.TypeConversionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseHelperFragment<NewsPresenter> implements View.OnClickListener, NewsView, PresenterOwner {

    public static final int defaultPage = 0;
    /**
     * 页面上下文
     */
    public Context context;
    /**
     * 界面布局
     */
    public PullToRefreshListView pullListView;
    /**
     * 列表
     */
    public ListView listView;
    /**
     * 广告banner
     */
    public Banner banner;
    /**
     * 入口：新增
     */
    public EntryView entryView;
    /**
     * Shows the third-tier entries that onCreateView passes to showBanner.
     */
    public EntrySimpleView simpleEntryView;
    /**
     * 问题：更多入口
     */
    public TextView questionMoreView;
    /**
     * 新闻：显示区域
     */
    public EntryNews entryNews;
    /**
     * 页面适配器
     */
    public BASEAdapter adapter;
    /**
     * 加载布局
     */
    public LayoutInflater layoutInflater;
    /**
     * top hidden
     */
    public boolean topHidden;
    /**
     * 标题栏设置
     */
    public Disposable scrollDisposable;

    /**
     * 格式化时间
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the scroll timer in onResume can convert dp to pixels.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_yancheng, null);
        this.layoutInflater = inflater;
        // init 数据
        presenter.entries = LoginUtils.getInstance().getEntries(EntryPosition.Type.POSITION_THIRD);
        // Cached data is created only when none can be read back.
        if ((presenter.cachedData = TypeConversionUtil.getCachedData(baseContext)) == null) {
            presenter.cachedData = TypeConversionUtil.createCachedData(baseContext);
        }
        ArrayList<View> viewList = new ArrayList<>();
        List<MainEntry> secondlyEntries = LoginUtils.getInstance().getEntries(EntryPosition.Type.POSITION_SECONDLY);
        // Each icon is a third of a quarter of the screen width. On a 1080-pixel screen itemWidth
        // is 270 and the icon is 90 pixels square.
        int itemWidth = (int) (FileManager.screenWidth / 4.0F);
        for (int i = 0; i < secondlyEntries.size(); i++) {
            View itemView = View.inflate(baseContext, R.layout.home_item_entry_secondly, null);
            MainEntry entry = secondlyEntries.get(i);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.home_img_entry_secondly);
            ((TextView) itemView.findViewById(R.id.home_tv_entry_secondly)).setText(entry.getName());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.height = layoutParams.width = itemWidth / 3;
            iconView.setLayoutParams(layoutParams);
            // The icon URL is taken from the "unselected" key of the entry's icon map.
            ImageLoader.displayImage(entry.getIconMap().get("unselected"), iconView);
            viewList.add(itemView);
            // The entry is stored as the item's tag. Every item gets the same listener type, and
            // that listener receives no entry of its own.
            itemView.setTag(entry);
            itemView.setOnClickListener(new NewsEntryClickListener(presenter, baseContext));
        }
        presenter.viewList = viewList;

        // 头布局
        presenter.view.showBanner(view, viewList, presenter.entries);
        // 广告列表
        List<NewsItem> advertisingList = presenter.advertisingList;
        // Adverts the presenter already holds are shown again, so a recreated view does not wait
        // for a new request.
        if (advertisingList != null) {
            presenter.view.showAdvertising(advertisingList);
        }
        // 新闻
        presenter.view.showNewsList(presenter.newsInfoList);

        // 设置适配器及列表点击监听
        presenter.view.showLoading();
        // Restores the list position stored in presenter.pageIndex. A pull down sets it to -1,
        // which showPageState ignores.
        presenter.view.showPageState(presenter.pageIndex);
        return view;
    }

    /**
     * 设置适配器及列表点击监听
     */
    @Override
    public void showLoading() {
        // The question adapter is created only once. That first creation also starts pull
        // refreshing with zero delay, and later recreations reuse the adapter without refreshing
        // again.
        if (adapter == null) {
            adapter = EntryNavigator.createQuestionAdapter(baseContext);
            pullListView.doPullRefreshing(false, 0L);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in showBanner, so list rows start at 1 and the
                // adapter index is position - 1.
                if (position > 0) {
                    String hotQuestionId = null;
                    try {
                        // The hot question id is fetched by a named Blockslot call. If that call
                        // throws, the error is logged and nothing opens.
                        hotQuestionId = (String) Blockslot.invokeS("question#getHotQuestionId", adapter, position - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Router.getInstance().open("calvera://biz/question/detail?question_id=" + hotQuestionId, null);
                }
            }
        });
    }

    /**
     * 结束刷新状态
     */
    @Override
    public void hideLoading() {
        // The refresh is completed only when neither advertisingLoading nor newsLoading is set. A
        // call made while either is set does nothing.
        if (!(presenter.advertisingLoading || presenter.newsLoading)) {
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
            // No more data is reported, because a pull up switches to the question tab instead of
            // loading another page.
            pullListView.setHasMoreData(false);
            // The label shows the finish time as month-day hour:minute.
            String label = dateFormat.format(new Date(System.currentTimeMillis()));
            pullListView.setLastUpdatedLabel(label);
        }
    }

    /**
     * 初始化下拉列表及头布局
     */
    @Override
    public void showBanner(View resView, List<View> entryViews, List<MainEntry> simpleEntries) {
        pullListView = (PullToRefreshListView) resView.findViewById(R.id.list_home_question);
        pullListView.setPullRefreshEnabled(true); // 开启下拉刷新
        pullListView.setPullLoadEnabled(true); // 开启上拉加载

        listView = pullListView.getRefreshableView();
        // Inflated against listView without attaching, so the header's layout params fit the list.
        // It is then added with addHeaderView below.
        View headView = layoutInflater.inflate(R.layout.view_home_head, listView, false);
        banner = (Banner) headView.findViewById(R.id.banner);
        banner.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.bg_global_light));
        entryView = (EntryView) headView.findViewById(R.id.home_container_entry_new);
        entryView.setData(entryViews);
        // 新闻显示区域
        entryNews = (EntryNews) headView.findViewById(R.id.id_entry_news);
        entryNews.setCheckMoreListener(new NewsNavigator(this));
        simpleEntryView = (EntrySimpleView) headView.findViewById(R.id.id_entry_simple);
        simpleEntryView.setData(simpleEntries);

        //问题更多入口
        questionMoreView = (TextView) headView.findViewById(R.id.id_tv_home_question_more);
        questionMoreView.setOnClickListener(this);

        // The header is added here, before showLoading sets the adapter on this list.
        listView.addHeaderView(headView);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 上拉
            @Override
            public void onPullUpToRefresh() {
                // A pull up does not page. It switches the host activity to the question list tab
                // and hides that activity's header, the same as the "more" link.
                HomeActivity homeActivity = HomeActivity.instance;
                homeActivity.tabHost.setCurrentTabByTag("question_list");
                homeActivity.headerView.setVisibility(View.GONE);
            }

            // 下拉
            @Override
            public void onPullDownToRefresh() {
                NewsPresenter presenter = HomeFragment.this.presenter;
                // -1 stops showPageState from restoring a stale position after the list reloads.
                presenter.pageIndex = -1;
                Integer pageNo = 1;
                // 广告列表
                presenter.advertisingLoading = true;
                AdvertisingResponseListener advertisingListener = new AdvertisingResponseListener(presenter);
                AdvertisingViewQO advertisingQO = new AdvertisingViewQO();
                // Requests page 1 of 10 adverts for the "homepage" position.
                advertisingQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                advertisingQO.setPageNo(pageNo);
                advertisingQO.setPageSize(10);
                AdvertisingPositionViewQO positionQO = new AdvertisingPositionViewQO();
                positionQO.setType("homepage");
                advertisingQO.setAdvertisingPositionQO(positionQO);
                PostEngine.requestObject("/advertising/query", advertisingQO, advertisingListener);
                // 刷新热点问题
                presenter.newsLoading = true;
                PaginationResponseListener paginationListener = new PaginationResponseListener(presenter);
                try {
                    // Hot questions are loaded through a named Blockslot call. If that call
                    // throws, the listener's onFailed is called with code -7, so the listener
                    // still receives an outcome.
                    Blockslot.invokeS("question#getQuestionPageHotData", pageNo, adapter, paginationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    paginationListener.onFailed(new JSONResultO("-7", "\u5ba2\u6237\u7aef\u7f16\u8bd1\u671f\u5f02\u5e38"));
                }
                // 刷新新闻
                NewsInfoResponseListener newsListener = new NewsInfoResponseListener(presenter);
                try {
                    // If the news call throws, the error message is shown through the view
                    // directly, and newsListener is not called.
                    Blockslot.invokeS("news#refreshHomeNews", newsListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONResultO result = new JSONResultO("-7", "\u672a\u52a0\u5165\u65b0\u95fb\u6a21\u5757!");
                    newsListener.presenter.view.showError(result.getMessage());
                }
            }
        });
        // Initial label, set before any refresh has finished.
        String label = dateFormat.format(new Date(System.currentTimeMillis()));
        pullListView.setLastUpdatedLabel(label);

    }

    /**
     * 定位到指定位置
     */
    @Override
    public void showPageState(int pageIndex) {
        // Skips negative indexes and indexes past the adapter's count. For example, pageIndex 5
        // with 3 rows does nothing. adapter is non-null here because showLoading runs first in
        // onCreateView.
        if (pageIndex >= 0 && (adapter.getCount() > pageIndex)) {
            listView.setSelection(pageIndex);
        }
    }

    @Override
    public void showAdvertising(List<NewsItem> advertisingList) {
        // Banner height is the screen width divided by 1.8, so a 1080-pixel screen gives 600.
        if (advertisingList != null && advertisingList.size() != 0) {
            // 重设广告牌
            banner.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (FileManager.screenWidth / 1.8)));
            ArrayList urls = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            for (NewsItem item : advertisingList) {
                urls.add(item.getImgUrl());
                titles.add(item.getTitle());
            }
            banner.imageUrls = urls;
            // count has to match imageUrls before start() is called.
            banner.count = urls.size();
            banner.setBannerTitles(titles);
            banner.bannerListener = new BannerListener();
            banner.bannerAdapter = new NewsBannerAdapter(getContext(), advertisingList);
            banner.delayTime = 5;
            banner.setBannerAnimation(DefaultTransformer.class);
            banner.start();
        } else {
            // With no adverts the banner stays in the header but has a height of 0.
            banner.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    @Override
    public void showNewsList(List<Map<String, String>> datas) {
        entryNews.setData(datas);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(baseContext, message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_tv_home_question_more) {
            //更多问题
            HomeActivity homeActivity = HomeActivity.instance;
            homeActivity.tabHost.setCurrentTabByTag("question_list");
            homeActivity.headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setup(getActivity(), null);
        // 更新数据状态
        BASEAdapter questionAdapter = adapter == null ? EntryNavigator.createQuestionAdapter(baseContext) : adapter;
        try {
            Blockslot.invokeS("question#updateQuestionAdapterUser", LoginUtils.getLoginUser(baseContext), questionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 监听标题栏情况
        scrollDisposable = Observable.interval(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (pullListView != null) {
                            // 下拉超过一定距离时隐藏顶部
                            if (pullListView.getScrollY() < -TypeConversionUtil.dipToPx(context, 15)) {
                                // topHidden records the current state, so hide and show run only
                                // when it changes, not on every tick.
                                if (!topHidden) {
                                    StatusBarHelper.hideTop(getActivity());
                                    topHidden = !topHidden;
                                }
                            } else {
                                if (topHidden) {
                                    StatusBarHelper.showTop(getActivity());
                                    topHidden = !topHidden;
                                }
                            }
                        }
                    }
                }).subscribe();
    }

    @Override
    public void onPause() {
        // Stops the timer while the fragment is paused. Each onResume starts a new one.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            // 取消监听
            scrollDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void createPresenter() {
        // The presenter takes this fragment as its view. It must exist before onCreateView, which
        // reads and writes the presenter's fields.
        presenter = new NewsPresenter(this);
    }

}
