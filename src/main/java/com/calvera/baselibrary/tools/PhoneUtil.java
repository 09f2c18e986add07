/*
 * String checks: a blank test, a mobile number format test, and an ID card number test that
 * verifies the checksum of the 18-character form.
 */
package com.calvera.baselibrary.tools;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号与空串判断
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean checkMobile(String mobile) {
        // Leading and trailing spaces are trimmed before matching, so " 13800000000 " passes.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 15 位数字，或 18 位且末位校验码正确
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String s = idCard.trim();
        // 15-digit numbers pass on format alone; no checksum is computed for them.
        if (ID_CARD_15.matcher(s).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(s).matches()) {
            return false;
        }
        // Weighted sum of the first 17 digits. The sum mod 11 indexes CHECK_CODES, so remainder 0
        // needs '1' and remainder 2 needs 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * WEIGHTS[i];
        }
        // Uppercasing lets a final 'x' match 'X'.
        return Character.toUpperCase(s.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
