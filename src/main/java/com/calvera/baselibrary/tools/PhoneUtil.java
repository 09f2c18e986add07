package com.calvera.baselibrary.tools;

/**
 * 手机号
 */
public class PhoneUtil {

    /**
     * 是否为 11 位、1 开头的手机号
     */
    public static boolean checkMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
