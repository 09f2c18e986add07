/*
 * Binding for the job-details step of the expert application form. It finds the hospital, job,
 * office, profession, title, practice date, credit card and certificate number rows plus the back
 * and submit buttons. Every row is a TextView whose tap goes to one FormListener method, and bind
 * fills each row's text from the ExpertCommandViewModel.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;

/**
 * Binding of layout activity_expert_command_next (hand-written; see SimpleDataBinding).
 */
public class ActivityExpertCommandNextBinding extends SimpleDataBinding {

    /**
     * The same ExpertCommandViewModel type also backs ExpertCommandBinding (personal fields) and
     * ExpertCommandFinalBinding (introductions); this binding reads only the job fields.
     */
    private ExpertCommandViewModel model;
    private ExpertCommandViewModel.FormListener listener;
    public final TextView hospital;
    public final TextView job;
    public final TextView office;
    public final TextView profession;
    public final TextView jobTitle;
    public final TextView jobDate;
    public final TextView creditId;
    public final TextView doctorNumber;
    public final TextView back;
    public final TextView submit;

    public ActivityExpertCommandNextBinding(DataBindingComponent component, View root) {
        super(component, root);
        hospital = root.findViewById(R.id.expert_next_hospital);
        job = root.findViewById(R.id.job);
        office = root.findViewById(R.id.expert_next_office);
        profession = root.findViewById(R.id.expert_next_profession);
        jobTitle = root.findViewById(R.id.expert_next_title);
        jobDate = root.findViewById(R.id.job_date);
        creditId = root.findViewById(R.id.creditId);
        doctorNumber = root.findViewById(R.id.doctorNumber);
        back = root.findViewById(R.id.expert_next_back);
        submit = root.findViewById(R.id.expert_next_submit);
        // Each lambda reads listener when tapped, so setting it after construction works, and taps
        // before that are dropped.
        onClick(hospital, () -> {
            if (listener != null) {
                listener.selectHospital();
            }
        });
        // The job row and the two number rows call input methods rather than select ones; how the
        // value is obtained is left to the listener.
        onClick(job, () -> {
            if (listener != null) {
                listener.inputPosition();
            }
        });
        onClick(office, () -> {
            if (listener != null) {
                listener.selectOffice();
            }
        });
        onClick(profession, () -> {
            if (listener != null) {
                listener.selectProfession();
            }
        });
        onClick(jobTitle, () -> {
            if (listener != null) {
                listener.selectTitle();
            }
        });
        onClick(jobDate, () -> {
            if (listener != null) {
                listener.selectPracticeDate();
            }
        });
        onClick(creditId, () -> {
            if (listener != null) {
                listener.inputCreditCardNo();
            }
        });
        onClick(doctorNumber, () -> {
            if (listener != null) {
                listener.inputCertificateNumber();
            }
        });
        onClick(back, () -> {
            if (listener != null) {
                listener.onBack();
            }
        });
        onClick(submit, () -> {
            if (listener != null) {
                listener.submit();
            }
        });
    }

    /**
     * Both setters store their argument and then call the inherited rebind; null is accepted.
     */
    public void setModel(ExpertCommandViewModel model) {
        this.model = model;
        rebind();
    }

    public void setListener(ExpertCommandViewModel.FormListener listener) {
        this.listener = listener;
        rebind();
    }

    @Override
    protected void bind() {
        setText(hospital, model == null ? null : model.hospitalName);
        setText(job, model == null ? null : model.position);
        setText(office, model == null ? null : model.officeName);
        setText(profession, model == null ? null : model.professionName);
        setText(jobTitle, model == null ? null : model.title);
        setText(jobDate, model == null ? null : model.practiceDate);
        setText(creditId, model == null ? null : model.creditCardNo);
        setText(doctorNumber, model == null ? null : model.certificateNumber);
    }
}
