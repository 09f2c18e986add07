/*
 * Base for a first-launch guide: a ViewPager of pages built by a subclass, a row of dots that
 * tracks the current page, and a footer with a protocol checkbox and enter and exit buttons on the
 * last page. onCreate sets the layout and passes this activity to GuidePresenter, which drives the
 * screen through the GuideView methods here. initViews builds the pages through getPageViews, and
 * the subclass's createPageView calls must fill the shared footer and button fields before they
 * are used. Clicks on enter, protocol and exit go to the presenter, the protocol route or finish.
 */
package com.calvera.guide.ui;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.helper.BaseHelperActivity;
import com.calvera.baseresource.RoutePaths;
import com.calvera.guide.R;
import com.calvera.guide.presenter.GuidePresenter;
import com.calvera.guide.presenter.GuideView;
import com.calvera.guide.ui.adapter.PagerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导界面
 */

public abstract class CommonGuideViewActivity extends BaseHelperActivity<GuidePresenter> implements View.OnClickListener, GuideView {

    /**
     * One dot per page, in page order; dot i is selected while page i is shown.
     */
    protected        List<View>                      dotViews;
    protected        PagerViewAdapter pagerAdapter;
    /**
     * Built once and cached; both the adapter and the dots are sized from this list.
     */
    protected        List<View>                      pageViews;

    protected        LinearLayout                    dotContainer;
    protected        ViewPager                       guidePager;

    // 用于页面容器变化处理
    protected RelativeLayout pageContainer;

    // 底部点击控制相关控件
    protected LinearLayout        footerLayout;
    /**
     * isProtocolChecked reads this checkbox. With several pages each createPageView call
     * overwrites these fields, so they hold the views of the page built last.
     */
    protected AppCompatCheckBox protocolCheckBox;
    protected TextView protocolText;
    protected TextView            enterButton;
    protected TextView exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_splash);
        presenter.start(this);
    }

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final void initPresenter() {
        presenter = new GuidePresenter(this);
    }

    @Override
    public final void initViews() {
        guidePager = (ViewPager) findViewById(R.id.vpGuide);
        dotContainer = (LinearLayout) findViewById(R.id.llayout_splash_dot_container);

        if (pageViews == null) {
            // Pages are built before enterButton is used below, because creating a page is what
            // assigns that field.
            pageViews = getPageViews();
        }
        if (dotViews == null) {
            dotViews = createDotViews();
        }
        // Dots are added to the container here; createDotViews only empties it.
        for (View dotView : dotViews) {
            dotContainer.addView(dotView);
        }
        pagerAdapter = new PagerViewAdapter(pageViews);

        guidePager.setAdapter(pagerAdapter);

        // 注册点击事件监听器
        enterButton.setOnClickListener(this);
        guidePager.setOnClickListener(this);
        // 添加改变事件监听器
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 最后一页，显示底部按钮
                if (position == pageViews.size() - 1) {
                    // 当滑动到最后时，显示出来
                    footerLayout.setVisibility(View.VISIBLE);
                    exitButton.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏底部
                    footerLayout.setVisibility(View.INVISIBLE);
                    exitButton.setVisibility(View.GONE);
                }

                for (int i = 0; i < dotViews.size(); i++) {
                    // 设置选中dot
                    if (i == position) {
                        dotViews.get(i).setSelected(true);
                    } else {
                        dotViews.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a drag reaches the presenter; the idle and settling states are
                // ignored.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        presenter.onPageDragging();
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    default:
                }
            }
        });
    }

    /**
     * 初始化 dot
     */
    private List<View> createDotViews() {
        List<View> dotViews = new ArrayList<>();
        // Dots are square with a side of global_padding and margins of the same size on the left
        // and right; all dots share one LayoutParams instance.
        int dotSize = getResources().getDimensionPixelSize(R.dimen.global_padding);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dotSize, dotSize);
        dotLp.weight = 1;
        dotLp.gravity = Gravity.CENTER;
        dotLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
        dotLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
        dotContainer.removeAllViews();
        for (int i = 0; i < pageViews.size(); i++) {
            View dot = new View(this);
            // With a single page the dot gets no background, so it takes up space but shows
            // nothing.
            if (getPageCount() > 1) {
                dot.setBackgroundResource(R.drawable.base_dot_selector);
            }
            dot.setLayoutParams(dotLp);
            dot.setSelected(false);
            dotViews.add(dot);
        }

        if (dotViews.size() > 0) {
            // The first dot starts selected, matching the pager's initial page 0.
            dotViews.get(0).setSelected(true);
        }

        return dotViews;
    }

    @Override
    public final List<View> getPageViews() {
        // Built once per activity: createPageView runs for indexes 0 through getPageCount() - 1,
        // in order.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
            for (int i = 0 ; i < getPageCount() ; i++) {
                View view = createPageView(i);
                pageViews.add(view);
            }
        }
        return pageViews;
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first, then the view id picks the action. Any other id, such as
        // the pager's, gets nothing more here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_splash_enter) {
            presenter.enter(this);
        } else if (id == R.id.tv_splash_protocol) {
            // Opens the protocol page through the router with no extra parameters.
            mrouter.core.Router.getInstance().open(RoutePaths.ROUTE_PROTOCOL, null);
        } else if (id == R.id.tv_splash_exit) {
            finish();
        }
    }

    @Override
    public final boolean isProtocolChecked() {
        return protocolCheckBox.isChecked();
    }

    @Override
    protected final boolean requiresLogin() {
        // The guide is shown without requiring a signed-in user.
        return false;
    }

    @Override
    public final void showPage(int position) {
        // Scrolls to the given page with animation.
        guidePager.setCurrentItem(position, true);
    }

    @Override
    public final void navigate(String path) {
        routeTo(path);
    }

    @Override
    public final void finishGuide() {
        // Leaving the guide goes to the main page through the base class.
        toMainPage();
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public final void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected int getPageCount() {
        // Default page count; a subclass overrides it and must create that many pages.
        return 3;
    }

    /**
     * 获得一个分页的 View
     */
    public abstract View createPageView(int index);
}
