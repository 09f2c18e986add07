/*
 * Pays a single order through the embedded PayWebView, following the same pattern as the
 * multi-order HTML activity on the single-order base. The command is flagged wap and given _wap
 * channel names. The charge JSON, channel and order id go to the web view. Page callbacks either
 * record the returned order id and open the confirm dialog, or launch the WeChat or Alipay intent
 * for a result.
 */
package com.calvera.baseresource.common.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseSinglePayActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import com.calvera.baselibrary.tools.json.JsonUtils;

/**
 * Html single order payment activity.
 */
public class SingleHtmlPayActivity extends BaseSinglePayActivity {

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        payWebView.setOnWebViewActionListener(new PayWebView.OnWebViewActionListener() {
            @Override
            public final void onReturnFromPay(String orderId) {
                // paymentOrderId is overwritten with the id the page reports, before the confirm
                // dialog appears.
                paymentOrderId = orderId;
                showPayConfirmDialog();
            }

            @Override
            public final void onWechatPayIntent(Intent intent) {
                // Both app intents share requestCodePayment, so their results arrive in
                // onActivityResult under one code; the loading state is set first because the
                // external app takes the screen.
                setLoadingVisible(true);
                startActivityForResult(intent, requestCodePayment);
            }

            @Override
            public final void onAlipayIntent(Intent intent) {
                setLoadingVisible(true);
                startActivityForResult(intent, requestCodePayment);
            }
        });
    }

    @Override
    protected final void startPay(PaymentOrder paymentOrder) {
        // The charge object is serialized with JsonUtils; the web view gets it as a string
        // together with the order's channel and id.
        payWebView.loadPayment(
                JsonUtils.toJson(paymentOrder.getCharge()),
                paymentOrder.getPayChannel(),
                paymentOrder.getId()
        );
    }

    @Override
    protected final BaseCommand getPayCommand() {
        CommonPayCommand payCommand = (CommonPayCommand) super.getPayCommand();
        payCommand.setIsWap(true);
        // Example: a channel of "wx" leaves as "wx_wap". A value that already ends in _wap, or
        // null, is left as it is.
        if (TextUtils.equals(payCommand.getPayChannel(), "alipay")) {
            payCommand.setPayChannel("alipay_wap");
        } else if (TextUtils.equals(payCommand.getPayChannel(), "wx")) {
            payCommand.setPayChannel("wx_wap");
        }
        return payCommand;
    }
}
