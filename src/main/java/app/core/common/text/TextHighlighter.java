/*
 * Colors the first occurrence of a word inside the given spannable, changing it in place and
 * returning the same object.
 */
package app.core.common.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字着色
 */
public class TextHighlighter {

    /**
     * 把 sp 中第一次出现的 word 标为 color
     */
    public static SpannableString highlight(String word, int color, SpannableString sp) {
        int start = word == null ? -1 : sp.toString().indexOf(word);
        // An empty word would match at index 0 with zero length, so the length check keeps a
        // zero-width span from being set. A null word already produced -1 above.
        if (start >= 0 && word.length() > 0) {
            sp.setSpan(new ForegroundColorSpan(color), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
