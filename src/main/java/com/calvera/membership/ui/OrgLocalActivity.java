/*
 * Hosts one LocalOrgListFragment inside the shared fragment-activity base and takes its title from
 * the name in the JSON "entry_data" extra. If that extra is missing or cannot be parsed, the
 * exception is swallowed and the built-in default title stays.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.membership.fragment.LocalOrgListFragment;

public class OrgLocalActivity extends BaseFragmentActivity {

    private LocalOrgListFragment localOrgFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "地方学会";
        try {
            title = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
            // 不处理
        }
        setTitle(title);

        initTitleBar();
    }

    @Override
    protected final Fragment getContentFragment() {

        // Created on the first call and kept, so every later call returns the same fragment
        // instance.
        if (localOrgFragment == null) {
            localOrgFragment = new LocalOrgListFragment();
        }
        return localOrgFragment;
    }

}
