/*
 * Binds each KBLesson into an item_course_list row with image, title, counts, prices and a buy or
 * study action. Whether point and cash prices may show is read once, in the constructor, from
 * ExpertAuthHolder. Each lookup on the lesson is wrapped so that a missing part falls back to a
 * placeholder or zero. A lesson with no positive price is shown as free; otherwise its permission
 * picks between purchased, expired and not-yet-bought states. The adapter itself listens to every
 * row's buy button, reads the row position back from the view tag and passes it to
 * OnBuyClickListener.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonStatus;
import com.calvera.baselibrary.view.RotateTextView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;

import java.text.SimpleDateFormat;

public class LessonRvAdapter extends IAdapter implements View.OnClickListener  {

    private Context context;
    /**
     * Both flags are fixed when the adapter is built, so a later change to the knowledge settings
     * only shows in a new adapter.
     */
    private boolean pointsEnabled = false;
    private boolean priceEnabled = false;
    private OnBuyClickListener listener;


    public LessonRvAdapter(Context context, OnBuyClickListener listener) {
        this.context = context;
        this.listener = listener;
        pointsEnabled = ExpertAuthHolder.isPointEnabled(context, "knowledge");
        priceEnabled = ExpertAuthHolder.isPriceEnabled(context, "knowledge");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_course_list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder iViewHolder = (IViewHolder) holder;
        ImageView ivItemImage = iViewHolder.getView(R.id.ivItemImage);
        TextView tvItemTitle = iViewHolder.getView(R.id.tvItemTitle);
        TextView tvItemCount = iViewHolder.getView(R.id.tvItemCount);
        TextView tvYuan = iViewHolder.getView(R.id.tv_yuan);
        TextView tvItemCost = iViewHolder.getView(R.id.tvItemCost);
        TextView tvItemCostPoint = iViewHolder.getView(R.id.tvItemCostPoint);
        TextView tvBuyNum = iViewHolder.getView(R.id.tvBuyNum);
        ImageView ivItemImageFlage = iViewHolder.getView(R.id.ivItemImageFlage);
        // The corner flag is tinted with the primary colour again on every bind.
        ivItemImageFlage.setImageDrawable(tintDrawable(context, R.drawable.bg_triangle_primary, R.color.colorPrimary));
        LinearLayout llToBuy = iViewHolder.getView(R.id.llToBuy);
        TextView toBuy = iViewHolder.getView(R.id.toBuy);
        FrameLayout llToStudy = iViewHolder.getView(R.id.llToStudy);
        LinearLayout llItemEndTime = iViewHolder.getView(R.id.llItmeEndTime);
        TextView tvItemEndTime = iViewHolder.getView(R.id.tvItmeEndTime);
        RelativeLayout rlLayout = iViewHolder.getView(R.id.rllayout);
        RotateTextView lessonStatus = iViewHolder.getView(R.id.lessonStatus);

        KBLesson lesson = (KBLesson) getItem(position);

        // Any exception along the image chain, for example a lesson without a title image, leaves
        // this null, so the row falls back to the bundled placeholder.
        String defaultUrl = null;
        try {
            defaultUrl = lesson.getTitleImage().getSpecImageMap().get("default");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(defaultUrl)) {
            ivItemImage.setImageResource(R.drawable.test1);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(defaultUrl, ivItemImage);
        }

        // If the title chain throws, the text becomes "暂无"; otherwise the title is used as
        // returned.
        String strItemTitle = "";
        try {
            strItemTitle = lesson.getBaseInfo().getTitle();
        } catch (Exception e) {
            e.printStackTrace();
            strItemTitle = "暂无";
        }
        tvItemTitle.setText(strItemTitle);

        // A null status or a null count keeps 0, so the row shows "0" rather than failing.
        int buyNum = 0;
        int resourceNum = 0;
        try {
            KBLessonStatus status = lesson.getStatus();
            buyNum = (status != null && status.getBuyNum() != null) ? status.getBuyNum() : buyNum;
            resourceNum = (status != null && status.getResoureNum() != null) ? status.getResoureNum() : resourceNum;
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvBuyNum.setText(String.valueOf(buyNum));
        tvItemCount.setText(String.valueOf(resourceNum));

        // The position at bind time is kept in the tag, because one shared click listener serves
        // every row and must know which row was tapped.
        toBuy.setTag(position);
        toBuy.setOnClickListener(this);

        // A null sale info or a null price keeps 0.0, which counts as not priced in the checks
        // below.
        double pointPrice = 0d;
        double price = 0d;
        try {
            KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
            pointPrice = (saleInfo != null && saleInfo.getPointPrice() != null) ? saleInfo.getPointPrice() : pointPrice;
            price = (saleInfo != null && saleInfo.getPrice() != null) ? saleInfo.getPrice() : price;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 隐藏、显示积分和价格。
        if (pointsEnabled && pointPrice > 0.0d) {
            tvItemCostPoint.setVisibility(View.VISIBLE);
        } else {
            tvItemCostPoint.setVisibility(View.GONE);
        }

        if (priceEnabled && price > 0.0d) {
            tvYuan.setVisibility(View.VISIBLE);
            tvItemCost.setVisibility(View.VISIBLE);
        } else {
            tvYuan.setVisibility(View.GONE);
            tvItemCost.setVisibility(View.GONE);
        }

        String strSplit = "";
        // The slash is only appended when both prices are shown; for example, price 10.0 and
        // points 5.0 give the texts "10.0/" and "5.0积分".
        if (pointsEnabled && priceEnabled && pointPrice > 0.0d && price > 0.0d) {
            strSplit = "/";
        }

        // With neither price above zero, the lesson is free: the cost view is forced visible with
        // "免费" even if cash prices are turned off, buy and status views are hidden, and the return
        // skips the permission checks.
        if (!(price > 0d || pointPrice > 0d)) {
            tvItemCost.setText("免费");
            tvItemCost.setVisibility(View.VISIBLE);
            tvItemCostPoint.setText("");
            llToBuy.setVisibility(View.GONE);
            tvYuan.setVisibility(View.GONE);
            rlLayout.setVisibility(View.GONE);
            llToStudy.setVisibility(View.VISIBLE);
            llItemEndTime.setVisibility(View.GONE);
            return;
        } else {
            // String.valueOf on a double always keeps a decimal part, so 5 points read "5.0积分".
            tvItemCostPoint.setText(String.valueOf(pointPrice) + "积分");
            tvItemCost.setText(String.valueOf(price) + strSplit);
            KBLessonPermission permission = lesson.getPermission();
            // A lesson with no permission has never been bought: no status badge or end date, only
            // the buy action.
            if (permission != null) {
                // A valid permission shows the "已购买" badge, the expiry date as yyyy-MM-dd (empty
                // when none) and the study action.
                if (permission.getValid()) {
                    llItemEndTime.setVisibility(View.VISIBLE);
                    rlLayout.setVisibility(View.VISIBLE);
                    tvItemEndTime.setText(permission.getInvalidDate() != null ?
                            new SimpleDateFormat("yyyy-MM-dd")
                                    .format(permission.getInvalidDate()) :
                            "");
                    lessonStatus.setText("已购买");
                    llToBuy.setVisibility(View.GONE);
                    llToStudy.setVisibility(View.VISIBLE);
                } else {
                    // An invalid permission shows the "已过期" badge and offers the buy action again.
                    llItemEndTime.setVisibility(View.GONE);
                    rlLayout.setVisibility(View.VISIBLE);
                    llToBuy.setVisibility(View.VISIBLE);
                    llToStudy.setVisibility(View.GONE);
                    lessonStatus.setText("已过期");
                    llToBuy.setVisibility(View.VISIBLE);
                    llToStudy.setVisibility(View.GONE);
                }
            } else {
                llItemEndTime.setVisibility(View.GONE);
                rlLayout.setVisibility(View.GONE);
                llToBuy.setVisibility(View.VISIBLE);
                llToStudy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button reacts, and only when a listener was given; the position comes from
        // the tag set in onBindViewHolder.
        if (v.getId() == R.id.toBuy && listener != null) {
            int clickPosition = (int) v.getTag();
            listener.onBuyClick(clickPosition);
        }
    }


    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }
}
