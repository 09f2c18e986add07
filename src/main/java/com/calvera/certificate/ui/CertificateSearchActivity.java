/*
 * Shows a search bar above two certificate lists, enterprise and personal, which share one
 * container and are swapped by tabs using hide and show. Because both stay attached, each list
 * keeps its own keywords and loaded pages. shownList always points at the visible list. A search
 * writes the keyword into that list only and asks it for page one. Lists report their keywords
 * back through onKeywordsChanged, so the bar text matches the list on screen.
 */
package com.calvera.certificate.ui;

import android.os.Bundle;

import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.ui.fragment.CertificateEnterpriseListFragment;
import com.calvera.certificate.ui.fragment.CertificateListFragment;
import com.calvera.certificate.ui.fragment.CertificatePersonListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 证书查询：搜索栏下为企业证书与个人证书两个列表，输入的关键字交给显示中的列表，从第一页查起
 */
public class CertificateSearchActivity extends BaseSearchActivity implements CertificateListFragment.KeywordsListener {

    /**
     * Order matters: tab positions 0 and 1 are used directly as indexes into this array, so the
     * tabs below must be added in the same order.
     */
    public final CertificateListFragment<?>[] lists = {new CertificateEnterpriseListFragment(), new CertificatePersonListFragment()};

    /**
     * Starts at the first list because the first tab added is selected without firing the
     * listener, which is registered only afterwards.
     */
    public CertificateListFragment<?> shownList = lists[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_activity_search);
        initSearchBar();
        // replace drops the lists that a recreated screen restores
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cert_search_lists, lists[0])
                .add(R.id.cert_search_lists, lists[1])
                .hide(lists[1])
                .commit();
        TabLayout tabs = findViewById(R.id.cert_search_tabs);
        tabs.addTab(tabs.newTab().setText("企业证书"));
        tabs.addTab(tabs.newTab().setText("个人证书"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the old list so it can be hidden in the same transaction that shows the
                // new one; neither is removed, so both keep their state.
                CertificateListFragment<?> hidden = shownList;
                shownList = lists[tab.getPosition()];
                getSupportFragmentManager().beginTransaction().hide(hidden).show(shownList).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onSearch(String keyword) {
        // Only the visible list gets the keyword. For example, searching "A" on the enterprise tab
        // leaves the personal list's keywords and rows unchanged.
        shownList.keywords = keyword;
        CertificateListFragment.requestPage(shownList, 1);
    }

    /**
     * 列表建好视图时报出它的关键字，搜索栏随之显示
     */
    @Override
    public void onKeywordsChanged(String keywords) {
        searchInput.setText(keywords);
    }
}
