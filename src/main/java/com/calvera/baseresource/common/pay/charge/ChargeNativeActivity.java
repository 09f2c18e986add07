/*
 * Runs a recharge payment through the Pingpp SDK's own payment screen. getPayCommand turns wap
 * channel names back into their native forms before the order is created. startPay passes the
 * charge JSON to Pingpp.createPayment with loading shown. onActivityResult hides loading once any
 * result returns.
 */
package com.calvera.baseresource.common.pay.charge;

import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.pay.base.BaseChargeActivity;
import com.pingplusplus.android.Pingpp;

/**
 * 调用Pingxx原生Activity
 */
public class ChargeNativeActivity extends BaseChargeActivity {

    @Override
    protected final BaseCommand getPayCommand() {
        CreateRechargeOrderCommand command = (CreateRechargeOrderCommand) super.getPayCommand();
        // This is the reverse of the HTML screen's mapping: "alipay_wap" becomes "alipay" and
        // "wx_wap" becomes "wx"; other values are left unchanged.
        if (TextUtils.equals(command.getPayChannel(), "alipay_wap")) {
            command.setPayChannel("alipay");
        } else if (TextUtils.equals(command.getPayChannel(), "wx_wap")) {
            command.setPayChannel("wx");
        }
        return command;
    }

    @Override
    protected final void startPay(@NonNull PaymentOrder order) {
            setLoadingVisible(true);
            Pingpp.createPayment(ChargeNativeActivity.this, JsonUtils.toJson(order.getCharge()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loading is hidden for every request code, after super has handled the result.
        setLoadingVisible(false);
    }
}
