/*
 * Renders the detail header of one academia entry from JSON passed in the arguments: onAttach
 * parses it, and onCreateView inflates the layout, looks up the views and calls bindData to fill
 * them. Each field is read in its own try block, so a missing part of the model gives a fallback
 * such as 未知, 0 or -1 and does not break the rest of the screen. A toggle under the introduction
 * shows or hides the HTML intro web view. The fee line combines sale type, money and points into
 * one label, with the price passed separately to the highlighter.
 */
package com.calvera.academia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvera.academia.R;
import com.calvera.academia.model.entity.Academia;
import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.web.ContentWebView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import app.core.common.text.TextHighlighter;
import com.calvera.baselibrary.tools.json.JsonUtils;
import lib.support.text.helper.LabelTextHelper;

import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * 活动基本信息
 *
 */
public class AcademiaBaseInfoFragment extends BaseLogicFragment {

    public Academia academia;

    public View rootView;

    public ImageView headImage;

    public TextView titleView;

    public TextView releaseDateView;

    public TextView applyNumView;

    public TextView sponsorView;

    public TextView addressView;

    public TextView beginDateView;

    public TextView applyDateView;

    public TextView tuitionFeeView;

    public View introContainer;

    public ContentWebView introWebView;

    public TextView spreadView;

    /**
     * Set in onCreateView to 50dp in pixels; for example, density 2.0 gives 100.
     */
    public int margin = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the arguments or the JSON are absent or invalid, academia stays null, and the try
            // blocks in bindData then supply fallback values.
            academia = JsonUtils.fromJson(getArguments().getString("academia_data"), Academia.class);
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before any findView call, because findView searches inside it.
        rootView = inflater.inflate(R.layout.fragment_academia_base_info, null);

        headImage = findView(R.id.img_academia_base_head);
        titleView = findView(R.id.tv_academia_base_title);
        releaseDateView = findView(R.id.tv_academia_base_release_date);
        applyNumView = findView(R.id.tv_academia_base_apply_num);
        sponsorView = findView(R.id.tv_academia_base_sponsor);
        addressView = findView(R.id.tv_academia_base_address);
        beginDateView = findView(R.id.tv_academia_base_begin_date);
        applyDateView = findView(R.id.tv_academia_base_apply_date);
        tuitionFeeView = findView(R.id.tv_conf_base_apply_tuition_fee);

        introContainer = findView(R.id.container_academia_base_intro);
        introWebView = findView(R.id.web_academia_base_intro);

        spreadView = findView(R.id.tv_academia_base_spread);

        margin = (int) (getResources().getDisplayMetrics().density * 50.0F);
        spreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility decides the direction: a visible intro collapses and a
                // hidden one expands.
                boolean visible = introWebView.getVisibility() == View.VISIBLE;
                if (visible) {
                    // Resets any scroll offset before the container shrinks.
                    introContainer.scrollTo(0, 0);
                }

