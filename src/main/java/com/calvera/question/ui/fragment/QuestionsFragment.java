/*
 * Fills in the hooks of a paged list fragment for questions. buildQuery turns the fragment
 * arguments and an optional search text into a QuestionQO for the question query address, and
 * parseList reads each returned page as Question objects. One QuestionRvAdapter is created on
 * first request and reused after that. A tapped item opens ConsultEditListActivity with the
 * question's id.
 */
package com.calvera.question.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.question.QuestionConstants;
import com.calvera.question.adapter.QuestionRvAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.ui.ConsultEditListActivity;

import java.util.List;

/**
 * 问题列表界面
 */

public class QuestionsFragment extends BaseDataPageViewFragment {

    /** 参数：只列还没有回复的问题 */
    public static final String ARG_UNANSWERED = "unanswered";
    /** 参数：只列推荐的问题 */
    public static final String ARG_RECOMMEND = "recommend";

    /**
     * 列表项点击方法。
     *
     * @param position 列表项位置。
     * @param item     列表项数据对象。
     */
    @Override
    protected final void onItemClick(int position, Object item) {
        //获取问题对象ID
        Question question = ((Question) item);
        // The intent is built before the id check, but the screen opens only when the question has
        // a non-empty id; tapping an item with a null or empty id does nothing.
        Intent intent = new Intent(getContext(), ConsultEditListActivity.class);
        String questionId = question.getId();
        if (!TextUtils.isEmpty(questionId)) {
            intent.putExtra("question_id", questionId);
            startActivity(intent);
        }
    }

    /**
     * 分析获取列表数据。
     *
     * @param paginationO 数据封装对象。
     * @return 数据列表。
     */
    @Override
    protected final List<Question> parseList(PaginationO paginationO) {
        // Each page object is read as a list of Question, so the adapter only ever receives
        // Question items, which the cast in onItemClick relies on.
        return paginationO.getList(Question.class);
    }

    /**
     * 获取数据请求接口地址。
     *
     * @return 数据请求地址。
     */
    @Override
    protected final String getRequestUrl() {
        return QuestionConstants.QUESTION_QUERY_URL;
    }

    /**
     * 获取数据请求参数对象。
     *
     * @return 数据请求参数对象。
     */
    @Override
    protected final BaseQO buildQuery(String searchContent) {
        QuestionQO questionQO = new QuestionQO();
        questionQO.setFetchImages(true);
        questionQO.setFetchReplyUsers(true);
        questionQO.setOrderByCreateDate(-1);
        Bundle args = getArguments();
        // Missing arguments count as false, so a fragment with no arguments applies neither
        // filter. With both flags set, the query asks for questions that are both unanswered and
        // recommended.
        if (args != null && args.getBoolean(ARG_UNANSWERED)) {
            questionQO.setReplyCount(0);
        }
        if (args != null && args.getBoolean(ARG_RECOMMEND)) {
            questionQO.setRecommend(true);
        }
        // A null or empty search text leaves the title filter off. Otherwise the text is sent as
        // the title with the like flag set.
        if (!TextUtils.isEmpty(searchContent)) {
            questionQO.setTitleLike(true);
            questionQO.setTitle(searchContent);
        }
        return questionQO;
    }

    /**
     * 获取数据列表展示的适配器。
     *
     * @return 数据列表展示的适配器对象。
     */
    @NonNull
    @Override
    protected final Object createAdapter() {
        // The adapter lives in the base class field and is created only on the first call, so
        // later calls return the same instance.
        if (super.adapter == null) {
            super.adapter = new QuestionRvAdapter(getContext());
        }
        return super.adapter;
    }
}
