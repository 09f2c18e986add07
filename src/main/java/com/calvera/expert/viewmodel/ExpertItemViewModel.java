/*
 * Holds bindable display fields for one expert row in a list and works out which head image
 * address to show for a MedicalExpert, with a click callback for the row.
 */
package com.calvera.expert.viewmodel;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.calvera.certificate.R;
import com.calvera.expert.model.entity.MedicalExpert;

/**
 * 专家列表项
 */
public class ExpertItemViewModel {

    public final ObservableField<String> headImage = new ObservableField<>();
    public final ObservableField<String> id = new ObservableField<>();
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> office = new ObservableField<>();
    public final ObservableField<String> hospital = new ObservableField<>();

    /**
     * 头像：默认规格图片，否则按性别的本地头像
     */
    public static String getHeadImageUrl(MedicalExpert expert) {
        String url = null;
        try {
            // A null anywhere in the user, base info, head image or map chain throws here and is
            // swallowed, so url stays null and the local fallback below applies.
            url = expert.getUser().getBaseInfo().getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            // Starts from the neutral default and changes it only for an exact "male" or "female"
            // gender. For example, a gender of "unknown" or a null user both keep the default
            // drawable address.
            url = "drawable://" + R.drawable.photo_account_head_default;
            try {
                if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "male")) {
                    url = "drawable://" + R.drawable.photo_account_head_male;
                } else if (TextUtils.equals(expert.getUser().getBaseInfo().getGender(), "female")) {
                    url = "drawable://" + R.drawable.photo_account_head_female;
                }
            } catch (Exception e) {
            }
        }
        return url;
    }

    public interface ActionHandler {
        void onExpertClick(ExpertItemViewModel expertItemViewModel);
    }
}
