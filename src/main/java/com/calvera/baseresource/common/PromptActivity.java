/*
 * Shows a prompt page that puts the intent's "prompt" extra into the detail text and, when a
 * "title" extra is given, uses it as the page title.
 */
package com.calvera.baseresource.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

/**
 * 提示页面..
 */
public class PromptActivity extends BaseActivity {
    public static final int NO_FLAG = 0;//没有任何标记..

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_invalid_prompt);
        // The title is blanked first, so a missing or empty "title" extra leaves the bar with no
        // text instead of any default title.
        setTitle("");
        initTitleBar();
        String prompt = getIntent().getStringExtra("prompt");
        ((TextView) findViewById(R.id.prompt_detail)).setText(prompt);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