                // These minimum heights are raw pixels, not density-scaled like margin.
                introContainer.setMinimumHeight(visible ? 30 : 200);
                introWebView.setVisibility(visible ? View.GONE : View.VISIBLE);
                spreadView.setText(visible ? "查看详情" : "收起详情");

            }
        });

        // academia may still be null here; bindData handles that through its per-field try blocks.
        bindData(academia);
        return rootView;
    }

    public final void bindData(Academia academia) {
        // Uses the default locale and time zone; a date of 3 May at 14:05 prints as 05-03 14:05.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        // 基础信息
        String url = null;
        try {
            // Takes the first image's "default" spec; a null or empty image list, or a missing
            // key, leaves url null and hides the header image.
            url = academia.getImages().get(0).getSpecImageMap().get("default");
        } catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(url)) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, headImage, null);
        } else {
            headImage.setVisibility(View.GONE);
        }

        String title = "未知";
        try {
            title = academia.getBaseInfo().getTitle();
        } catch (Exception ignored) {
        }
        titleView.setText(title);

        String createDate = "未知";
        try {
            createDate = format.format(academia.getBaseInfo().getCreateDate());
        } catch (Exception ignored) {
        }
        releaseDateView.setText("发布时间:" + createDate);

        int num = 0;
        try {
            num = academia.getStatus().getApplyNum();
        } catch (Exception ignored) {
        }
        applyNumView.setText("报名人数:" + num);

        String sponsor = "未知";
        try {
            sponsor = academia.getBaseInfo().getSponsor();
        } catch (Exception ignored) {
        }
        LabelTextHelper.setLabelText("主办单位:", sponsor, sponsorView);

        String address = "未知";
        try {
            EmAddress emAddress = academia.getBaseInfo().getAddress();
            // requireNonNull sends a null detail to the fallback 未知; the city, area and detail
            // parts are joined with no separator.
            address = emAddress.getCity().getName() + emAddress.getArea().getName() + Objects.requireNonNull(emAddress.getDetail());
        } catch (Exception ignored) {
        }
        LabelTextHelper.setLabelText("活动地点:", address, addressView);

        String beginDate = "未知";
        try {
            // Both dates sit inside one try, so if either is missing the whole range shows 未知.
            beginDate = format.format(academia.getBaseInfo().getBeginDate()) + "~"
                    + format.format(academia.getBaseInfo().getEndDate());
        } catch (Exception ignored) {
        }
        LabelTextHelper.setLabelText("举办时间:", beginDate, beginDateView);

        // beginDate is reused for the apply-date range, with the same all-or-nothing rule.
        beginDate = "未知";
        try {
            beginDate = format.format(academia.getApplyInfo().getApplyBeginDate()) + "~"
                    + format.format(academia.getApplyInfo().getApplyEndDate());
        } catch (Exception ignored) {
        }
        LabelTextHelper.setLabelText("线下报名:", beginDate, applyDateView);

        String intro = null;
        try {
            intro = academia.getBaseInfo().getIntro();
        } catch (Exception ignored) {
        }
        introWebView.loadHtml(intro);

        // 报名费用
        String saleType = null;
        try {
            saleType = academia.getBaseInfo().getSaleType();
        } catch (Exception ignored) {
        }
        // -1 marks a missing money or point value; further down, any value of zero or less drops
        // that part of the price.
        double money = -1;
        try {
            money = academia.getBaseInfo().getTuitionFee();
        } catch (Exception ignored) {
        }
        double point = -1;
        try {
            point = academia.getBaseInfo().getTuitionFeePoint();
        } catch (Exception ignored) {
        }

        // Both labels are built from the raw doubles, so 50 gives ￥50.0 and 100 gives 100.0积分.
        String moneyLabel = "￥" + money;
        String pointLabel = point + "积分";
        String ticketLabel = "";
        boolean free = false;
        {
            // "free" and "offline" get their own labels; null or any other sale type falls to the
            // online label.
            if (TextUtils.equals(saleType, "free")) {
                free = true;
                ticketLabel = "报名费用:";
            } else if (TextUtils.equals(saleType, "offline")) {
                ticketLabel = "线下报名费用:";
            } else {
                ticketLabel = "在线报名费用:";
            }

            // 仅当金额和积分都有时才用"或"连接
            String separator = "";
            String or;
            // 或 is used only when both parts are positive: money 50 and point 100 give ￥50.0, 或,
            // 100.0积分; money 0 and point 100 give an empty money label, no separator and only the
            // point label.
            if (money <= 0) {
                moneyLabel = "";
                or = "";
            } else {
                or = "或";
            }
            if (point <= 0) {
                pointLabel = "";
            } else {
                separator = or;
            }

            ticketLabel = LabelTextHelper.joinLabel("现场参会", ticketLabel);

            String priceLabel = LabelTextHelper.joinPrice(moneyLabel, separator, pointLabel);
            // A free sale type overrides whatever price was computed above.
            if (free) {
                priceLabel = "免费";
            }

            // The full label is the joined ticket label and price, and priceLabel is also passed
            // with the text_global_price colour for highlighting.
            SpannableString ss = TextHighlighter.highlight(priceLabel, ContextCompat.getColor(getContext(), R.color.text_global_price),
                    new SpannableString(LabelTextHelper.joinLabel(ticketLabel, priceLabel)));
            tuitionFeeView.setText(ss);
        }

    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast;
     * it works only after rootView is set in onCreateView.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }
}
