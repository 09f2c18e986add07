/*
 * Binding for the personal-details step of the expert application. It finds the avatar, the detail
 * rows from name to email, and the back, record and submit buttons. Every tap is forwarded to one
 * ExpertCommandViewModel.Listener method, and bind fills the detail rows' text from the view
 * model. The avatar has a click handler but gets no value from bind.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;

/**
 * Binding of layout activity_expert_command (hand-written; see SimpleDataBinding).
 */
public class ExpertCommandBinding extends SimpleDataBinding {

    /**
     * The same view model type is shown by ActivityExpertCommandNextBinding and
     * ExpertCommandFinalBinding; here only the personal fields are read.
     */
    private ExpertCommandViewModel viewModel;
    private ExpertCommandViewModel.Listener listener;
    public final ImageView headImage;
    public final TextView name;
    public final TextView gender;
    public final TextView idNumber;
    public final TextView birthday;
    public final TextView nation;
    public final TextView birthPlace;
    public final TextView address;
    public final TextView phone;
    public final TextView email;
    public final TextView back;
    public final TextView record;
    public final TextView submit;

    /**
     * Every lookup happens once here; a missing id leaves its final field null.
     */
    public ExpertCommandBinding(DataBindingComponent component, View root) {
        super(component, root);
        headImage = root.findViewById(R.id.head_image);
        name = root.findViewById(R.id.name);
        gender = root.findViewById(R.id.gender);
        idNumber = root.findViewById(R.id.id_number);
        birthday = root.findViewById(R.id.birthday);
        nation = root.findViewById(R.id.nation);
        // The birth place row uses the id birthday_place, not birthday.
        birthPlace = root.findViewById(R.id.birthday_place);
        address = root.findViewById(R.id.address);
        phone = root.findViewById(R.id.phone);
        email = root.findViewById(R.id.email);
        back = root.findViewById(R.id.expert_command_back);
        record = root.findViewById(R.id.expert_command_record);
        submit = root.findViewById(R.id.expert_command_submit);
        // The lambdas read listener when tapped, so the listener may be set after construction;
        // with none set a tap does nothing.
        onClick(headImage, () -> {
            if (listener != null) {
                listener.onAvatarClick();
            }
        });
        onClick(name, () -> {
            if (listener != null) {
                listener.onNameClick();
            }
        });
        onClick(gender, () -> {
            if (listener != null) {
                listener.onGenderClick();
            }
        });
        onClick(idNumber, () -> {
            if (listener != null) {
                listener.onIdNumberClick();
            }
        });
        onClick(birthday, () -> {
            if (listener != null) {
                listener.onBirthdayClick();
            }
        });
        onClick(nation, () -> {
            if (listener != null) {
                listener.onNationClick();
            }
        });
        onClick(birthPlace, () -> {
            if (listener != null) {
                listener.onBirthPlaceClick();
            }
        });
        onClick(address, () -> {
            if (listener != null) {
                listener.onAddressClick();
            }
        });
        onClick(phone, () -> {
            if (listener != null) {
                listener.onPhoneClick();
            }
        });
        onClick(email, () -> {
            if (listener != null) {
                listener.onEmailClick();
            }
        });
        onClick(back, () -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        onClick(record, () -> {
            if (listener != null) {
                listener.onRecordClick();
            }
        });
        onClick(submit, () -> {
            if (listener != null) {
                listener.onSubmitClick();
            }
        });
    }

    /**
     * Each setter stores its argument and then calls the inherited rebind; null is accepted, and
     * bind then passes null to each row while taps are ignored.
     */
    public void setViewModel(ExpertCommandViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    public void setListener(ExpertCommandViewModel.Listener listener) {
        this.listener = listener;
        rebind();
    }

    @Override
    protected void bind() {
        setText(name, viewModel == null ? null : viewModel.name);
        setText(gender, viewModel == null ? null : viewModel.genderText);
        setText(idNumber, viewModel == null ? null : viewModel.idCard);
        setText(birthday, viewModel == null ? null : viewModel.birthday);
        setText(nation, viewModel == null ? null : viewModel.nation);
        setText(birthPlace, viewModel == null ? null : viewModel.birthPlace);
        setText(address, viewModel == null ? null : viewModel.homePlace);
        setText(phone, viewModel == null ? null : viewModel.phone);
        setText(email, viewModel == null ? null : viewModel.email);
    }
}
