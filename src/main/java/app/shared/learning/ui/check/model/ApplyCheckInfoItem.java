/*
 * Immutable row of the applicant info list, with every field set once in the constructor. The type
 * value tells rows apart.
 */
package app.shared.learning.ui.check.model;

/**
 * 申请人信息的一行：type 0 文字，1 头像（value 为图片地址），2 / 3 首尾留白
 */
public class ApplyCheckInfoItem {
    public final int type;
    public final String label;
    public final String value;

    public ApplyCheckInfoItem(int type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }
}
