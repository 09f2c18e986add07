/*
 * Reads a learning project from the "learning_data" JSON extra and shows its title and whether it
 * is finished. It sets RESULT_OK with that same JSON string, so the caller gets the project back
 * unchanged.
 */
package com.calvera.learning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.learning.model.entity.Learning;

/**
 * 学习结果：项目名称与学习状态；返回时交回项目（"learning_data"）
 */
public class LearningResultActivity extends BaseActivity {

    private String learningData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        learningData = getIntent().getStringExtra("learning_data");
        Learning learning = JsonUtils.fromJson(learningData, Learning.class);
        TextView text = new TextView(this);
        // Only a learningStatus of "success" reads 已学完; any other value, including null, shows
        // 学习中.
        text.setText(learning == null || learning.getBaseInfo() == null ? "" : learning.getBaseInfo().getTitle() + "\n" + ("success".equals(learning.getLearningStatus()) ? "已学完" : "学习中"));
        setContentView(text);
        setTitle("学习结果");
        initTitleBar();
        setResult(RESULT_OK, new Intent().putExtra("learning_data", learningData));
    }
}
