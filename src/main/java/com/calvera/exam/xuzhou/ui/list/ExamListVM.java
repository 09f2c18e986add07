/*
 * Keeps the exam list result in one LiveData and passes that same LiveData to the repository on
 * every load. Whatever the repository posts for a load therefore reaches the same observers and
 * replaces the last result.
 */
package com.calvera.exam.xuzhou.ui.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.core.exam.data.model.Exam;
import app.core.exam.data.repo.ExamRepository;
import app.shared.core.net.result.DataResult;

public class ExamListVM extends ViewModel {
    public final ExamRepository repository;
    public final MutableLiveData<DataResult<List<Exam>>> exams = new MutableLiveData<>();

    public ExamListVM(ExamRepository repository) {
        this.repository = repository;
    }

    public void load(String status, String examType) {
        // status and examType are passed through unchanged.
        repository.loadExams(exams, status, examType);
    }
}
