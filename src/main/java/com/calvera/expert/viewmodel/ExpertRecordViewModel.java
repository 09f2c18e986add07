/*
 * Carries only the back-press callback for the application record list screen.
 */
package com.calvera.expert.viewmodel;

/**
 * 专家认证申请记录列表
 */
public class ExpertRecordViewModel {

    public interface BackPressListener {
        void onBackClick();
    }
}
