/*
 * Builds a question screen whose tab strip and swipeable pager show the same pages, kept in
 * matching order in the tabTitles and fragments lists. Which pages appear depends on the current
 * user. updateTabs inserts or removes the second entry of both lists together, and onResume reruns
 * it and asks the adapter to place pages again. The anonymous adapter reads the fragments list
 * directly, and ConsultPageChangeListener reads fragments and topTab as pages scroll. Two title
 * views open search or, for a signed-in user, the ask-question route.
 */
package com.calvera.home.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.module.question.QuestionFragmentFactory;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.home.R;

import java.util.ArrayList;
import java.util.List;

import mrouter.MRouter.Router;

public class ConsultFragment extends BaseLogicFragment implements View.OnClickListener {

    /**
     * Read by updateTabs to choose between the three-tab and two-tab layouts.
     */
    private User user;

    /** ViewPager中的Fragment */
    List<Fragment> fragments;
    /**
     * The pages are held in fields so updateTabs can put the removed one back at index 1 and the
     * adapter can recognise the recommended page by identity.
     */
    private Fragment latestFragment;
    private Fragment recommendFragment;
    private Fragment unansweredFragment;

    /** Pager Adapter */
    private FragmentPAGERAdapter pagerAdapter;
    ViewPager viewPager;

    /** Fragment标题 */
    private TextView searchTitle;
    private TextView rightTitle;

    /** TopTab */
    TopTab topTab;
    /**
     * Index-aligned with fragments: the title at position i labels the page at position i.
     */
    private List<String> tabTitles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_consult, container, false);
        // onResume reads the user again, as it may have signed in or out on another screen.
        this.user = getCurrentUser();

        searchTitle = (TextView) layout.findViewById(R.id.question_tv_title_search);
        rightTitle = (TextView) layout.findViewById(R.id.question_tv_title_right);
        searchTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);

        // 实例化Fragment
        if (null == fragments) {
            // Built only while the field is null, so a recreated view reuses the same page
            // objects; it starts with all three pages and updateTabs may trim it.
            fragments = new ArrayList<>();
            // new
            latestFragment = QuestionFragmentFactory.createLatestFragment();
            fragments.add(latestFragment);
            // unanswered
            unansweredFragment = QuestionFragmentFactory.createUnansweredFragment();
            fragments.add(unansweredFragment);
            // recommend
            recommendFragment = QuestionFragmentFactory.createRecommendFragment();
            fragments.add(recommendFragment);
        }

        // 标签标题
        if (null == tabTitles) {
            // Starts with three titles to match the three pages; updateTabs removes the second one
            // for users who are not doctors.
            tabTitles = new ArrayList<>();
            tabTitles.add("\u6700\u65b0");
            tabTitles.add("\u672a\u56de\u590d");
            tabTitles.add("\u63a8\u8350");
        }

        // 设置ViewPager
        viewPager = (ViewPager) layout.findViewById(R.id.vpConsult);

        // 设置TopTab
        topTab = (TopTab) layout.findViewById(R.id.topTabContainer);
        topTab.setTabList(tabTitles);
        // Runs before any adapter is set on the first creation, so only the lists and tab strip
        // change here and the pager is first filled from the already adjusted list.
        updateTabs();

        // Created once and kept across view recreation; it reads the fragments field on each call
        // rather than a copy.
        if (null == pagerAdapter) {
            pagerAdapter = new FragmentPAGERAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                // Example: with three pages the ids are 0, 1, 2; with two pages the latest page
                // keeps 0 and the recommended page keeps 2 instead of taking 1, the unanswered
                // page's id.
                @Override
                public long getItemId(int position) {
                    // The pager tags each page's fragment with this id, so the recommended page
                    // keeps its id when updateTabs moves it.
                    return fragments.get(position) == recommendFragment ? 2 : position;
                }

                @Override
                public int getItemPosition(Object object) {
                    // A page that updateTabs moved or dropped is placed again on notifyDataSetChanged.
                    int position = fragments.indexOf(object);
                    return position < 0 ? POSITION_NONE : position;
                }
            };
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ConsultPageChangeListener(this));

        topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tab positions equal page positions because both lists are always edited
                // together.
                viewPager.setCurrentItem(position);
            }
        });

        // 缺省显示最新问题的tab页面
        viewPager.setCurrentItem(0, false);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.user = getCurrentUser();
        this.updateTabs();
        // updateTabs may have changed the lists, so the adapter recounts pages and, through
        // getItemPosition, moves or drops the affected ones.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The size checks make repeated calls leave the lists unchanged: a doctor already at three
     * tabs returns at once, and a non-doctor at two tabs skips the removal.
     */
    private void updateTabs() {
        if (QuestionFragmentFactory.isDoctor(user)) {
            // 已登录，并且是医生
            // 三个Tab
            if (tabTitles.size() >= 3) {
                return;
            }
            // Reinserts the same unanswered page object held in its field, so the adapter's
            // identity lookups still match it.
            tabTitles.add(1, "\u672a\u56de\u590d");
            fragments.add(1, unansweredFragment);
            topTab.setTabList(tabTitles);
        } else {
            //　未登录，或不是医生
            // ２个Tab
            if (tabTitles.size() == 3) {
                tabTitles.remove(1);
                fragments.remove(1);
                topTab.setTabList(tabTitles);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_tv_title_search) {
            /** 搜索 */
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            searchIntent.putExtra("CLASS_TYPE_KEY", AppConstants.CLASS_TYPE_QUESTION);
            searchIntent.putExtra("SP_HISTORY_KEY", "question_history");
            startActivity(searchIntent);
        } else if (id == R.id.question_tv_title_right) {
            /** 提问 */
            // 是否已经登陆
            if (isLogin()) {
                Router.getInstance().navigate(AppConstants.ROUTE_QUESTION_ASK);
            } else {
                // 登陆
                toLogin();
            }
        }
    }
}
