/*
 * Holds the waiting screen's hint text and image URL as LiveData, which the waiting-PDF binding
 * observes and shows.
 */
package com.calvera.exam.xuzhou.ui.waitpdf;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.exam.data.repo.ExamRepository;

public class ExamWaitingPDFVM extends ViewModel {
    public final MutableLiveData<String> hint = new MutableLiveData<>();
    public final MutableLiveData<String> imageUrl = new MutableLiveData<>();

    public ExamWaitingPDFVM(ExamRepository repository) {
    }
}
