/*
 * Text picker that parses text_list and works out the preselected entry from selected_text, or
 * failing that from the JSON string in filter_key. It checks the first exact match in a
 * single-choice list. A tap returns the tapped text and its index, then finishes.
 */
package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

import java.util.List;

/**
 * 从文字列表中选一项。传入 text_list（JSON 字符串数组）与当前选中项 selected_text（文字）或
 * filter_key（JSON 字符串）；返回 selected_text 与 selected_position。
 */
public class TextListSelectorActivity extends BaseActivity {

    private List<String> textList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_text_list_selector);
        initTitleBar();
        textList = JsonUtils.parseList(getIntent().getStringExtra("text_list"), String.class);
        CharSequence selected = getIntent().getCharSequenceExtra("selected_text");
        String filterKey = getIntent().getStringExtra("filter_key");
        // selected_text takes priority; filter_key is decoded only when selected_text is absent.
        if (selected == null && filterKey != null) {
            selected = JsonUtils.fromJson(filterKey, String.class);
        }
        ListView listView = findViewById(R.id.common_text_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, textList));
        // indexOf gives the first equal entry. With ["A", "B", "A"] and "A" selected, only row 0
        // is checked. A text not in the list gives -1, and then nothing is checked.
        int position = selected == null ? -1 : textList.indexOf(selected.toString());
        if (position >= 0) {
            listView.setItemChecked(position, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selected_text", textList.get(position));
                // The index is the row's position in textList, in the same order as text_list was
                // parsed.
                data.putExtra("selected_position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
