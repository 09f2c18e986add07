/*
 * Runs a recharge payment inside the embedded PayWebView instead of a native SDK screen.
 * getPayCommand asks for a WAP charge and maps the channel to its wap form. startPay records the
 * order id and hands the charge JSON to the web view. The listener installed in bindListeners
 * routes the page's return and wallet-launch events back into this activity. loadedOrderId is
 * shared between startPay and the return callback, and webView is dereferenced without a check, so
 * it must already exist when bindListeners runs.
 */
package com.calvera.baseresource.common.pay.charge;

import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.pay.base.BaseChargeActivity;
import com.calvera.baseresource.common.pay.widget.PayWebView;

/**
 * 直接在PayWebView里面加载H5
 */
public class ChargeHtmlActivity extends BaseChargeActivity {


    /**
     * Calls super first so the base listeners stay registered, then adds the web view listener on
     * top.
     */
    @Override
    protected final void bindListeners() {
        super.bindListeners();
        webView.setOnWebViewActionListener(new PayWebView.OnWebViewActionListener() {
            @Override
            public final void onReturnFromPay(String orderId) {
                // The order id goes into loadedOrderId, as startPay does, so the confirm dialog
                // refers to the order the page was loaded for.
                loadedOrderId = orderId;
                showPayConfirmDialog();
            }

            @Override
            public final void onWechatPayIntent(Intent intent) {
                // Both wallet callbacks show the loading state and start the intent under
                // requestCodePayment, so the wallet's result comes back through onActivityResult
                // with that code.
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
    protected final void startPay(@NonNull PaymentOrder order) {
        loadedOrderId = order.getId();
        webView.loadPayment(JsonUtils.toJson(order.getCharge()), order.getPayChannel(), loadedOrderId);
    }

    @Override
    protected final BaseCommand getPayCommand() {
        // The cast assumes the base class builds a CreateRechargeOrderCommand; any other command
        // type throws ClassCastException here.
        CreateRechargeOrderCommand command = (CreateRechargeOrderCommand) super.getPayCommand();
        command.setWap(true);
        // Example: "alipay" becomes "alipay_wap" and "wx" becomes "wx_wap"; any other value,
        // including null or an already-wap name, passes through unchanged.
        if (TextUtils.equals(command.getPayChannel(), "alipay")) {
            command.setPayChannel("alipay_wap");
        } else if (TextUtils.equals(command.getPayChannel(), "wx")) {
            command.setPayChannel("wx_wap");
        }
        return command;
    }

    @Override
    public void onBackPressed() {
        // Back while the payment page is showing closes it and asks the user to confirm the
        // payment instead of leaving. A second back, with the view gone, reaches the default
        // handling.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            onPayWebViewClosed();
            showPayConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }
}
