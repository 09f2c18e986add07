/*
 * Activity base whose title bar can hold a search box. initSearchBar either puts the box between
 * the back and right controls, or, when isShowSearchBar is false, keeps the title and turns the
 * right control into a search entry. Tapping the right control searches with the box's trimmed
 * text, or calls openSearchActivity when there is no box. Subclasses fill in onSearch,
 * onSearchCancel and openSearchActivity.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calvera.baseresource.R;

/**
 * 标题栏为搜索框的 Activity。点“搜索”后经 toSearch → onSearch，子类实现 onSearch。
 */
public abstract class BaseSearchActivity extends BaseActivity {

    protected String keyword;
    protected EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 在标题栏放入搜索框（isShowSearchBar 为 false 时只显示标题，右侧为搜索入口）
     */
    protected void initSearchBar() {
        // Must run after setContentView so the title bar views and titleText exist.
        initTitleBar();
        if (!isShowSearchBar()) {
            setTitleRightText(getString(R.string.base_search));
            return;
        }
        // The bar is treated as a RelativeLayout so the box can be placed between the back and
        // right controls.
        View bar = findViewById(R.id.base_title_bar);
        View search = LayoutInflater.from(this).inflate(R.layout.base_search_bar, (ViewGroup) bar, false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) search.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.base_title_back);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.base_title_right);
        ((ViewGroup) bar).addView(search);
        titleText.setVisibility(View.GONE);
        searchInput = search.findViewById(R.id.base_search_input);
        // A keyword set before this call appears in the box.
        if (keyword != null) {
            searchInput.setText(keyword);
        }
        setTitleRightText(getString(R.string.base_search));
        if (isAutoShowKeyboard()) {
            searchInput.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected boolean isShowSearchBar() {
        return true;
    }

    protected boolean isAutoShowKeyboard() {
        return false;
    }

    public boolean isMedicalWorker() {
        // True for the doctor and medical_worker user types. False when no user was loaded.
        return currentUser != null && ("doctor".equals(currentUser.getUserType()) || "medical_worker".equals(currentUser.getUserType()));
    }

    @Override
    protected void onTitleRightClick() {
        // With no box, the right control opens a separate search screen instead.
        if (searchInput == null) {
            openSearchActivity();
            return;
        }
        toSearch();
    }

    protected void toSearch() {
        // With no box, the previous keyword is kept.
        keyword = searchInput == null ? keyword : searchInput.getText().toString().trim();
        // An empty keyword calls onSearchCancel, and onSearch still runs afterwards with that
        // value.
        if (keyword == null || keyword.isEmpty()) {
            onSearchCancel();
        }
        onSearch(keyword);
    }

    protected void onSearch(String keyword) {
    }

    public void onSearchCancel() {
    }

    protected void openSearchActivity() {
    }
}
