/*
 * Binding for the last step of the expert application. Three EditTexts for the personal
 * introduction, scholarship and skill introduction are each passed to bindInput with a supplier of
 * the matching ExpertCommandViewModel field, and bind also fills them from those fields. Back and
 * submit taps go to an ExpertCommandListener.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;

/**
 * Binding of layout activity_expert_command_final (hand-written; see SimpleDataBinding).
 */
public class ExpertCommandFinalBinding extends SimpleDataBinding {

    private ExpertCommandViewModel viewModel;
    private ExpertCommandViewModel.ExpertCommandListener listener;
    public final EditText personIntro;
    public final EditText scholarship;
    public final EditText skillIntro;
    public final TextView back;
    public final TextView submit;

    public ExpertCommandFinalBinding(DataBindingComponent component, View root) {
        super(component, root);
        personIntro = root.findViewById(R.id.expert_final_person_intro);
        scholarship = root.findViewById(R.id.expert_final_scholarship);
        skillIntro = root.findViewById(R.id.expert_final_skill_intro);
        back = root.findViewById(R.id.expert_final_back);
        submit = root.findViewById(R.id.expert_final_submit);
        // The suppliers read viewModel each time they are called, so they follow a model set later
        // and give null before one is set.
        bindInput(personIntro, () -> viewModel == null ? null : viewModel.personIntro);
        bindInput(scholarship, () -> viewModel == null ? null : viewModel.scholarship);
        bindInput(skillIntro, () -> viewModel == null ? null : viewModel.skillIntro);
        // Click lambdas look up listener when tapped; with none set the tap is dropped.
        onClick(back, () -> {
            if (listener != null) {
                listener.onBack();
            }
        });
        onClick(submit, () -> {
            if (listener != null) {
                listener.onSubmit();
            }
        });
    }

    /**
     * Stores the model, then rebinds; the setter takes the same ExpertCommandViewModel type as the
     * earlier form steps' bindings.
     */
    public void setViewModel(ExpertCommandViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    public void setListener(ExpertCommandViewModel.ExpertCommandListener listener) {
        this.listener = listener;
        rebind();
    }

    @Override
    protected void bind() {
        setText(personIntro, viewModel == null ? null : viewModel.personIntro);
        setText(scholarship, viewModel == null ? null : viewModel.scholarship);
        setText(skillIntro, viewModel == null ? null : viewModel.skillIntro);
    }
}
