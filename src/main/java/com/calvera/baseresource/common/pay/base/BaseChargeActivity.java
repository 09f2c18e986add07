/*
 * Lets the user enter a recharge amount, pick one of Alipay or WeChat with two check boxes, and
 * submit a recharge order. The text watcher and both check listeners recompute the confirm
 * button's state from the amount and the boxes, and each check change reloads the bundled pay.html
 * into the web view. Confirm calls requestPayment. The overridden hooks supply validation, a
 * CreateRechargeOrderCommand built from the amount and the channel, and a fixed request path.
 */
package com.calvera.baseresource.common.pay.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.pay.widget.PayWebView;

/**
 * {@link BaseChargeActivity} can create and execute the recharge order.
 */
public abstract class BaseChargeActivity extends BasePayActivity {

    /**
     * Protected so subclasses can reach it; it is reloaded with the local pay page on every check
     * change.
     */
    protected PayWebView webView;
    protected String loadedOrderId;

    /**
     * Holds the last value parsed from the input and starts at 0; empty or non-numeric text resets
     * it to 0, and a positive value is required before confirming.
     */
    double amount;
    private CheckBox alipayCheck, wxCheck;
    private EditText amountInput;
    private TextView confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_pay_charge);
        // initViews runs before the lookups, and bindListeners must run after them because every
        // listener reads these fields. A subclass that overrides bindListeners should call super
        // to keep this wiring.
        initViews();
        webView = findViewById(R.id.web_pay_charge);
        amountInput = findViewById(R.id.edt_pay_charge_amount);
        alipayCheck = findViewById(R.id.check_pay_charge_alipay);
        wxCheck = findViewById(R.id.check_pay_charge_wx);
        confirmButton = findViewById(R.id.btn_pay_charge_confirm);
        bindListeners();
    }

    /**
     * Bind listeners.
     */
    protected void bindListeners() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "12.5" gives 12.5. Both "" and "abc" throw NumberFormatException and
                // give 0, which disables the button.
                try {
                    amount = Double.parseDouble(s.toString());
                } catch (NumberFormatException ne) {
                    // Not a number: treat as no amount.
                    amount = 0;
                }
                // Example: "-3" parses to -3, and clearing the text re-enters this watcher with
                // "", which sets amount to 0. The outer call then also sees 0 and disables the
                // button.
                if (amount < 0) {
                    amountInput.setText("");
                }

                if (amount > 0) {
                    confirmButton.setEnabled(alipayCheck.isChecked() || wxCheck.isChecked());
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        alipayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The other box is unchecked first, and its listener disables the button. The
                // enable check below runs afterwards, so this box decides the result. Example:
                // with wx checked and an amount of 10, tapping Alipay lets the wx listener disable
                // the button, then this listener enables it.
                if (isChecked && wxCheck.isChecked()) {
                    wxCheck.setChecked(false);
                }
                if (isChecked && amount > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                // The page reloads on every change, including unchecks and the nested call
                // triggered from the other box.
                webView.loadUrl("file:///android_asset/pay/pay.html");
            }
        });
        wxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This mirrors the Alipay listener: uncheck the other box first, so this box's
                // state sets the button last.
                if (isChecked && alipayCheck.isChecked()) {
                    alipayCheck.setChecked(false);
                }
                if (isChecked && amount > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                webView.loadUrl("file:///android_asset/pay/pay.html");
            }
        });

        confirmButton.setOnClickListener(this);
        // These row buttons only toggle their boxes, and toggling fires the check listeners above.
        findViewById(R.id.btn_pay_charge_alipay).setOnClickListener(this);
        findViewById(R.id.btn_pay_charge_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_pay_charge_confirm) {
            requestPayment();
        } else if (viewId == R.id.btn_pay_charge_alipay) {
            alipayCheck.setChecked(!alipayCheck.isChecked());
        } else if (viewId == R.id.btn_pay_charge_wx) {
            wxCheck.setChecked(!wxCheck.isChecked());
        }
    }

    /**
     * Resolve the current payment channel by check box's state.
     */
    private String resolvePayChannel() {
        // Returns "alipay" or "wx" when exactly one box is checked, and null when neither or both
        // are.
        String pay_channel = null;
        if (alipayCheck.isChecked() && !wxCheck.isChecked()) {
            pay_channel = "alipay";
        } else if (!alipayCheck.isChecked() && wxCheck.isChecked()) {
            pay_channel = "wx";
        }
        return pay_channel;
    }

    @Override
    protected final boolean isPayInputValid() {
        // The channel is checked before the amount, so when both are wrong only the channel toast
        // is shown.
        if (TextUtils.isEmpty(resolvePayChannel())) {
            ToastUtil.show(this, "请设置正确的支付渠道!");
            return false;
        }
        if (amount <= 0) {
            ToastUtil.show(this, "请输入充值金额！");
            return false;
        }
        return true;
    }

    @Override
    protected BaseCommand getPayCommand() {
        // The amount is passed as the raw double, and the channel is the plain name with no _wap
        // form.
        CreateRechargeOrderCommand payCommand = new CreateRechargeOrderCommand();
        payCommand.setAmount(amount);
        payCommand.setPayChannel(resolvePayChannel());
        return payCommand;
    }

    @Override
    protected final String getRequestUrl() {
        // The path is the same for every channel and amount.
        return "/recharge/create";
    }

    /**
     * 支付页被关闭（返回键）时调用，确认对话框随后显示
     */
    protected void onPayWebViewClosed() {
    }
}
