/*
 * Search result screen. The "key" extra goes into the title and also into a new QuestionsFragment
 * through search(), before that fragment is returned as the content.
 */
package com.calvera.question.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.question.ui.fragment.QuestionsFragment;

/**
 * 问题搜索结果（SearchActivity 以 extra "key" 打开）：标题含关键字的问题
 */
public class QuestionSearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the title reads 搜索"null", because string concatenation prints null as
        // text.
        setTitle("搜索\"" + getIntent().getStringExtra("key") + "\"");
        initTitleBar();
    }

    @Override
    protected Fragment getContentFragment() {
        QuestionsFragment fragment = new QuestionsFragment();
        fragment.search(getIntent().getStringExtra("key"));
        return fragment;
    }
}
