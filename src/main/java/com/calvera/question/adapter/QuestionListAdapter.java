/*
 * Binds question rows for a ListView. getView reuses the recycled row or inflates
 * question_item_list, then the static bind fills in the title, the content and an info line of
 * date plus reply count. QuestionRvAdapter calls the same bind, so both list kinds show identical
 * rows.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.home.R;
import com.calvera.question.model.entity.Question;

/**
 * 首页热点问题（ListView）的适配器
 */
public class QuestionListAdapter extends BASEAdapter<Question> {

    private final Context context;

    /**
     * 当前登录用户（未登录时为 null），由首页每次显示时更新
     */
    public User user;

    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a new row on every scroll. The row is inflated
        // against parent with attachToRoot false because the ListView adds the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.question_item_list, parent, false);
        bind(view, getItem(position));
        return view;
    }

    /**
     * 一行问题：标题、内容、提问时间与回复数
     */
    static void bind(View view, Question question) {
        ((TextView) view.findViewById(R.id.question_tv_title)).setText(question.getTitle());
        ((TextView) view.findViewById(R.id.question_tv_content)).setText(question.getContent());
        // Unboxing a null Integer would throw, so a missing count shows as 0. For example,
        // createDate "X" with a null count gives "X  回复 0".
        int replies = question.getReplyCount() == null ? 0 : question.getReplyCount();
        ((TextView) view.findViewById(R.id.question_tv_info)).setText(question.getCreateDate() + "  回复 " + replies);
    }
}
