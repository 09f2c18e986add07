/*
 * Shows the keyword clear button only while the field holds some non-whitespace text. Only
 * afterTextChanged acts, and the other two callbacks are empty because the interface requires
 * them.
 */
package app.question.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calvera.home.ui.question.QuestionMemberFragment;

/**
 * 关键字输入：有内容（去掉空白后）时显示清除按钮
 */
public class KeywordsTextWatcher implements TextWatcher {

    public final QuestionMemberFragment fragment;

    public KeywordsTextWatcher(QuestionMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means input such as "   " counts as empty and hides the button. GONE also
        // removes the button from the layout.
        fragment.img_keywords_input_clear.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
    }
}
