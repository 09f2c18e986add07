/*
 * Navigates to the MainEntry tagged on the clicked view, using the context of the fragment that
 * the bridge holds.
 */
package app.home.ui;

import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;

import app.base.util.EntryNavigator;

/**
 * 界面入口点击
 *
 */

public class HomeEntryClickListener implements View.OnClickListener {

    public final HomeEntryBridge bridge;

    public HomeEntryClickListener(HomeEntryBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(View view) {

        MainEntry entry = (MainEntry) view.getTag();

        // getContext() is read at click time, so it is null if the fragment is detached.
        EntryNavigator.navigate(bridge.fragment.getContext(), entry);
    }
}
