/*
 * Empties the fragment's keyword field on click. Clearing the text also triggers any attached text
 * watcher, such as KeywordsTextWatcher, which then hides the clear button.
 */
package app.question.ui;

import android.view.View;

import com.calvera.home.ui.question.QuestionMemberFragment;

/**
 * 清除关键字输入
 */
public class ClearClickListener implements View.OnClickListener {

    public final QuestionMemberFragment fragment;

    public ClearClickListener(QuestionMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.edt_keywords_search.setText("");
    }
}
