/*
 * Bindable fields for one expert certification application record shown on a detail screen, plus a
 * back-press callback. Every field is a final ObservableField, so the references never change and
 * a bound layout updates when a value is put in with set().
 */
package com.calvera.expert.viewmodel;

import androidx.databinding.ObservableField;

/**
 * 专家认证申请记录详情
 */
public class ExpertRecordDetailViewModel {

    public final ObservableField<String> headImageId = new ObservableField<>();
    public final ObservableField<String> name = new ObservableField<>();
    /**
     * The raw gender value is kept apart from genderText, which holds the display text. Nothing
     * here keeps the two in step, so a caller that sets one must set the other.
     */
    public final ObservableField<String> gender = new ObservableField<>();
    public final ObservableField<String> genderText = new ObservableField<>();
    public final ObservableField<String> nation = new ObservableField<>();
    public final ObservableField<String> idCard = new ObservableField<>();
    public final ObservableField<String> birthday = new ObservableField<>();
    public final ObservableField<String> birthPlace = new ObservableField<>();
    public final ObservableField<String> homePlace = new ObservableField<>();
    public final ObservableField<String> loginName = new ObservableField<>();
    public final ObservableField<String> email = new ObservableField<>();
    /**
     * Hospital, office, profession and title each come as a name and id pair. The display name and
     * the identifier are separate fields and must be filled together to stay consistent.
     */
    public final ObservableField<String> hospitalName = new ObservableField<>();
    public final ObservableField<String> hospitalId = new ObservableField<>();
    public final ObservableField<String> officeName = new ObservableField<>();
    public final ObservableField<String> officeId = new ObservableField<>();
    public final ObservableField<String> position = new ObservableField<>();
    public final ObservableField<String> professionName = new ObservableField<>();
    public final ObservableField<String> professionId = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> titleId = new ObservableField<>();
    public final ObservableField<String> practiceDate = new ObservableField<>();
    public final ObservableField<String> creditCardNo = new ObservableField<>();
    public final ObservableField<String> certificateNumber = new ObservableField<>();
    public final ObservableField<String> personIntro = new ObservableField<>();
    public final ObservableField<String> scholarship = new ObservableField<>();
    public final ObservableField<String> skillIntro = new ObservableField<>();

    public interface BackPressListener {
        void onBackClick();
    }
}
