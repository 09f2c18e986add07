/*
 * Static entry points that other modules call for question data. getQuestionPageHotData posts a
 * paged query for hot questions, newest first. It loads the result into the caller's adapter
 * before forwarding to the caller's listener, so the listener already sees a filled adapter. The
 * other methods set the adapter's user, read an item's id, and build the latest-questions
 * fragment.
 */
package com.calvera.question;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.ui.fragment.QuestionsFragment;

/**
 * 问答模块对其他模块提供的调用（Blockslot "question#..."）
 */
public class QuestionSlots {

    /**
     * Ten questions per page of the hot list.
     */
    public static final int HOT_PAGE_SIZE = 10;

    /**
     * 首页热点问题的一页：填入适配器，再交给 listener
     */
    public static void getQuestionPageHotData(Integer pageNo, final BASEAdapter<Question> adapter, final NetResponseListener listener) {
        QuestionQO qo = new QuestionQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(pageNo);
        qo.setPageSize(HOT_PAGE_SIZE);
        qo.setHot(true);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        PostEngine.requestObject(QuestionConstants.QUESTION_QUERY_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // The adapter is filled before the listener runs, so the listener can rely on the
                // rows being present.
                adapter.setData(jsonResultO.getObject(PaginationO.class).getList(Question.class));
                listener.onSuccess(jsonResultO);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failure passes straight through and the adapter is left untouched.
                listener.onFailed(jsonResultO);
            }
        });
    }

    /**
     * 首页热点问题适配器换成当前登录用户（未登录时为 null）
     */
    public static void updateQuestionAdapterUser(com.calvera.baselibrary.model.user.entity.User user,
                                                 com.calvera.question.adapter.QuestionListAdapter adapter) {
        // Only the field is assigned; this method makes no other call on the adapter.
        adapter.user = user;
    }

    public static String getHotQuestionId(BASEAdapter<Question> adapter, int position) {
        // The position must lie within the adapter's current data.
        return adapter.getItem(position).getId();
    }

    public static BaseDataFragment getLatestQuestionFragment() {
        // A new fragment on every call.
        return new QuestionsFragment();
    }
}
