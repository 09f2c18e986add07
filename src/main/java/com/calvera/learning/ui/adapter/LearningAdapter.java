/*
 * Lists the user's learning projects, one inflated row each, with a title, a state label and an
 * action button. Both texts come from two status strings. A project that is waiting or not
 * applied, and whose order is not paid, reads 待支付 and 申请学习; anything else reads 学习中 and 学习结果. The
 * button reports its position to OnApplyClickListener.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;

import java.util.List;

/**
 * 我的在线学分列表：未开通的项目按钮为“申请学习”，其余为“学习结果”
 */
public class LearningAdapter extends BASEAdapter<Learning> {

    public interface OnApplyClickListener {
        void onApplyClick(View v, int position);
    }

    private final Context context;
    private OnApplyClickListener onApplyClickListener;

    public LearningAdapter(Context context) {
        this.context = context;
    }

    public void setOnApplyClickListener(OnApplyClickListener listener) {
        this.onApplyClickListener = listener;
    }

    /**
     * Empties the data list inherited from BASEAdapter and redraws; appendData adds to that list
     * through the base addData.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<Learning> list) {
        addData(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_learning_account, parent, false);
        Learning learning = data.get(position);
        ((TextView) view.findViewById(R.id.tv_learning_title)).setText(learning.getBaseInfo() == null ? "" : learning.getBaseInfo().getTitle());
        // For example, learningStatus "wait" with order status "pay_success" counts as paid, so
        // the row shows 学习中 and 学习结果. "not_apply" with no order status shows 待支付 and 申请学习.
        boolean unpaid = TextUtils.equals(learning.getLearningStatus(), "wait") || TextUtils.equals(learning.getLearningStatus(), "not_apply");
        boolean paid = TextUtils.equals(learning.getLearningOrderStatus(), "pay_success");
        ((TextView) view.findViewById(R.id.tv_learn_state)).setText(unpaid && !paid ? "待支付" : "学习中");
        TextView apply = (TextView) view.findViewById(R.id.tv_learn);
        apply.setText(unpaid && !paid ? "申请学习" : "学习结果");
        // The listener is set on every bind so that a recycled row reports its current position,
        // not the one it was first built for.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onApplyClickListener != null) {
                    onApplyClickListener.onApplyClick(v, position);
                }
            }
        });
        return view;
    }
}
