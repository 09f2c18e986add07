/*
 * Adapts the RecyclerView-style LessonRvAdapter to a ListView. The wrapped card adapter holds the
 * data, the count and the items, and getView creates or reuses its view holders and binds them.
 * Buy clicks on a card are passed on by position to the OnItemClickListener given at construction.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.util.List;

/**
 * ListView 的课程列表，每行是 LessonRvAdapter 的课程卡片
 */
public class LessonAdapter extends BaseAdapter {

    /**
     * Owns the lesson list, because this adapter keeps no data of its own.
     */
    private final LessonRvAdapter cardAdapter;

    public LessonAdapter(Context context, final OnItemClickListener listener) {
        cardAdapter = new LessonRvAdapter(context, new LessonRvAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                listener.onBuyClick(position);
            }
        });
    }

    /**
     * The card adapter holds the data, so the ListView has to be notified here; without this call
     * the list keeps its old count and rows.
     */
    public void setData(List<KBLesson> lessons) {
        cardAdapter.setData(lessons);
        notifyDataSetChanged();
    }

    public void addData(List<KBLesson> lessons) {
        cardAdapter.addData(lessons);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardAdapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return cardAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder as its tag, which is set on the next line, so reuse
        // skips creating a holder. The view type passed is always 0.
        IViewHolder holder = convertView == null ? (IViewHolder) cardAdapter.onCreateViewHolder(parent, 0) : (IViewHolder) convertView.getTag();
        holder.itemView.setTag(holder);
        cardAdapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public interface OnItemClickListener {
        void onBuyClick(int position);
    }
}
