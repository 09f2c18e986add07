/*
 * Sends the title's search action to the search box inside the question page fragment by giving
 * that box focus.
 */
package app.question.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvera.baseresource.R;
import com.calvera.home.ui.question.QuestionMemberFragment;

/**
 * 问题页标题中的“搜索”：转到问题列表自己的搜索框
 */
public class SearchClickListener implements View.OnClickListener {

    public final QuestionMemberFragment fragment;

    public SearchClickListener(QuestionMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment page = fragment.fragments.get(QuestionMemberFragment.QUESTION_PAGE);
        // The page fragment may not exist yet, or its view may not be created or may be destroyed.
        // In those cases the click does nothing.
        if (page != null && page.getView() != null) {
            page.getView().findViewById(R.id.base_edt_search).requestFocus();
        }
    }
}
