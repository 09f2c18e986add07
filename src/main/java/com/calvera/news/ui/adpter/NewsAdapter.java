/*
 * Binds News items to RecyclerView rows built from the news_item_list layout, finding each view by
 * id through IViewHolder. Each row shows the title, the last-modified date as year-month-day, the
 * snippet, the read count and the title image's "default" spec image.
 */
package com.calvera.news.ui.adpter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.news.R;
import com.calvera.news.model.News;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 资讯列表适配器
 *
 */

public class NewsAdapter extends IAdapter {

    /**
     * Kept for onCreateViewHolder, which needs it to build each row holder.
     */
    private Context context;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");



    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        IViewHolder holderItem = (IViewHolder) holder;
        ImageView imgNewsProfile = (ImageView) holderItem.getView(R.id.news_img);
        TextView tvNewsTitle = (TextView) holderItem.getView(R.id.news_tv_title);
        TextView tvNewsDate = (TextView) holderItem.getView(R.id.news_tv_date);
        TextView tvNewsContent = (TextView) holderItem.getView(R.id.news_tv_snippet);
        TextView tvNewsReadNum = (TextView) holderItem.getView(R.id.news_tv_read_count);

        News news = (News)getItem(position);

        tvNewsTitle.setText(news.getTitle());
        // Formats lastModifyDate as year-month-day with the shared dateFormat field.
        tvNewsDate.setText(dateFormat.format(news.getLastModifyDate()));
        tvNewsContent.setText(news.getSnippet());
        tvNewsReadNum.setText("浏览人数:" + news.getReadNum());

        // A news item with no title image or no "default" entry throws here; the exception is
        // caught and printed, and the row still shows its text.
        try {
            ImageLoader.getInstance();
            ImageLoader.displayImage(news.getTitleImage().getSpecImageMap().get("default"), imgNewsProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return  IViewHolder.create(context,parent,R.layout.news_item_list);
    }
}
