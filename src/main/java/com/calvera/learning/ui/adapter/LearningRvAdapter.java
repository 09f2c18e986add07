/*
 * Binds Learning items to list rows: each row shows the title, credit score, date range, sponsor
 * or project type, cover image, price and point cost, plus a status badge and an action button.
 * The constructor reads the logged-in user's type and two feature switches once, and
 * onBindViewHolder combines them with each item's fee values and status string to choose texts,
 * colors and visibility. The action button carries its row position as a tag. onClick hands that
 * position to the ApplyClickListener registered through setOnApplyClickListener.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.RotateTextView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningBaseInfo;
import com.calvera.learning.model.entity.LearningStatus;

import java.text.SimpleDateFormat;

public class LearningRvAdapter extends IAdapter implements View.OnClickListener{


    /**
     * One formatter is shared by every binding; SimpleDateFormat keeps internal state, so this
     * relies on rows being bound on a single thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Built on the first bind and reused for every row after that.
     */
    private Drawable triangleBackground;
    /**
     * Fee switches set in the constructor; a price or point label can appear only when its switch
     * is on.
     */
    private boolean tuitionPointEnabled = false;
    private boolean feeEnabled = false;
    /**
     * True only when the user type is doctor or medical_worker; otherwise the badge and button are
     * hidden on every row.
     */
    private boolean isMedicalWorker;
    private Context context;
    private ApplyClickListener applyClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder iViewHolder = (IViewHolder) holder;
        // The cast assumes every item in the adapter is a Learning.
        Learning learning = (Learning) getItem(position);

        TextView tvLearningTitle = iViewHolder.getView(R.id.tv_learning_title);
        TextView tvLearningScoreType = iViewHolder.getView(R.id.tv_score_type);
        TextView tvLearningScore = iViewHolder.getView(R.id.tv_score);
        TextView tvLearningValidTime = iViewHolder.getView(R.id.tv_valid_time);
        TextView tvLearningSponsorPrefix = iViewHolder.getView(R.id.tv_sponsor_prefix);
        TextView tvLearningSponsor = iViewHolder.getView(R.id.tv_sponsor);
        TextView tvLearningPrice = iViewHolder.getView(R.id.tv_learning_price);
        TextView tvLearningPriceDivider = iViewHolder.getView(R.id.tv_learning_priceDivider);
        TextView tvLearningPricePoint = iViewHolder.getView(R.id.tv_learning_pricePoint);

        LearningBaseInfo learningBaseInfo = learning.getBaseInfo();
        // A missing base info is swapped for an empty one, so the getters below are called on an
        // object rather than on null.
        if (learningBaseInfo == null) {
            learningBaseInfo = new LearningBaseInfo();
        }
        tvLearningTitle.setText(learningBaseInfo.getTitle());
        tvLearningScoreType.setText(learningBaseInfo.getScoreType());
        double score = 0.0;
        // Any exception while reading the score falls back to 0.0.
        try {
            score = learningBaseInfo.getScore();
        }catch (Exception e){
            score = 0.0;
        }
        tvLearningScore.setText(score + "学分");
        // Both branches set a color because a recycled row would otherwise keep the previous row's
        // color.
        if (score > 0) {
            tvLearningScore.setTextColor(Color.RED);
        }else {
            tvLearningScore.setTextColor(ContextCompat.getColor(context, R.color.text_global_content));
        }


        if (learning.getLearningType() == Learning.LearningType.muke) {
            tvLearningSponsorPrefix.setText("项目类型:");
            tvLearningSponsor.setText("第三方项目");
        }else {
            tvLearningSponsorPrefix.setText("主办单位:");
            tvLearningSponsor.setText(learningBaseInfo.getSponsor());
        }

        // Both dates use the yyyy.MM.dd pattern and are joined by a hyphen into one range.
        tvLearningValidTime.setText(dateFormat.format(learningBaseInfo.getBeginDate())+"-"+dateFormat.format(learningBaseInfo.getEndDate()));

        // A missing image map or a failing load is caught and logged, so binding goes on without a
        // picture.
        try {
            ImageView imageView = iViewHolder.getView(R.id.img_learning);
            ImageLoader.getInstance();
            ImageLoader.displayImage(learningBaseInfo.getTitleSpecImageMap().get("default"), imageView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //价格 set
        tvLearningPriceDivider.setText("");
        tvLearningPricePoint.setText("");
        // A null fee or point cost counts as 0, meaning no charge.
        double tuitionFeePoint = learningBaseInfo.getTuitionFeePoint() != null? learningBaseInfo.getTuitionFeePoint():0;
        double tuitionFee = learningBaseInfo.getTuitionFee() != null? learningBaseInfo.getTuitionFee():0;

        //展示开关
        if (!tuitionPointEnabled || !(tuitionFeePoint>0)){
        tvLearningPricePoint.setVisibility(View.GONE);
        }else {
            tvLearningPricePoint.setVisibility(View.VISIBLE);
        }
        if (!feeEnabled || !(tuitionFee>0)){
            tvLearningPrice.setVisibility(View.GONE);
        }else {
            tvLearningPrice.setVisibility(View.VISIBLE);
        }
        // The divider needs both switches on and both amounts above 0; for example, a fee of 20
        // with 0 points hides it.
        if (!(feeEnabled && tuitionPointEnabled) || !(tuitionFee>0 && tuitionFeePoint >0)){
            tvLearningPriceDivider.setVisibility(View.GONE);
        }else {
            tvLearningPriceDivider.setVisibility(View.VISIBLE);
        }
        //1.都不开
        if (!(tuitionFee>0) && !(tuitionFeePoint>0)){
            tvLearningPrice.setSelected(true);
            tvLearningPrice.setText("免费");
            tvLearningPrice.setVisibility(View.VISIBLE);
        }else {//2.有的开了
            tvLearningPrice.setSelected(false);
            tvLearningPriceDivider.setText("/");
            tvLearningPricePoint.setText(tuitionFeePoint+"积分");
            tvLearningPrice.setText("￥"+tuitionFee);
        }

        //获取活动状态
        Learning baseLearning = (Learning) getItem(position);
        LearningStatus learningStatus = baseLearning.getStatus();

        //考试状态和申请学习button
        RotateTextView rtLearnState = iViewHolder.getView(R.id.tv_learn_state);
        TextView tvLearnApply = iViewHolder.getView(R.id.tv_learn);
        if (triangleBackground == null) {
            triangleBackground = tintDrawable(context, R.drawable.bg_triangle_primary, R.color.colorPrimary);
        }
        rtLearnState.setBackgroundDrawable(triangleBackground);

        // onClick reads this tag, so it holds the position as of the last bind.
        tvLearnApply.setTag(position);
        tvLearnApply.setOnClickListener(this);

        //设置某些状态的显示和隐藏
        if (learningStatus != null) {
            // The defaults are reset for every row with a status; the button text is reset too,
            // because it is compared further down.
            tvLearnApply.setVisibility(View.GONE);
            rtLearnState.setVisibility(View.VISIBLE);
            tvLearnApply.setText("申请学习");

            String learningStatusString = baseLearning.getLearningStatus();
            if (learningStatusString == null) {
                rtLearnState.setVisibility(View.GONE);
            }else {
                switch (learningStatusString){
                    // not_apply shows only the apply button; wait shows the pending-payment badge
                    // and keeps the apply text; learning and success switch the button to the
                    // result label.
                    case "not_apply":
                        tvLearnApply.setVisibility(View.VISIBLE);
                        rtLearnState.setVisibility(View.GONE);
                        break;
                    case "wait":
                        rtLearnState.setText("待支付");
                        tvLearnApply.setVisibility(View.VISIBLE);
                        break;
                    case "learning":
                        rtLearnState.setText("学习中");
                        tvLearnApply.setText("学习结果");
                        tvLearnApply.setVisibility(View.VISIBLE);
                        break;
                    case "success":
                        rtLearnState.setText("已学完");
                        tvLearnApply.setText("学习结果");
                        tvLearnApply.setVisibility(View.VISIBLE);
                        break;
                    default:
                        //nothing
                        break;
                }
            }

            //通用
            if (baseLearning.getStatus().getFinish()) {
                // An expired item always shows the expired badge, overriding the text set by the
                // switch.
                rtLearnState.setText("已过期");
                rtLearnState.setVisibility(View.VISIBLE);
            }


            //特殊==set button
            if (TextUtils.equals( tvLearnApply.getText(),"申请学习")) {
                if (baseLearning.getStatus().getFinish()) {
                    tvLearnApply.setVisibility(View.GONE);
                }else {
                    tvLearnApply.setVisibility(View.VISIBLE);
                }
                tvLearnApply.setTextColor(ContextCompat.getColor(context, R.color.text_global_title));
                tvLearnApply.setBackgroundResource(R.drawable.bg_corner_4dp_primary_color_selector);
            }else {
                tvLearnApply.setVisibility(View.VISIBLE);
                tvLearnApply.setBackgroundResource(R.drawable.bg_corner_4dp_primary_line_selctor);
                tvLearnApply.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            //区分 用户身份
            if (!isMedicalWorker) {
                // Applied last, so it overrides every visibility choice above for users who are
                // not medical workers.
                tvLearnApply.setVisibility(View.GONE);
                rtLearnState.setVisibility(View.GONE);
            }
        } else {
            // Without a status no action is known, so a recycled row keeps none of its last one.
            tvLearnApply.setVisibility(View.GONE);
            rtLearnState.setVisibility(View.GONE);
        }

    }

    public LearningRvAdapter(Context context){
        this.context = context;
        User user = LoginUtils.getLoginUser(context);
        isMedicalWorker =false;
        try {
            // A null user throws here and is caught, leaving isMedicalWorker false.
            String userType = user.getUserType();

            if (TextUtils.equals(userType,"doctor") || TextUtils.equals(userType,"medical_worker")){
                isMedicalWorker = true;
            }
        }catch (Exception e){
            isMedicalWorker = false;
            e.printStackTrace();
        }

        // Read once, so a later change to either switch only takes effect in a new adapter.
        tuitionPointEnabled = ExpertAuthHolder.isPointEnabled(context,"learning");
        feeEnabled = ExpertAuthHolder.isPriceEnabled(context,"learning");
    }

    public void setOnApplyClickListener(ApplyClickListener applyClickListener) {
        this.applyClickListener = applyClickListener;
    }

    @Override
    public void onClick(View view) {
        // tv_learn is the only view given this listener, so other ids fall through.
        switch (view.getId()){
            case R.id.tv_learn:
                // The tag was set as a boxed int during binding, so this cast matches it.
                int position = (int) view.getTag();
                if(applyClickListener != null){
                    applyClickListener.onApply(view,position);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        IViewHolder holder = IViewHolder.create(this.context,parent, R.layout.item_list_learning);
        return holder;
    }

    /**
     * Receives the clicked button and the row position stored in its tag.
     */
    public interface ApplyClickListener{

        void onApply(View view, int position);
    }

}
