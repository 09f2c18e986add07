/*
 * Builds question-list fragments. The latest list uses no arguments, while the other two each set
 * one boolean flag in the arguments bundle. Also checks whether a user counts as a doctor.
 */
package com.calvera.baseresource.module.question;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.question.ui.fragment.QuestionsFragment;

/**
 * 问答页的问题列表：最新、未回复、推荐
 */
public class QuestionFragmentFactory {

    public static Fragment createLatestFragment() {
        return new QuestionsFragment();
    }

    /** 还没有回复的问题 */
    public static Fragment createUnansweredFragment() {
        return questions(QuestionsFragment.ARG_UNANSWERED);
    }

    /** 标为推荐的问题 */
    public static Fragment createRecommendFragment() {
        return questions(QuestionsFragment.ARG_RECOMMEND);
    }

    /**
     * Each call makes a fresh fragment and bundle holding only filter=true, so the filters are
     * never combined.
     */
    private static Fragment questions(String filter) {
        QuestionsFragment fragment = new QuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(filter, true);
        fragment.setArguments(args);
        return fragment;
    }

    /** 已登录且是医生（可回答问题） */
    public static boolean isDoctor(User user) {
        // A null user yields false, and the type must equal "doctor" exactly, case included.
        return user != null && "doctor".equals(user.getUserType());
    }
}
