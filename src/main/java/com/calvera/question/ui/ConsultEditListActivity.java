/*
 * Shows one question's title and content. The id comes from the "question_id" extra and goes into
 * a QuestionQO that asks QUESTION_QUERY_URL for a single result. On success the two text views are
 * filled; on failure the server message is shown as a toast.
 */
package com.calvera.question.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.home.R;
import com.calvera.question.QuestionConstants;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;

/**
 * 问题详情（extra "question_id"）
 */
public class ConsultEditListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_activity_detail);
        setTitle("问题详情");
        initTitleBar();
        QuestionQO qo = new QuestionQO();
        // If the extra is missing the id stays null, and the request is still sent.
        qo.setId(getIntent().getStringExtra("question_id"));
        // This asks for a single result, which matches reading one Question with getObject below.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject(QuestionConstants.QUESTION_QUERY_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                Question question = jsonResultO.getObject(Question.class);
                // A null result leaves both views as laid out and shows no message.
                if (question != null) {
                    ((TextView) findViewById(R.id.question_detail_title)).setText(question.getTitle());
                    ((TextView) findViewById(R.id.question_detail_content)).setText(question.getContent());
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                ToastUtil.show(ConsultEditListActivity.this, jsonResultO.getMessage());
            }
        });
    }
}
