/*
 * Opens the MainEntry stored as the clicked view's tag, using the context given at construction.
 */
package app.home.news;

import android.content.Context;
import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;

import app.support.common.util.EntryNavigator;

/**
 * 界面入口点击
 *
 */

public class NewsEntryClickListener implements View.OnClickListener {

    public final Context context;

    public NewsEntryClickListener(NewsPresenter presenter, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        // The tag must be a MainEntry or null; any other type throws ClassCastException.
        MainEntry entry = (MainEntry) view.getTag();

        EntryNavigator.openEntry(context, entry);
    }
}
