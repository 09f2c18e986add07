/*
 * Reads a LearningResource from the JSON extra "learning_resource_data" and shows it in a plain
 * TextView: the title, plus the media URL on a second line when media is present.
 */
package com.calvera.learning.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.learning.model.entity.LearningResource;

/**
 * 课程播放：资源标题与媒体地址（播放器不在本程序中）
 */
public class LearningPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LearningResource resource = JsonUtils.fromJson(getIntent().getStringExtra("learning_resource_data"), LearningResource.class);
        TextView text = new TextView(this);
        // A null resource shows empty text.
        text.setText(resource == null ? "" : resource.getTitle() + (resource.getMedia() == null ? "" : "\n" + resource.getMedia().getUrl()));
        setContentView(text);
        setTitle("课程播放");
        initTitleBar();
    }
}
