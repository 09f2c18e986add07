/*
 * Binds one grid page of home entries. Each cell is inflated from the entry layout, forced to the
 * owning fragment's itemWidth, and shows the entry name and its "unselected" icon.
 */
package app.support.home.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.home.R;
import com.calvera.home.ui.main.HomeEntryFragment;

/**
 * 一页入口格子的适配器：图标与名称，每格宽为页面的 itemWidth
 */
public class HomeEntryAdapter extends IAdapter<MainEntry> {

    private final HomeEntryFragment fragment;

    public HomeEntryAdapter(HomeEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_entry, parent, false);
        // The width is read from the fragment each time a holder is created. itemWidth must
        // therefore be set before the list first lays out, and holders already built keep the old
        // width.
        view.getLayoutParams().width = fragment.itemWidth;
        return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        MainEntry entry = getItem(position);
        ((TextView) viewHolder.getView(R.id.home_tv_entry)).setText(entry.getName());
        // With no icon map the image loader is given a null URL.
        ImageLoader.displayImage(entry.getIconMap() == null ? null : entry.getIconMap().get("unselected"), (ImageView) viewHolder.getView(R.id.home_img_entry));
    }
}
