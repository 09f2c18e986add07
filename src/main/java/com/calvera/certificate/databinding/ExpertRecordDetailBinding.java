/*
 * Binding for the read-only detail page of one expert record. It looks up twenty text rows
 * covering personal details, job details and the three introductions, plus an avatar and a back
 * button. Its bind copies each ExpertRecordDetailViewModel field into the row of the same name.
 * Only back reacts to taps, through a BackPressListener that is read at click time.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertRecordDetailViewModel;

/**
 * Binding of layout activity_expert_record_detail (hand-written; see SimpleDataBinding).
 */
public class ExpertRecordDetailBinding extends SimpleDataBinding {

    private ExpertRecordDetailViewModel viewModel;
    private ExpertRecordDetailViewModel.BackPressListener backPressListener;
    public final TextView back;
    /**
     * The avatar uses the plain id head_image, the same id name ExpertCommandBinding uses, while
     * every other view here has the expert_record_detail_ prefix; bind never sets the avatar.
     */
    public final ImageView headImage;
    public final TextView name;
    public final TextView genderText;
    public final TextView nation;
    public final TextView idCard;
    public final TextView birthday;
    public final TextView birthPlace;
    public final TextView homePlace;
    /**
     * loginName takes the place that the phone row has in ExpertCommandBinding. The other personal
     * rows match that binding, and the job rows match ActivityExpertCommandNextBinding.
     */
    public final TextView loginName;
    public final TextView email;
    public final TextView hospitalName;
    public final TextView officeName;
    public final TextView position;
    public final TextView professionName;
    public final TextView title;
    public final TextView practiceDate;
    public final TextView creditCardNo;
    public final TextView certificateNumber;
    public final TextView personIntro;
    public final TextView scholarship;
    public final TextView skillIntro;

    /**
     * All twenty-two lookups happen once; a missing id leaves that final field null.
     */
    public ExpertRecordDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        back = root.findViewById(R.id.expert_record_detail_back);
        headImage = root.findViewById(R.id.head_image);
        name = root.findViewById(R.id.expert_record_detail_name);
        genderText = root.findViewById(R.id.expert_record_detail_gender_text);
        nation = root.findViewById(R.id.expert_record_detail_nation);
        idCard = root.findViewById(R.id.expert_record_detail_id_card);
        birthday = root.findViewById(R.id.expert_record_detail_birthday);
        birthPlace = root.findViewById(R.id.expert_record_detail_birth_place);
        homePlace = root.findViewById(R.id.expert_record_detail_home_place);
        loginName = root.findViewById(R.id.expert_record_detail_login_name);
        email = root.findViewById(R.id.expert_record_detail_email);
        hospitalName = root.findViewById(R.id.expert_record_detail_hospital_name);
        officeName = root.findViewById(R.id.expert_record_detail_office_name);
        position = root.findViewById(R.id.expert_record_detail_position);
        professionName = root.findViewById(R.id.expert_record_detail_profession_name);
        title = root.findViewById(R.id.expert_record_detail_title);
        practiceDate = root.findViewById(R.id.expert_record_detail_practice_date);
        creditCardNo = root.findViewById(R.id.expert_record_detail_credit_card_no);
        certificateNumber = root.findViewById(R.id.expert_record_detail_certificate_number);
        personIntro = root.findViewById(R.id.expert_record_detail_person_intro);
        scholarship = root.findViewById(R.id.expert_record_detail_scholarship);
        skillIntro = root.findViewById(R.id.expert_record_detail_skill_intro);
        // The back lambda reads backPressListener on each tap; with none set the tap is ignored.
        onClick(back, () -> {
            if (backPressListener != null) {
                backPressListener.onBackClick();
            }
        });
    }

    /**
     * Both setters store their value and call the inherited rebind; null is accepted.
     */
    public void setViewModel(ExpertRecordDetailViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    public void setBackPressListener(ExpertRecordDetailViewModel.BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
        rebind();
    }

    @Override
    protected void bind() {
        setText(name, viewModel == null ? null : viewModel.name);
        setText(genderText, viewModel == null ? null : viewModel.genderText);
        setText(nation, viewModel == null ? null : viewModel.nation);
        setText(idCard, viewModel == null ? null : viewModel.idCard);
        setText(birthday, viewModel == null ? null : viewModel.birthday);
        setText(birthPlace, viewModel == null ? null : viewModel.birthPlace);
        setText(homePlace, viewModel == null ? null : viewModel.homePlace);
        setText(loginName, viewModel == null ? null : viewModel.loginName);
        setText(email, viewModel == null ? null : viewModel.email);
        setText(hospitalName, viewModel == null ? null : viewModel.hospitalName);
        setText(officeName, viewModel == null ? null : viewModel.officeName);
        setText(position, viewModel == null ? null : viewModel.position);
        setText(professionName, viewModel == null ? null : viewModel.professionName);
        setText(title, viewModel == null ? null : viewModel.title);
        setText(practiceDate, viewModel == null ? null : viewModel.practiceDate);
        setText(creditCardNo, viewModel == null ? null : viewModel.creditCardNo);
        setText(certificateNumber, viewModel == null ? null : viewModel.certificateNumber);
        setText(personIntro, viewModel == null ? null : viewModel.personIntro);
        setText(scholarship, viewModel == null ? null : viewModel.scholarship);
        setText(skillIntro, viewModel == null ? null : viewModel.skillIntro);
    }
}
