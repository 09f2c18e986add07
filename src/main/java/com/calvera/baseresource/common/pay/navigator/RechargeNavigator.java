package com.calvera.baseresource.common.pay.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.pay.PayCallback;

/**
 * 支付与充值页面的入口，并把页面返回的 pay_result 交给回调
 */
public class RechargeNavigator {

    public static final String EXTRA_PAYMENT_ORDER = "payment_order_data";
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String PAY_SUCCESS = "success";
    public static final String PAY_FAIL = "fail";

    static final String SINGLE_PAY_ACTIVITY = "com.calvera.baseresource.common.pay.SingleNativePayActivity";

    static final String RECHARGE_ACTIVITY = "com.calvera.baseresource.common.pay.charge.ChargeNativeActivity";

    static Intent payIntent(Context context, PaymentOrder paymentOrder) {
        return new Intent().setClassName(context, SINGLE_PAY_ACTIVITY)
                .putExtra(EXTRA_PAYMENT_ORDER, JsonUtils.toJson(paymentOrder));
    }

    public static void startPay(Activity activity, PaymentOrder paymentOrder, int requestCode) {
        activity.startActivityForResult(payIntent(activity, paymentOrder), requestCode);
    }

    public static void toPay(Activity activity, PaymentOrder paymentOrder, int requestCode) {
        startPay(activity, paymentOrder, requestCode);
    }

    public static void startPay(Fragment fragment, PaymentOrder paymentOrder, int requestCode) {
        fragment.startActivityForResult(payIntent(fragment.requireContext(), paymentOrder), requestCode);
    }

    /**
     * 读取支付页返回的结果；没有结果视为取消
     */
    public static void handlePayResult(Intent data, PayCallback callback) {
        String result = data == null ? null : data.getStringExtra(EXTRA_PAY_RESULT);
        if (PAY_SUCCESS.equals(result)) {
            callback.onPaySuccess();
        } else if (PAY_FAIL.equals(result)) {
            callback.onPayFailed(data.getStringExtra(EXTRA_ERROR_MSG));
        } else {
            callback.onPayCancel();
        }
    }

    public static void handleResult(Intent data, PayCallback callback) {
        handlePayResult(data, callback);
    }

    /**
     * 打开充值页；返回时调用方刷新账户
     */
    public static void toRecharge(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent().setClassName(activity, RECHARGE_ACTIVITY), requestCode);
    }
}
