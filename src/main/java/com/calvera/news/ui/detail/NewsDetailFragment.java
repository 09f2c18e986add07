/*
 * Shows one news item whose data may arrive before or after the view exists. showNews always
 * stores the item and fills the views only if they exist. onViewCreated replays the stored item,
 * so data delivered early still appears once the view is built.
 */
package com.calvera.news.ui.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvera.news.R;
import com.calvera.news.model.News;

import java.text.SimpleDateFormat;

/**
 * 资讯详情内容
 */
public class NewsDetailFragment extends Fragment {

    private News news;

    public static NewsDetailFragment newInstance() {
        return new NewsDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays news delivered before the view existed.
        if (news != null) {
            showNews(news);
        }
    }

    public void showNews(News news) {
        this.news = news;
        View view = getView();
        // No view yet: the news is kept in the field and applied from onViewCreated.
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.news_detail_title)).setText(news.getTitle());
        ((TextView) view.findViewById(R.id.news_detail_date)).setText(news.getLastModifyDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd").format(news.getLastModifyDate()));
        ((TextView) view.findViewById(R.id.news_detail_content)).setText(news.getContent() == null ? ""
                : Html.fromHtml(news.getContent()));
    }

    /**
     * The message goes into the content view and is not stored, so it is dropped when there is no
     * view and is not replayed later.
     */
    public void showError(String message) {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.news_detail_content)).setText(message);
        }
    }
}
