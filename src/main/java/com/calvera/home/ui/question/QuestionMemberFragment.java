/*
 * Hosts a two-page screen, latest questions and an expert list, behind a tab strip and a shared
 * search header. onCreateView binds the header views and builds the child fragments, tab titles
 * and pager adapter once per fragment instance. It then links pager and tabs both ways: swipes
 * move the tab indicator and selection, and tab taps jump the pager. updateForPage switches the
 * header between the question-page layout and the search layout, and onCreateView runs it for page
 * 0 before returning.
 */
package com.calvera.home.ui.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import blockslot.Blockslot;

import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.home.R;

import app.question.ui.SearchClickListener;
import app.question.ui.KeywordsTextWatcher;
import app.question.ui.ClearClickListener;
import app.question.ui.QuestionActionListener;
import core.lib.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问页  + 找专家
 *
 */

public class QuestionMemberFragment extends BaseLogicFragment {

    public ImageView img_keywords_input_clear;
    public EditText edt_keywords_search;
    public TextView tv_keywords_search;
    public TextView home_tv_title_right;

    /**
     * Index of the latest-questions page. It matches the order in which fragments and tabTitles
     * are filled.
     */
    public static final int QUESTION_PAGE = 0;

    public TopTab tabs;
    public ViewPager viewPager;

    public FragmentPAGERAdapter pagerAdapter;
    public List<BaseDataFragment> fragments;
    public List<String> tabTitles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so no parent layout params are applied to the root view here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_question_member, null);

        img_keywords_input_clear = view.findViewById(R.id.img_keywords_input_clear);
        edt_keywords_search = view.findViewById(R.id.edt_keywords_search);
        tv_keywords_search = view.findViewById(R.id.tv_keywords_search);
        home_tv_title_right = view.findViewById(R.id.home_tv_title_right);
        tv_keywords_search.setOnClickListener(new SearchClickListener(this));
        edt_keywords_search.addTextChangedListener(new KeywordsTextWatcher(this));
        img_keywords_input_clear.setOnClickListener(new ClearClickListener(this));
        home_tv_title_right.setOnClickListener(new QuestionActionListener(this));

        // Fragments, titles and adapter are built only while they are null, so they survive view
        // recreation, while the views themselves are looked up again on each call.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
            BaseDataFragment questionFragment = null;
            try {
                // Both children come from Blockslot by string key. If a call throws, the stack
                // trace is printed and null is still added, so the list always holds two entries
                // in tab order.
                questionFragment = (BaseDataFragment) Blockslot.invokeS("question#getLatestQuestionFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragments.add(questionFragment);

            BaseDataFragment memberFragment = null;
            try {
                memberFragment = (BaseDataFragment) Blockslot.invokeS("member#getSpecialMemberFragment",new Object[]{null});
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragments.add(memberFragment);
        }

        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            tabTitles.add("最新");
            tabTitles.add("找专家");
        }

        viewPager = view.findViewById(R.id.home_vp_question);
        tabs = view.findViewById(R.id.home_tab_question);
        tabs.setTabList(tabTitles);

        if (pagerAdapter == null) {
            // The adapter reads the fragments field at call time, so getCount follows the list's
            // current size.
            pagerAdapter = new FragmentPAGERAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }
            };
        }
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page so the tab can be selected again once scrolling
            // settles.
            public int selectedPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab selection is committed only when the pager comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    tabs.selectTab(selectedPage);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Before the last page the indicator follows the drag offset, and on the last page
                // a fixed -1.0f is passed. With two pages, position 0 gives scrollIndicator(0,
                // offset) and position 1 gives scrollIndicator(1, -1.0f).
                if (position < fragments.size() - 1) {
                    tabs.scrollIndicator(position, positionOffset);
                } else {
                    tabs.scrollIndicator(position, -1.0f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                updateForPage(position);
            }
        });

        tabs.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Jumps without smooth scrolling. If the page changes, onPageSelected then runs
                // updateForPage.
                viewPager.setCurrentItem(position, false);
            }
        });

        // A newly adapted ViewPager starts on item 0, so the header is set up for the question
        // page to match.
        updateForPage(0);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar setup is applied again whenever the fragment
        // comes back to the foreground.
        StatusBarHelper.setup(getActivity(), null);
    }

    /**
     * Must run only after onCreateView has bound tabs and the header views. It keeps the tab
     * highlight in step with the header.
     */
    public final void updateForPage(int page) {
        tabs.selectTab(page);
        if (page == QUESTION_PAGE) {
            tv_keywords_search.setVisibility(View.VISIBLE);
            edt_keywords_search.setVisibility(View.GONE);
            img_keywords_input_clear.setVisibility(View.GONE);
            home_tv_title_right.setText("提问");
        } else {
            tv_keywords_search.setVisibility(View.GONE);
            edt_keywords_search.setVisibility(View.VISIBLE);
            // On the search page the clear button appears only when the trimmed keyword is
            // non-empty, so "  " hides it and " ab " shows it.
            if (TextUtils.isEmpty(edt_keywords_search.getText().toString().trim())) {
                img_keywords_input_clear.setVisibility(View.GONE);
            } else {
                img_keywords_input_clear.setVisibility(View.VISIBLE);
            }
            home_tv_title_right.setText("搜索");
        }
    }
}
