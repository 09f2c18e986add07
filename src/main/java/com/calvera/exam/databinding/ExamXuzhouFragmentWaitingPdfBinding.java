/*
 * Abstract binding for the waiting-PDF layout. It exposes the hint text and image views by id and
 * keeps the ExamWaitingPDFVM passed to setModel, which subclasses implement.
 */
package com.calvera.exam.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calvera.exam.R;
import com.calvera.exam.xuzhou.ui.waitpdf.ExamWaitingPDFVM;

/**
 * Binding of exam_xuzhou_fragment_waiting_pdf: variable model.
 */
public abstract class ExamXuzhouFragmentWaitingPdfBinding extends ViewDataBinding {
    public final TextView hint;
    public final ImageView image;
    protected ExamWaitingPDFVM mModel;

    protected ExamXuzhouFragmentWaitingPdfBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
        // The field names differ from the layout ids. Both views are looked up once here and stay
        // null if the layout lacks the id.
        hint = root.findViewById(R.id.tv_exam_waiting_hint);
        image = root.findViewById(R.id.iv_exam_waiting);
    }

    public abstract void setModel(ExamWaitingPDFVM model);
}
