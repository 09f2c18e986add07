/*
 * Static entry points to the payment and top-up pages. payIntent packs a PaymentOrder as JSON for
 * SingleNativePayActivity, and startPay opens it from an activity or a fragment. The caller's
 * onActivityResult hands the returned Intent to handlePayResult, which maps the pay_result extra
 * to a PayCallback method. startRecharge creates a sale order for a lesson on the server, then
 * opens the pay page with the returned order. The string constants are the extra keys and values
 * shared with the pay pages.
 */
package com.calvera.baseresource.common.pay.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.SingleNativePayActivity;
import com.calvera.baseresource.common.pay.charge.ChargeNativeActivity;

/**
 * 支付与充值页面的入口，并把页面返回的 pay_result 交给回调
 */
public class RechargeNavigator {

    public static final String EXTRA_PAYMENT_ORDER = "payment_order_data";
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String PAY_SUCCESS = "success";
    public static final String PAY_FAIL = "fail";

    /**
     * Package-private, so only classes in this package can build the pay intent directly.
     */
    static Intent payIntent(Context context, PaymentOrder paymentOrder) {
        return new Intent(context, SingleNativePayActivity.class)
                .putExtra(EXTRA_PAYMENT_ORDER, JsonUtils.toJson(paymentOrder));
    }

    public static void startPay(Activity activity, PaymentOrder paymentOrder, int requestCode) {
        activity.startActivityForResult(payIntent(activity, paymentOrder), requestCode);
    }

    public static void startPay(Fragment fragment, PaymentOrder paymentOrder, int requestCode) {
        // Starting from the fragment delivers the result to the fragment's own onActivityResult
        // with this request code.
        fragment.startActivityForResult(payIntent(fragment.requireContext(), paymentOrder), requestCode);
    }

    /**
     * 读取支付页返回的结果；没有结果视为取消
     */
    public static void handlePayResult(Intent data, PayCallback callback) {
        // A null Intent and a missing extra both lead to onCancel, for example when the user backs
        // out and data comes back null.
        String result = data == null ? null : data.getStringExtra(EXTRA_PAY_RESULT);
        if (PAY_SUCCESS.equals(result)) {
            callback.onSuccess();
        } else if (PAY_FAIL.equals(result)) {
            // data is non-null here because result was read from it; the error message itself may
            // be null.
            callback.onFailed(data.getStringExtra(EXTRA_ERROR_MSG));
        } else {
            callback.onCancel();
        }
    }

    /**
     * 打开充值页；返回时调用方刷新账户
     */
    public static void toRecharge(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChargeNativeActivity.class), requestCode);
    }

    /**
     * 购买知识课程：为课程下销售单（服务端生成业务类型 kb_lesson_market_sale 的支付单）后打开支付页
     */
    public static void startRecharge(final Activity activity, final int requestCode, KBLesson lesson) {
        JsonObject command = new JsonObject();
        command.addProperty("lessonId", lesson.getId());
        // The user id is read from the login state at call time.
        command.addProperty("userId", LoginUtils.getUserId(activity));
        PostEngine.requestObject("/knowledge/sale_order/create", command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                // The pay page opens only after the order has been created. Its result comes back
                // to activity.onActivityResult with the same requestCode, ready for
                // handlePayResult.
                startPay(activity, result.getObject(PaymentOrder.class), requestCode);
            }

            @Override
            public void onFailed(JSONResultO result) {
                // On failure the message is only toasted: no pay page opens and no callback runs.
                ToastUtil.show(activity, result.getMessage());
            }
        });
    }
}
