/*
 * RecyclerView form of the question list. Each holder comes from IViewHolder.create with the same
 * question_item_list layout, and binding goes through QuestionListAdapter.bind so rows match the
 * ListView version.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.home.R;
import com.calvera.question.model.entity.Question;

/**
 * 问题列表适配器
 */
public class QuestionRvAdapter extends IAdapter<Question> {

    private final Context context;

    public QuestionRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.question_item_list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns IViewHolder instances.
        QuestionListAdapter.bind(((IViewHolder) holder).itemView, getItem(position));
    }
}
