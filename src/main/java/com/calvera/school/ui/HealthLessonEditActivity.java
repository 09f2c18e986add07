/*
 * Edits the lesson passed as JSON in the "health_lesson_data" extra. onCreate parses it and
 * pre-fills the title and intro fields. The right title-bar button, turned on by hasTitleRight,
 * builds an UpdateHealthLessonCommand from the current text and posts it. On success it shows a
 * toast, sets RESULT_OK and closes. On failure the screen stays open with the entered text and
 * shows the server message.
 */
package com.calvera.school.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.school.R;
import com.calvera.school.SchoolApiUrls;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.health.lesson.UpdateHealthLessonCommand;

/**
 * 编辑课程：修改 health_lesson_data 所给课程的标题与简介，保存后结束
 */
public class HealthLessonEditActivity extends BaseActivity {

    /**
     * This is null only when onCreate has already called finish; onTitleRightClick reads it
     * without a check.
     */
    HealthLesson lesson;

    EditText titleEdit;
    EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_lesson_edit);
        setTitleText("编辑课程");
        initTitleBar();
        setTitleRightText("保存");
        titleEdit = (EditText) findViewById(R.id.health_lesson_edit_title);
        introEdit = (EditText) findViewById(R.id.health_lesson_edit_intro);
        lesson = JsonUtils.fromJson(getIntent().getStringExtra("health_lesson_data"), HealthLesson.class);
        // A lesson that cannot be parsed ends the screen with a toast. The return skips the
        // pre-fill below, which would throw on null.
        if (lesson == null) {
            ToastUtil.show(this, "传值错误!");
            finish();
            return;
        }
        titleEdit.setText(lesson.getTitle());
        introEdit.setText(lesson.getIntro());
    }

    @Override
    protected final void onTitleRightClick() {
        UpdateHealthLessonCommand command = new UpdateHealthLessonCommand();
        command.setId(lesson.getId());
        // The text is sent exactly as typed, empty strings included; nothing is trimmed or
        // checked.
        command.setTitle(titleEdit.getText().toString());
        command.setIntro(introEdit.getText().toString());
        // Both callbacks hide the loading indicator, so it is cleared whichever way the request
        // ends.
        showLoading();
        PostEngine.requestObject(SchoolApiUrls.HEALTH_LESSON_UPDATE, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                hideLoading();
                ToastUtil.show(HealthLessonEditActivity.this, "保存成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(JSONResultO result) {
                hideLoading();
                ToastUtil.show(HealthLessonEditActivity.this, result.getMessage());
            }
        });
    }

    @Override
    protected final boolean hasTitleRight() {
        return true;
    }
}
