/*
 * Binding for the expert record list screen. It finds the back button and the PullRecycler list,
 * and it forwards back taps to a BackPressListener. Its bind sets nothing, so the list is filled
 * through the public recordList field rather than through this binding.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.baseresource.view.recyclerview.PullRecycler;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertRecordViewModel;

/**
 * Binding of layout activity_expert_record (hand-written; see SimpleDataBinding).
 */
public class ExpertRecordBinding extends SimpleDataBinding {

    private ExpertRecordViewModel viewModel;
    private ExpertRecordViewModel.BackPressListener backPressListener;
    public final TextView back;
    public final PullRecycler recordList;

    public ExpertRecordBinding(DataBindingComponent component, View root) {
        super(component, root);
        back = root.findViewById(R.id.expert_record_back);
        recordList = root.findViewById(R.id.record_list);
        // The lambda reads backPressListener when tapped, so it can be set after construction;
        // with none set the tap does nothing.
        onClick(back, () -> {
            if (backPressListener != null) {
                backPressListener.onBackClick();
            }
        });
    }

    public void setViewModel(ExpertRecordViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    /**
     * Stores the listener and calls the inherited rebind; null is accepted.
     */
    public void setBackPressListener(ExpertRecordViewModel.BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
        rebind();
    }

    @Override
    protected void bind() {
    }
}
