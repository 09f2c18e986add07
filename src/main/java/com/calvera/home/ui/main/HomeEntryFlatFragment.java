/*
 * Fragment that builds a TopEntryView from an entry list passed as JSON in its arguments, and
 * opens the tapped entry.
 */
package com.calvera.home.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.home.ui.main.view.TopEntryView;

import app.support.common.util.EntryNavigator;

/**
 * 顶部入口一排（参数 "main_entry_list"：入口列表的 JSON），点击打开入口
 */
public class HomeEntryFlatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TopEntryView view = new TopEntryView(getContext());
        // requireArguments throws if the fragment was created without arguments. The JSON is
        // parsed again each time the view is created.
        view.setEntryList(JsonUtils.parseList(requireArguments().getString("main_entry_list"), MainEntry.class));
        view.setOnEntryClickListener(new TopEntryView.OnEntryClickListener() {
            @Override
            public void onEntryClick(MainEntry entry) {
                // The context is read at tap time rather than being captured when the view was
                // built.
                EntryNavigator.openEntry(getContext(), entry);
            }
        });
        return view;
    }
}
