/*
 * Handles the action button on the question screen according to the current ViewPager page. Page 0
 * starts raising a question, or asks for login. Any other page runs a keyword search in that
 * page's fragment.
 */
package app.question.ui;

import android.text.TextUtils;
import android.view.View;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.home.ui.question.QuestionMemberFragment;

import mrouter.core.Router;

public class QuestionActionListener implements View.OnClickListener {

    public final QuestionMemberFragment fragment;

    public QuestionActionListener(QuestionMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int index = fragment.viewPager.getCurrentItem();

        if (index == 0) {
            if (fragment.isLogin()) {
                Router.getInstance().open("calvera://biz/question/raise/guide", null);
            } else {
                fragment.toLogin();
            }
        } else {
            // An empty keyword ends the click without a search. The keyword is not trimmed, so a
            // string of spaces still searches.
            String search = fragment.edt_keywords_search.getText().toString();

            if (TextUtils.isEmpty(search)) {
                return;
            }

            BaseDataFragment dataFragment = fragment.fragments.get(index);
            if (dataFragment != null) {
                dataFragment.search(search);
            }
        }
    }
}
