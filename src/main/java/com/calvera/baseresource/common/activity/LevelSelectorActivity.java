/*
 * Base picker that shows one level at a time in a single-choice list. showLevel sets the title,
 * clears the list and posts a list query to the server. On success it replaces items and the
 * adapter and checks the row that matches the current selection. A tap passes items.get(position)
 * to the subclass's onItemSelected, which either calls showLevel for the next level or returns
 * through finishWith. items and the adapter are replaced together, so a tap position always
 * indexes the list on screen.
 */
package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

import java.util.List;

/**
 * 逐级选择（地区、医院、科室选择页的基类）：每一级从后台取一个列表，列表项显示其名称，当前选中项打勾；
 * 点选一项交给 onItemSelected，由它进入下一级或带结果返回。
 */
public abstract class LevelSelectorActivity extends BaseActivity {

    private ListView listView;

    /**
     * Null until the first response arrives; while a level loads the list has no adapter, so no
     * tap can index it.
     */
    private List<?> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_text_list_selector);
        initTitleBar();
        listView = findViewById(R.id.common_text_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(items.get(position));
            }
        });
    }

    /**
     * 取一级的列表并显示；selected 为当前选中项（可为 null），按名称打勾
     */
    protected <T> void showLevel(String title, String path, BaseQO query, final Class<T> type, final Object selected) {
        setTitle(title);
        // 新列表到来之前不显示上一级的项
        listView.setAdapter(null);
        // Every level asks for a list result, whatever query the subclass passes in.
        query.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(path, query, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                List<T> list = jsonResultO.getList(type);
                items = list;
                listView.setAdapter(new ArrayAdapter<>(LevelSelectorActivity.this, android.R.layout.simple_list_item_single_choice, list));
                // Matching compares toString on both sides, so it depends on the entity's
                // toString, which the rows also display. For example, a selected City whose
                // toString equals the third row's text checks row 2 and unchecks the others. With
                // selected null, no row is checked.
                for (int i = 0; selected != null && i < list.size(); i++) {
                    listView.setItemChecked(i, String.valueOf(list.get(i)).equals(selected.toString()));
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // On failure the message is toasted and the list stays empty.
                ToastUtil.show(LevelSelectorActivity.this, jsonResultO.getMessage());
            }
        });
    }

    protected abstract void onItemSelected(Object item);

    /**
     * 选定，带结果返回
     */
    protected void finishWith(Intent data) {
        // The caller gets RESULT_OK with whatever extras the subclass put in data.
        setResult(RESULT_OK, data);
        finish();
    }
}
