/*
 * Joins label and value text, treating null parts as empty. joinPrice nests two joins; for
 * example, "￥50.0", "或" and null give "￥50.0或", and three nulls give "".
 */
package lib.support.text.helper;

import android.widget.TextView;

/**
 * 标签文字的拼接
 */
public class LabelTextHelper {

    public static void setLabelText(String label, String value, TextView view) {
        view.setText(joinLabel(label, value));
    }

    public static String joinLabel(String label, String value) {
        return (label == null ? "" : label) + (value == null ? "" : value);
    }

    /**
     * 金额、连接词与积分，例如 "￥50.0" "或" "100.0积分"
     */
    public static String joinPrice(String money, String or, String point) {
        return joinLabel(money, joinLabel(or, point));
    }
}
