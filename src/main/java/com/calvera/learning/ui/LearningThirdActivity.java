/*
 * Shows a fixed label for a third-party project under the title 继续教育详情; it reads no intent extras.
 */
package com.calvera.learning.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;

/**
 * 第三方（慕课）项目：学习在第三方进行，列表行的按钮打开其链接
 */
public class LearningThirdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("第三方项目");
        setContentView(text);
        setTitle("继续教育详情");
        initTitleBar();
    }
}
