/*
 * Formats a number with at most two decimals and no trailing zeros, e.g. 3.50 gives "3.5" and 2.0
 * gives "2".
 */
package com.calvera.baselibrary.tools;

import java.text.DecimalFormat;

/**
 * 数字显示：最多两位小数，去掉末尾的零
 */
public class NumberFormatUtils {

    public static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
