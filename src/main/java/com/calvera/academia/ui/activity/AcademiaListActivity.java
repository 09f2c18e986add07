/*
 * Hosts a searchable list screen: it inflates its layout, sets up the inherited search bar, puts
 * an AcademiaListFragment into the academia_list_fragment container and forwards each submitted
 * search key to that fragment.
 */
package com.calvera.academia.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvera.academia.R;
import com.calvera.academia.ui.fragment.AcademiaListFragment;
import com.calvera.baseresource.base.BaseSearchActivity;

/**
 * 活动列表
 */
public class AcademiaListActivity extends BaseSearchActivity {

    public AcademiaListFragment listFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academia_list);
        initSearchBar();

        // replace swaps out any fragment already in the container, such as one restored after
        // recreation, for the one held in listFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.academia_list_fragment, (null == listFragment) ? listFragment = new AcademiaListFragment() : listFragment)
                .commit();
    }

    @Override
    public void onSearchCancel() {
    }

    @Override
    public void onSearch(String key) {
        // listFragment is assigned in onCreate, so a search must not arrive before onCreate has
        // run.
        listFragment.search(key);
    }
}
