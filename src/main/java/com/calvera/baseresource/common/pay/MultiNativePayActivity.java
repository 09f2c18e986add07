/*
 * Pays several orders natively by serializing the charge to JSON and handing it to the Ping++ SDK.
 * getPayCommand turns the wap channel names back into their plain forms, so the command carries
 * "alipay" or "wx".
 */
package com.calvera.baseresource.common.pay;

import android.text.TextUtils;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseMultiPayActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.pingplusplus.android.Pingpp;
import com.calvera.baselibrary.tools.json.JsonUtils;

/**
 * Native multi order payment activity.
 */
public class MultiNativePayActivity extends BaseMultiPayActivity {

    @Override
    protected final void startPay(PaymentOrder paymentOrder) {
        // Loading is switched on just before the SDK takes over and is not cleared in this method.
        setLoadingVisible(true);
        Pingpp.createPayment(this, JsonUtils.toJson(paymentOrder.getCharge()));
    }

    @Override
    protected final BaseCommand getPayCommand() {
        CommonPayCommand payCommand = (CommonPayCommand) super.getPayCommand();
        // This reverses the HTML mapping: "alipay_wap" becomes "alipay" and "wx_wap" becomes "wx".
        // Other values pass unchanged, and the wap flag is not set here.
        if (TextUtils.equals(payCommand.getPayChannel(), "alipay_wap")) {
            payCommand.setPayChannel("alipay");
        } else if (TextUtils.equals(payCommand.getPayChannel(), "wx_wap")) {
            payCommand.setPayChannel("wx");
        }
        return payCommand;
    }
}
