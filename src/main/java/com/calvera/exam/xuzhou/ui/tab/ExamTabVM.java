/*
 * Holds the exam repository for the tab screen; it has no state or behaviour of its own.
 */
package com.calvera.exam.xuzhou.ui.tab;

import androidx.lifecycle.ViewModel;

import app.core.exam.data.repo.ExamRepository;

public class ExamTabVM extends ViewModel {
    public final ExamRepository repository;

    public ExamTabVM(ExamRepository repository) {
        this.repository = repository;
    }
}
