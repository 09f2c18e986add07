/*
 * Search page that loads a per-caller history list from the "search_history" preferences, shows it
 * in a list, and opens the result activity named by the intent. A search from the search bar
 * (through BaseSearchActivity's onSearch hook) and a tap on a history row both go through
 * onSearch. onSearch moves the keyword to the front of the history, saves the list as JSON under
 * historyKey, then starts the result page with extra "key" and finishes. Without a history key
 * nothing is loaded or saved, and without a result class every search does nothing.
 */
package com.calvera.baseresource.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：标题栏搜索框与搜索历史。extra "CLASS_TYPE_KEY" 为结果页的类（Serializable），
 * "SP_HISTORY_KEY" 为历史记录的键；搜索时以 extra "key" 打开结果页。
 */
public class SearchActivity extends BaseSearchActivity {

    public static final String CLASS_TYPE_KEY = "CLASS_TYPE_KEY";
    public static final String SP_HISTORY_KEY = "SP_HISTORY_KEY";

    private Class<?> resultClass;
    private String historyKey;
    private SharedPreferences preferences;
    /**
     * Backs the list adapter directly, newest first.
     */
    private final List<String> history = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_search);
        resultClass = (Class<?>) getIntent().getSerializableExtra(CLASS_TYPE_KEY);
        historyKey = getIntent().getStringExtra(SP_HISTORY_KEY);
        preferences = getSharedPreferences("search_history", MODE_PRIVATE);
        // The "[]" default makes a first visit parse to an empty list, and a null parse result is
        // skipped below.
        List<String> saved = historyKey == null ? null : JsonUtils.parseList(preferences.getString(historyKey, "[]"), String.class);
        if (saved != null) {
            history.addAll(saved);
        }
        initSearchBar();
        ListView historyList = findViewById(R.id.base_search_history);
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history));
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSearch(history.get(position));
            }
        });
    }

    @Override
    protected boolean isAutoShowKeyboard() {
        return true;
    }

    @Override
    protected void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword) || resultClass == null) {
            return;
        }
        // Removing before inserting at 0 keeps one entry per keyword: searching "b" in [a, b, c]
        // gives [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        if (historyKey != null) {
            preferences.edit().putString(historyKey, JsonUtils.toJson(history)).apply();
        }
        Intent intent = new Intent(this, resultClass);
        intent.putExtra("key", keyword);
        startActivity(intent);
        // Finishing means back from the result page returns to the caller, not to this search
        // page.
        finish();
    }
}
