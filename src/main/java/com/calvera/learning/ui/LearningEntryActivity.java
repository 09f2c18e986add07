/*
 * Shows a searchable list of learning items by placing a list fragment in this screen and passing
 * search text from the inherited search bar to that fragment. When the app runs under one
 * particular package name, users who are not medical workers are shown a message and the screen
 * closes.
 */
package com.calvera.learning.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.learning.R;
import com.calvera.learning.ui.fragment.LearningListFragment;

public class LearningEntryActivity extends BaseSearchActivity {

    private LearningListFragment listFragment;


    @Override
    protected void onStart() {
        super.onStart();
        // Only certified medical staff may use this section in this app
        if (!isMedicalWorker() && TextUtils.equals(getPackageName(), "com.calvera.yangzhou")) {
            ToastUtil.show(this,"该版块未向您开放，请先认证为医务人员");
            // The check sits in onStart, so it runs again each time the screen becomes visible,
            // not only when it is created.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_entry);

        initSearchBar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The field is null on every new instance, so a fresh fragment is made even after
        // recreation; replace then swaps out whatever the container already held.
        if (listFragment == null) {
            listFragment = new LearningListFragment();
        }
        transaction.replace(R.id.learning_main_fragment_container,listFragment);
        transaction.commit();

    }


    /**
     * 调用fragment搜索的方法
     */
    @Override
    protected final void onSearch(String text) {
        // Relies on onCreate having set listFragment first.
        listFragment.search(text);
    }

    @Override
    protected final boolean isAutoShowKeyboard() {
        return true;
    }

    @Override
    protected final void openSearchActivity() {

    }
}
