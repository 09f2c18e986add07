package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;

import java.util.List;

/**
 * 文字列表选择：extra "text_list"（JSON 字符串数组）；返回 "selected_position" 与 "selected_text"
 */
public class TextListSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> texts = JsonUtils.parseList(getIntent().getStringExtra("text_list"), String.class);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("selected_position", position).putExtra("selected_text", texts.get(position)));
                finish();
            }
        });
        setContentView(list);
        setTitle("请选择");
        showTitleBack();
    }
}
