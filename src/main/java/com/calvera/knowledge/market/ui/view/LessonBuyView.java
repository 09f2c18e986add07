/*
 * Shows a purchase dialog for a lesson with its price and point cost. The pay button appears only
 * when the price is above zero, and the point-exchange button only when the point cost is above
 * zero. The chosen action is passed to the LessonBuyListener together with the lesson; cancel just
 * closes the dialog.
 */
package com.calvera.knowledge.market.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;

/**
 * 购买课程：显示价格与积分，选择支付购买或积分兑换
 */
public class LessonBuyView {

    private final Activity activity;
    private final LessonBuyListener listener;

    public LessonBuyView(Activity activity, LessonBuyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(final KBLesson lesson) {
        KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
        // A missing sale info or a missing price counts as 0, which hides the pay button while the
        // message still shows 0.0. For example, a null price with points 50.0 gives only cancel
        // and 积分兑换, and with both at 0 only cancel is left.
        double price = saleInfo != null && saleInfo.getPrice() != null ? saleInfo.getPrice() : 0d;
        double point = saleInfo != null && saleInfo.getPointPrice() != null ? saleInfo.getPointPrice() : 0d;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(lesson.getBaseInfo() == null ? "购买课程" : lesson.getBaseInfo().getTitle())
                .setMessage("价格：￥" + price + "\n积分：" + point + "积分")
                .setNegativeButton("取消", null);
        if (price > 0d) {
            builder.setPositiveButton("支付购买", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onLessonToRecharge(lesson);
                }
            });
        }
        if (point > 0d) {
            builder.setNeutralButton("积分兑换", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCreditLessonRecharge(lesson);
                }
            });
        }
        builder.show();
    }

    public interface LessonBuyListener {
        void onLessonToRecharge(KBLesson lesson);

        void onCreditLessonRecharge(KBLesson lesson);
    }
}
