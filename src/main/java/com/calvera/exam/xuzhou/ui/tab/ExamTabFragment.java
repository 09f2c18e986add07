/*
 * Builds a three-tab "my exams" screen. The tabs hold pending, taken and abandoned exams. initData
 * makes one ExamListFragment per status key, each given its status and examType as arguments, and
 * wraps them in a pager adapter. onBindViewModel then calls setupTabs, which attaches that adapter
 * to the ViewPager and links the TabLayout. A repository refresh event flags every list for
 * refresh and reloads those whose views already exist.
 */
package com.calvera.exam.xuzhou.ui.tab;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.calvera.bind.base.mvvm.BaseMvvmFragment;
import com.calvera.exam.R;
import com.calvera.exam.databinding.ExamXuzhouFragmentTabBinding;
import com.calvera.exam.xuzhou.ui.list.ExamListFragment;
import com.google.android.material.tabs.TabLayout;

import shared.common.util.helper.CommonHelper;
import app.core.exam.data.repo.ExamRepository;
import app.shared.core.data.AppRepository;
import app.shared.mvvm.base.data.ViewModelFactoryProvider;

import java.util.ArrayList;
import java.util.List;

public class ExamTabFragment extends BaseMvvmFragment<ExamXuzhouFragmentTabBinding, ExamTabVM> {


    public String examType = null;

    public String[] statusKeys;
    public String[] tabTitles;
    public List<ExamListFragment> fragments;
    public FragmentStatePagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.exam_xuzhou_fragment_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The base hands the fragment's arguments in here, so examType comes from them.
        if (savedInstanceState != null) {
            examType =  savedInstanceState.getString("examType");
        }

        getToolbarVM().title.set("我的考试");

        // statusKeys and tabTitles pair up by index, so both arrays must keep the same length and
        // order. getCount comes from the list built from statusKeys, while getPageTitle indexes
        // tabTitles.
        statusKeys = new String[]{"wait", "already", "abandoned"};
        tabTitles = new String[]{"待考", "已考", "弃考"};
        fragments = new ArrayList<>();
        for (String key : statusKeys) {
            final ExamListFragment fragment = new ExamListFragment();
            Bundle bundle = CommonHelper.bundleOf("exam_status", key);
            // examType is still null when there is no saved state, so each list then receives a
            // null examType.
            bundle.putString("examType", examType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {// pages are kept instead of being destroyed
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        viewModel.repository.refreshEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null or false event is ignored, and only true triggers a refresh.
                if (aBoolean != null && aBoolean) {
                    for (ExamListFragment fragment : fragments) {
                        // Every list gets the flag, including pages whose view has not been
                        // created yet.
                        fragment.needRefresh = true;
                        // A list is reloaded right away only when its binding, refresh layout and
                        // adapter all exist. Otherwise it keeps just the flag.
                        if (fragment.binding != null && fragment.binding.refreshLayout != null && fragment.adapter != null) {
                            fragment.autoRefresh(fragment.binding.refreshLayout);
                        }
                    }
                }
            }
        });

    }


    /**
     * Reads pagerAdapter, so it depends on initData having built the adapter first.
     */
    public void setupTabs() {
        this.binding.setModel(viewModel);

        binding.viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates the tabs from the adapter, taking their labels from
        // getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Assumes the TabLayout's first child is the LinearLayout holding the tabs. The cast fails
        // if it is anything else.
        LinearLayout linearLayout = (LinearLayout) binding.tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Draws a vertical divider only between tabs, not at either end.
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.exam_divider_vertical_margin));
    }


    public ViewModelProvider.Factory getViewModelFactory() {
        // Uses the same module key as getModuleName.
        return ViewModelFactoryProvider.of(AppRepository.getInstance()).create("exam_xuzhou", ExamRepository.class);
    }

    @Override
    public void onBindViewModel(ExamXuzhouFragmentTabBinding binding, ExamTabVM viewModel) {
        setupTabs();
    }

    @Override
    public String getModuleName() {
        return "exam_xuzhou";
    }

    @Override
    public ExamTabVM createViewModel() {
        // The view model is scoped to this fragment and built by the module's factory.
        return ViewModelProviders.of(this, getViewModelFactory()).get(ExamTabVM.class);
    }



}
