/*
 * Runs a payment screen where one order is settled by a mix of account balance, an optional point
 * deduction and a cash remainder paid through the alipay or wx rows. onCreate checks login and
 * parses the rule info and payment order passed as JSON intent extras. It then hides every row
 * that the rule flags or the pay-type rules do not allow. Edits flow through listeners into
 * setBalanceAmount and setPointAmount, which clamp inputs, then into distributeRemaining and
 * setCashAmount, which spread what is left over points and cash; the cash figure lives as a Double
 * tag on cashText. updateConfirmButton enables paying once the parts add up, and the overridden
 * hooks check limits, pick the channel string and build the command.
 */
package com.calvera.baseresource.common.pay.base;

import android.content.Intent;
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

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.R;
import com.calvera.baseresource.api.user.UserInfoRequester;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.common.pay.model.MultiPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import mrouter.core.Router;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 组合支付过程的基础支持类，内容包括布局初始化和支付规则校验
 */
public abstract class BaseMultiPayActivity extends BasePayActivity {
    /**
     * 用户账户余额
     */
    private double rmbBalance = 0;
    /**
     * 用户积分余额
     */
    private double pointBalance = 0;
    /**
     * 订单现金金额
     */
    private double orderAmount = 0;
    /**
     * 订单积分金额
     */
    private double pointAmount = 0;
    /**
     * 积分抵现比例
     */
    private double pointRate = 0;
    /**
     * 组合支付规则信息
     */
    private MultiPayInfo payInfo;
    /**
     * 传入的支付单
     */
    private PaymentOrder paymentOrder;
    /**
     * 支付渠道
     */
    private String payChannel;
    /**
     * 浮点格式化
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.00");
    /**
     * 现金支付容器
     */
    private View cashLayout;
    /**
     * 支付宝支付容器
     */
    private View alipayLayout;
    /**
     * 微信支付容器
     */
    private View wxpayLayout;
    /**
     * 余额抵扣容器
     */
    private View balanceLayout;
    /**
     * 积分抵扣容器
     */
    private View pointLayout;
    /**
     * 积分必用容器
     */
    private View pointRequiredLayout;

    /**
     * 余额抵扣输入
     */
    private EditText balanceEdit;
    /**
     * 积分抵扣输入
     */
    private EditText pointEdit;
    /**
     * 抵扣后现金
     */
    private TextView cashText;
    /**
     * 订单总额
     */
    private TextView amountText;
    /**
     * 余额抵扣金额
     */
    private TextView balanceText;
    /**
     * 积分抵现数量
     */
    private TextView pointCashText;
    /**
     * 积分余额数量和单位抵值
     */
    private TextView pointStatusText;
    /**
     * 账户可用资产简述
     */
    private TextView balanceStatusText;
    /**
     * 积分必须抵扣数量
     */
    private TextView pointRequiredText;
    /**
     * 积分必须抵扣简述
     */
    private TextView pointRequiredStatusText;
    /**
     * 支付单备注
     */
    private TextView remarkText;
    /**
     * 确认支付
     */
    private TextView confirmButton;
    /**
     * 账户余额选择
     */
    private CheckBox balanceCheckBox;
    /**
     * 积分选择
     */
    private CheckBox pointCheckBox;
    /**
     * 现金选择
     */
    private CheckBox cashCheckBox;
    /**
     * 支付宝和微信选择框
     */
    private CheckBox alipayCheckBox, wxpayCheckBox;
    /**
     * 同意协议
     */
    private CheckBox protocolCheckBox;
    /**
     * 支付组件
     */
    protected PayWebView payWebView;

    /**
     * Sets up the screen in a fixed order: login, balances, intent data, views, listeners,
     * visibility, then the first render. Each early exit shows a toast and finishes, so nothing
     * after it runs for an invalid order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a logged-out user never gets the layout inflated.
        if (!LoginUtils.isLogin(this)) {
            ToastUtil.show(this, "请先登录!");
            finish();
            return;
        }
        setContentView(R.layout.base_activity_multi_pay);
        initTitleBar();
        setTitle("支付详情");

        // Any break in the account chain leaves the balance at 0, and updateViews then disables
        // the balance row.
        try {
            rmbBalance = currentUser.getAccountRMB().getBalance().getAvaiableAmount();
        } catch (Exception e) {

        }
        try {
            pointBalance = currentUser.getAccountPoint().getBalance().getAvaiableAmount();
        } catch (Exception e) {

        }

        // 支付规则信息
        payInfo = JsonUtils.fromJson(getIntent().getStringExtra("multi_pay_info_data"), MultiPayInfo.class);
        // Both extras are JSON strings; a missing or unparseable one is treated like an absent
        // value and ends the screen.
        if (payInfo == null) {
            ToastUtil.show(this, "组合支付规则信息未知,无法支付!");
            finish();
            return;
        }

        // 支付单
        paymentOrder = JsonUtils.fromJson(getIntent().getStringExtra("payment_order_data"), PaymentOrder.class);
        if (paymentOrder == null) {
            ToastUtil.show(this, "没有支付单信息!");
            finish();
            return;
        }
        if (paymentOrder.getBusinessOrderType() == null) {
            ToastUtil.show(this, "支付单业务类型未知!");
            finish();
            return;
        }
        // Either amount may be absent and then stays 0; the order is still payable when only one
        // of them is positive.
        try {
            pointAmount = roundMoney(paymentOrder.getPointAmount().doubleValue());
        } catch (Exception e) {

        }
        try {
            orderAmount = roundMoney(paymentOrder.getAmount().doubleValue());
        } catch (Exception e) {

        }
        // Example: a cash amount of 0 with 200 required points passes this check, and the screen
        // then only needs those points.
        if (pointAmount <= 0 && orderAmount <= 0) {
            ToastUtil.show(this, "价格信息不合法!");
            finish();
            return;
        }

        // 定位视图
        payWebView = findViewById(R.id.pay_web);
        remarkText = findViewById(R.id.tv_pay_multi_remark);
        amountText = findViewById(R.id.tv_pay_multi_amount);

        balanceLayout = findViewById(R.id.btn_pay_multi_balance);
        balanceEdit = findViewById(R.id.edt_pay_multi_balance);
        balanceText = findViewById(R.id.tv_pay_multi_balance);
        balanceStatusText = findViewById(R.id.tv_pay_multi_balance_status);
        balanceCheckBox = findViewById(R.id.check_pay_multi_balance);

        pointLayout = findViewById(R.id.btn_pay_multi_point);
        pointEdit = findViewById(R.id.edt_pay_multi_point);
        pointCashText = findViewById(R.id.tv_pay_multi_Point);
        pointStatusText = findViewById(R.id.tv_pay_multi_point_status);
        pointCheckBox = findViewById(R.id.check_pay_multi_point);

        cashLayout = findViewById(R.id.btn_pay_multi_cash);
        cashText = findViewById(R.id.tv_pay_multi_cash);
        cashCheckBox = findViewById(R.id.check_pay_multi_cash);

        alipayLayout = findViewById(R.id.btn_pay_multi_alipay);
        alipayCheckBox = findViewById(R.id.check_pay_multi_alipay);

        wxpayLayout = findViewById(R.id.btn_pay_multi_wxpay);
        wxpayCheckBox = findViewById(R.id.check_pay_multi_wxpay);

        pointRequiredLayout = findViewById(R.id.btn_pay_multi_point_required);
        pointRequiredText = findViewById(R.id.tv_pay_multi_point_required);
        pointRequiredStatusText = findViewById(R.id.tv_pay_multi_point_required_status);

        confirmButton = findViewById(R.id.btn_pay_multi_confirm);
        protocolCheckBox = findViewById(R.id.check_pay_multi_protocol);
        // Must run after every findViewById above, because the listeners and their helpers read
        // these fields directly.
        bindListeners();

        // 视图可见性初始化
        boolean cash_pay = false;
        // A flag that cannot be read counts as false, so its row starts hidden.
        try {
            cash_pay = payInfo.getCash_pay();
        } catch (Exception e) {

        }
        boolean balance_pay = false;
        try {
            balance_pay = payInfo.getBalance_pay();
        } catch (Exception e) {

        }
        boolean point_pay = false;
        try {
            point_pay = payInfo.getPoint_pay();
        } catch (Exception e) {

        }
        setCashVisible(cash_pay);
        setBalanceVisible(balance_pay);
        setPointVisible(point_pay);
        // Required points form a separate fixed charge, apart from the optional point deduction
        // row.
        if (pointAmount > 0) {
            pointRequiredLayout.setVisibility(View.VISIBLE);
        } else {
            pointRequiredLayout.setVisibility(View.GONE);
        }

        // 先根据系统规则，初步过滤掉没有的支付渠道
        List<PayTypeRule> payTypeRules = getPayTypeRules(paymentOrder.getBusinessOrderType());
        // Without rules the screen is closed; with rules, the loop below can only hide rows, never
        // show ones the flags hid.
        if (payTypeRules == null) {
            ToastUtil.show(this, "无法支付!未获取到支付规则!");
            finish();
        } else {
            boolean containAlipay = false;
            boolean containWxpay = false;
            boolean containBalance = false;
            boolean containPoint = false;
            // Rules are merged per group: a group is allowed when any of its rules allows it.
            // Example: alipay with allow false and alipay_wap with allow true gives containAlipay
            // true, because a true value is never overwritten.
            for (int i = 0; i < payTypeRules.size(); i++) {
                PayTypeRule payTypeRule = payTypeRules.get(i);
                String payChannel = payTypeRule.getPayChannel();
                boolean allow = false;
                try {
                    allow = payTypeRule.getAllow();
                } catch (Exception e) {

                }
                switch (payChannel) {
                    case "alipay_wap":
                    case "alipay":
                        if (!containAlipay) {
                            containAlipay = allow;
                        }
                        break;
                    case "wx_wap":
                    case "wx":
                        if (!containWxpay) {
                            containWxpay = allow;
                        }
                        break;
                    case "balance":
                        if (!containBalance) {
                            containBalance = allow;
                        }
                        break;
                    case "point":
                        if (!containPoint) {
                            containPoint = allow;
                        }
                        break;
                    default:
                        break;
                }
            }
            // When alipay is not allowed its row is hidden, and cash is hidden too if the wx row
            // is already gone. Example: neither allowed leaves wx visible during this block, so
            // cash stays; the wx block then sees alipay gone and hides cash.
            if (!containAlipay) {
                if (containAlipay) {
                    setCashVisible(true);
                    alipayLayout.setVisibility(View.VISIBLE);
                } else {
                    if (wxpayLayout.getVisibility() == View.GONE) {
                        setCashVisible(false);
                    }
                    alipayLayout.setVisibility(View.GONE);
                }
            }
            if (!containWxpay) {
                if (containWxpay) {
                    setCashVisible(true);
                    wxpayLayout.setVisibility(View.VISIBLE);
                } else {
                    if (alipayLayout.getVisibility() == View.GONE) {
                        setCashVisible(false);
                    }
                    wxpayLayout.setVisibility(View.GONE);
                }
            }
            // A flag that payInfo turned on is turned off here if no rule allows the channel, so a
            // row shows only when both sources allow it.
            if (!containBalance) {
                setBalanceVisible(containBalance);
            }
            if (!containPoint) {
                setPointVisible(containPoint);
            }
            // With no point channel, the required points row is hidden as well, and
            // updateConfirmButton then ignores point shortfalls.
            if (!containPoint) {
                pointRequiredLayout.setVisibility(View.GONE);
            }
        }
        // Runs once everything is in place; onActivityResult calls it again after balances are
        // refreshed.
        updateViews();
    }

    /**
     * 更新界面信息
     */
    private void updateViews() {
        // Repaints labels and enabled states from the current fields, and may push a cash value
        // when cash is the only visible way to pay.
        remarkText.setText(paymentOrder.getRemark());
        String orderAmountDesc = "";
        // Example: an order of 30 with 200 required points reads "30.0元+200.0积分", since doubles
        // concatenate with one decimal; the cash part drops out when no cash, balance or point row
        // is visible.
        if (orderAmount > 0 && (cashLayout.getVisibility() == View.VISIBLE || balanceLayout.getVisibility() == View.VISIBLE || pointLayout.getVisibility() == View.VISIBLE)) {
            orderAmountDesc = orderAmount + "元";
        }
        String pointAmountDesc = "";
        if (pointAmount > 0 && pointRequiredLayout.getVisibility() == View.VISIBLE) {
            pointAmountDesc = pointAmount + "积分";
        }
        if (orderAmount > 0 && pointAmount > 0 && !TextUtils.isEmpty(orderAmountDesc) && !TextUtils.isEmpty(pointAmountDesc)) {
            orderAmountDesc += "+";
        }
        orderAmountDesc += pointAmountDesc;
        amountText.setText(orderAmountDesc);

        // Rows that are hidden get no state updates, and the edit box is enabled only while its
        // checkbox is checked.
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            // 非正常情况，无余额!
            if (rmbBalance <= 0) {
                balanceCheckBox.setEnabled(false);
                balanceEdit.setEnabled(false);
            } else {
                balanceCheckBox.setEnabled(true);
                if (balanceCheckBox.isChecked()) {
                    // 选中则可编辑
                    balanceEdit.setEnabled(true);
                } else {
                    // 未选中,不可编辑
                    balanceEdit.setEnabled(false);
                }
            }
            balanceStatusText.setText("可用心愿" + rmbBalance + "，1心愿=1元");
        }

        // Only points above the required amount can be deducted. Example: 300 points with 200
        // required leave 100, while exactly 200 disables the row.
        if (pointLayout.getVisibility() == View.VISIBLE) {
            // 非正常情况，无余额!
            if (pointBalance <= pointAmount) {
                pointCheckBox.setEnabled(false);
                pointEdit.setEnabled(false);
            } else {
                pointCheckBox.setEnabled(true);
                if (pointCheckBox.isChecked()) {
                    // 选中则可编辑
                    pointEdit.setEnabled(true);
                } else {
                    // 未选中,不可编辑
                    pointEdit.setEnabled(false);
                }
            }
            // A rate of zero or less makes checkPointRate finish the screen; a failure while
            // reading it does the same through the catch.
            try {
                pointRate = payInfo.getRate();
                if (!checkPointRate()) {
                    return;
                }
                // The rate is points per yuan, so "100积分=1元" means 100 points cover 1 yuan.
                pointStatusText.setText("可用积分" + (int) (pointBalance - pointAmount) + "，" + pointRate + "积分=1元");
            } catch (Exception e) {
                ToastUtil.show(this, "积分抵扣比例信息异常!");
                finish();
                return;
            }
        }

        // The status text warns when the balance cannot cover the required points, and
        // updateConfirmButton blocks paying in that case.
        if (pointRequiredLayout.getVisibility() == View.VISIBLE) {
            pointRequiredText.setText(((int) pointAmount) + "");
            if (pointBalance >= pointAmount) {
                pointRequiredStatusText.setText("积分" + ((int) pointBalance) + "，满足条件");
            } else {
                pointRequiredStatusText.setText("积分" + ((int) pointBalance) + "，积分不足，无法支付");
            }
        }

        // 如果仅现金支付可用，则自动填充现金金额
        if (cashLayout.getVisibility() == View.VISIBLE && cashLayout.isEnabled() && balanceLayout.getVisibility() == View.GONE && pointLayout.getVisibility() == View.GONE) {
            // With balance hidden, getBalanceInput returns 0, so the full order amount is passed
            // on to cash.
            distributeRemaining(getBalanceInput());
        }
    }

    /**
     * 绑定事件
     */
    protected void bindListeners() {
        // These three clicks go to onClick below, and the confirm button in turn reaches
        // requestPayment.
        findViewById(R.id.tv_pay_multi_charge).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btn_pay_multi_protocol).setOnClickListener(this);

        // Checking re-applies the typed balance, then spreads the rest over points and cash;
        // unchecking only clears the text and leaves the recalculation to the text watcher.
        balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    double inputAmount = BaseMultiPayActivity.this.getBalanceInput();
                    // Clearing the cash tag makes getCashInput return 0, so setPointAmount caps
                    // points against the whole order rather than the old cash figure.
                    BaseMultiPayActivity.this.cashText.setTag(null);
                    setBalanceAmount(inputAmount);
                    distributeRemaining(getBalanceInput());
                    updateConfirmButton();
                } else {
                    // Clearing the text fires the balance watcher, which recalculates with a
                    // balance of 0.
                    balanceEdit.setText("");
                }
                balanceEdit.setEnabled(isChecked);
            }
        });
        pointCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Mirrors the point text watcher: clamp the points, then work out what the
                    // remaining cash is.
                    int inputPoint = BaseMultiPayActivity.this.getPointInput();
                    BaseMultiPayActivity.this.cashText.setTag(null);
                    setPointAmount(inputPoint);
                    inputPoint = getPointInput();
                    // 积分比例合法时才分配剩余金额
                    if (checkPointRate()) {
                        // Points are converted to yuan by dividing by the rate. Example: 30 yuan
                        // with 500 points at 100 per yuan leaves 25.
                        double amount = orderAmount - inputPoint / pointRate;
                        double input = 0;
                        if (balanceLayout.getVisibility() == View.VISIBLE && balanceCheckBox.isChecked()) {
                            // The balance is cut to fit the remainder only when it exceeds it or
                            // is empty. Example: with 25 left, a balance of 40 becomes 25, while
                            // 10 stays 10 and cash then gets 15.
                            if (amount < getBalanceInput() || getBalanceInput() == 0) {
                                setBalanceAmount(amount);
                            }
                            input = getBalanceInput();
                        }
                        amount = amount - input;
                        if (cashLayout.getVisibility() == View.VISIBLE) {
                            setCashAmount(amount);
                        }
                    }
                    updateConfirmButton();
                } else {
                    pointEdit.setText("");
                }
                pointEdit.setEnabled(isChecked);
            }
        });
        cashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking cash clears both channel choices and disables their rows, so no
                // third-party channel can remain selected without cash.
                if (!isChecked) {
                    alipayCheckBox.setChecked(false);
                    wxpayCheckBox.setChecked(false);
                }
                alipayLayout.setEnabled(isChecked);
                wxpayLayout.setEnabled(isChecked);
                // 已输入余额和积分,还欠账则显示还要付款的金额
                if (isChecked) {
                    // The cash shown is the order less the balance and the point value in yuan.
                    double amount = orderAmount - getBalanceInput() - getPointCashValue();
                    setCashAmount(amount);
                } else {
                    // 清除标志，已是取消选择状态
                    BaseMultiPayActivity.this.cashText.setTag(null);
                    double inputAmount = getBalanceInput();
                    cashText.setTag(null);
                    // This path ends in setCashAmount, which checks cash again whenever a positive
                    // amount remains, so cash stays unchecked only when balance and points cover
                    // the whole order.
                    setBalanceAmount(inputAmount);
                    distributeRemaining(getBalanceInput());
                    updateConfirmButton();
                }
            }
        });
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps alipay and wx mutually exclusive; either toggle, checked or not, reloads
                // the local pay page in the web view.
                if (isChecked) {
                    wxpayCheckBox.setChecked(false);
                }
                if (payWebView != null) {
                    payWebView.loadUrl("file:///android_asset/pay/pay.html");
                }
            }
        });
        wxpayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayCheckBox.setChecked(false);
                }
                if (payWebView != null) {
                    payWebView.loadUrl("file:///android_asset/pay/pay.html");
                }
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Accepting or revoking the protocol only changes whether confirm is enabled.
                updateConfirmButton();
            }
        });

        balanceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只能输入两位小数
                String string = s.toString();
                int index = string.indexOf(".");
                int length = string.length();
                // Keeps at most two decimals by deleting the third one. Example: typing "12.345"
                // gives index 2 and three decimals, so "5" at position 5 is removed; setText then
                // calls this watcher again with "12.34".
                if (index >= 0 && (length - index - 1) > 2) {
                    s.delete(index + 3, index + 4);
                    balanceEdit.setText(s);
                } else {
                    // The same recalculation as checking the balance box, run on every valid edit.
                    double inputAmount = getBalanceInput();
                    BaseMultiPayActivity.this.cashText.setTag(null);
                    setBalanceAmount(inputAmount);
                    distributeRemaining(getBalanceInput());
                    updateConfirmButton();
                }
            }
        });
        pointEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same steps as checking the point box, so typing points updates balance
                // and cash at once.
                int inputPoint = getPointInput();
                BaseMultiPayActivity.this.cashText.setTag(null);
                setPointAmount(inputPoint);
                inputPoint = getPointInput();
                // 积分比例合法时才分配剩余金额
                if (checkPointRate()) {
                    double amount = orderAmount - inputPoint / pointRate;
                    double input = 0;
                    if (balanceLayout.getVisibility() == View.VISIBLE && balanceCheckBox.isChecked()) {
                        if (amount < getBalanceInput() || getBalanceInput() == 0) {
                            setBalanceAmount(amount);
                        }
                        input = getBalanceInput();
                    }
                    amount = amount - input;
                    if (cashLayout.getVisibility() == View.VISIBLE) {
                        setCashAmount(amount);
                    }
                }
                updateConfirmButton();
            }
        });
    }

    /**
     * 输入余额抵扣,合法值在0-账户金额范围,范围以外直接取零;不能大于订单金额
     * 金额大于零则自动选中
     *
     * @param inputAmount 输入金额
     */
    private void setBalanceAmount(double inputAmount) {
        // Clamps the entered balance first to [0, account balance] and then to the order amount.
        // Example: account 50, order 30, input 80 becomes 50 and then 30.
        double correctAmount = inputAmount;
        double balanceAmount = rmbBalance;
        if (correctAmount < 0) {
            correctAmount = 0;
        } else if (correctAmount > balanceAmount) {
            if (balanceAmount > 0) {
                correctAmount = balanceAmount;
            } else {
                correctAmount = 0;
            }
        }
        // 不能大于订单金额
        if (correctAmount > orderAmount) {
            correctAmount = orderAmount;
        }
        // setText calls the balance watcher again, so the text is written only when it differs;
        // this stops the watcher and this method from calling each other endlessly.
        if (correctAmount <= 0) {
            if (getBalanceInput() != 0) {
                balanceEdit.setText("");
            }
        } else {
            // A positive amount checks the box, and that runs the checkbox listener if it was
            // unchecked.
            if (getBalanceInput() != correctAmount) {
                balanceEdit.setText(String.valueOf(correctAmount));
            }
            if (!balanceCheckBox.isChecked()) {
                balanceCheckBox.setChecked(true);
            }
        }
        balanceEdit.setSelection(balanceEdit.getText().length());
        // The label shows the clamped value even when the edit box was left empty.
        balanceText.setText("￥" + correctAmount + "元");
    }

    /**
     * 输入积分，合法范围为0-剩余积分，范围以外直接取零；不能大于订单积分抵现
     * 积分大于零则自动选中
     *
     * @param inputPoint 输入的积分
     */
    private void setPointAmount(int inputPoint) {
        // The first cap is the points left after the required ones. Example: balance 1000 with 200
        // required gives at most 800, and a negative input becomes 0.
        int correctAmount = inputPoint;
        int maxPoints = (int) (pointBalance - this.pointAmount);
        if (correctAmount < 0) {
            correctAmount = 0;
        } else if (correctAmount > maxPoints) {
            if (maxPoints > 0) {
                correctAmount = maxPoints;
            } else {
                correctAmount = 0;
            }
        }
        // The second cap is the yuan not paid in cash, turned into points. Example: order 5, cash
        // 0, rate 100 gives at most 500; it is skipped while the rate is not positive.
        double nonCashAmount = orderAmount - getCashInput();
        maxPoints = (int) (nonCashAmount * pointRate);
        if (correctAmount > maxPoints && pointRate > 0) {
            correctAmount = maxPoints;
        }
        if (correctAmount <= 0) {
            if (getPointInput() != 0) {
                pointEdit.setText("");
            }
        } else {
            if (getPointInput() != correctAmount) {
                pointEdit.setText(String.valueOf(correctAmount));
            }
            if (!pointCheckBox.isChecked()) {
                pointCheckBox.setChecked(true);
            }
        }
        pointEdit.setSelection(pointEdit.getText().length());
        // Reads the value back from the edit box, so the label matches what was finally written.
        // Example: 250 points at 100 per yuan shows "￥2.5元".
        double correctInput = getPointCashValue();
        pointCashText.setText("￥" + correctInput + "元");
    }

    /**
     * 设置抵扣后现金值
     *
     * @param inputAmount 现金输入值
     */
    private void setCashAmount(double inputAmount) {
        // A zero or negative remainder disables and unchecks cash and is shown as 0; a positive
        // one enables and checks it.
        double correctAmount = inputAmount;
        if (correctAmount <= 0) {
            cashCheckBox.setEnabled(false);
            cashCheckBox.setChecked(false);
            correctAmount = 0;
        } else {
            cashCheckBox.setEnabled(true);
            cashCheckBox.setChecked(true);
        }
        // Channel choices are cleared whenever cash ends up unchecked, so a stale channel cannot
        // outlive its cash row.
        if (!cashCheckBox.isChecked()) {
            alipayCheckBox.setChecked(false);
            wxpayCheckBox.setChecked(false);
        }
        wxpayCheckBox.setEnabled(cashCheckBox.isChecked());
        alipayCheckBox.setEnabled(cashCheckBox.isChecked());
        cashText.setText(decimalFormat.format(correctAmount) + "元");
        // The tag is the only store of the cash amount; getCashInput reads it and the listeners
        // null it before recalculating.
        cashText.setTag(correctAmount);
        updateConfirmButton();
    }

    /**
     * 更新支付按钮可用状态
     */
    private void updateConfirmButton() {
        // The point part is counted in yuan, so the three parts are added in the same unit as
        // orderAmount.
        double balanceValue = getBalanceInput();
        double pointValue = getPointCashValue();
        double cashValue = getCashInput();
        // Confirm needs the protocol accepted and the three parts adding up to the cash total, in
        // whole fen.
        boolean enable = protocolCheckBox.isChecked() && Math.round((balanceValue + pointValue + cashValue) * 100) == Math.round(orderAmount * 100);
        // Required points the user cannot cover block paying even when the amounts add up.
        if (pointBalance < pointAmount && pointRequiredLayout.getVisibility() == View.VISIBLE) {
            enable = false;
        }
        confirmButton.setEnabled(enable);
    }

    /**
     * 将剩余金额依次分配给积分抵扣和现金支付
     *
     * @param alreadyCost 已经被分配的金额
     */
    private void distributeRemaining(double alreadyCost) {
        // Points come first: they are set to cover the remainder only when the current value
        // exceeds it or is zero. Example: order 30, balance 10, rate 100 and empty points asks for
        // 2000 points, which setPointAmount may clamp; cash gets whatever is still left.
        double remaining = orderAmount - alreadyCost;
        double point = 0;
        if (pointLayout.getVisibility() == View.VISIBLE && pointCheckBox.isChecked()) {
            // 积分比例错乱则停止
            if (!checkPointRate()) {
                return;
            }
            if (remaining < getPointCashValue() || getPointCashValue() == 0) {
                setPointAmount((int) (pointRate * remaining));
            }
            point = getPointCashValue();
        }
        remaining -= point;
        if (cashLayout.getVisibility() == View.VISIBLE) {
            setCashAmount(remaining);
        }
    }

    /**
     * 校验置换比例合法性
     *
     * @return true 校验通过
     */
    private boolean checkPointRate() {
        // The negated test also rejects NaN, which a plain "<= 0" check would let through.
        if (!(pointRate > 0)) {
            ToastUtil.show(this, "积分抵扣比例需大于0");
            finish();
            return false;
        }
        return true;
    }

    /**
     * 计算积分抵值
     *
     * @return 抵值，正常值，元
     */
    private double getPointCashValue() {
        // Returns yuan for the typed points, or 0 when the rate is not positive or the point row
        // is hidden.
        double rate = pointRate;
        try {
            if (rate <= 0) {
                return 0;
            }
            double value = getPointInput() / pointRate;
            decimalFormat.format(value);
            return value;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 获取输入积分，积分抵扣不可见或输入非法时为零
     *
     * @return 输入值
     */
    private int getPointInput() {
        try {
            // Empty text or a decimal makes parseInt throw, which is caught and read as 0.
            if (pointLayout.getVisibility() == View.VISIBLE) {
                return Integer.parseInt(pointEdit.getText().toString());
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 获取输入余额抵扣，余额抵扣不可见或输入非法时为零
     *
     * @return 输入值，元
     */
    private double getBalanceInput() {
        double correctAmount = 0;
        // Unparseable text, including an empty box, reads as 0.
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            try {
                correctAmount = Double.parseDouble(balanceEdit.getText().toString());
            } catch (NumberFormatException e) {
            }
        }
        return roundMoney(correctAmount);
    }

    /**
     * 获取抵扣后现金值
     *
     * @return 现金值，元
     */
    private double getCashInput() {
        double correctAmount = 0;
        if (cashLayout.getVisibility() == View.VISIBLE) {
            try {
                // A null tag makes the Double unboxing throw, which is caught, so a cleared tag
                // reads as 0.
                correctAmount = (Double) cashText.getTag();
            } catch (Exception e) {

            }
        }
        return roundMoney(correctAmount);
    }

    /**
     * 格式化金额，返回原值
     *
     * @param amount 金额
     * @return 金额
     */
    private double roundMoney(double amount) {
        // The amount comes back exactly as given, so callers work with raw doubles;
        // updateConfirmButton compares totals in whole fen.
        decimalFormat.format(amount);
        return amount;
    }

    /**
     * 设置现金支付是否显示
     *
     * @param visible true 可见
     */
    private void setCashVisible(boolean visible) {
        cashLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置账户余额是否显示
     *
     * @param visible true 可见
     */
    private void setBalanceVisible(boolean visible) {
        balanceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置积分抵扣是否显示
     *
     * @param visible true 可见
     */
    private void setPointVisible(boolean visible) {
        pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the ids below are the ones bindListeners registered.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_pay_multi_charge) {
            // Request code 22 is the one onActivityResult watches for to refresh balances after a
            // recharge.
            RechargeNavigator.toRecharge(BaseMultiPayActivity.this, 22);
        } else if (id == R.id.btn_pay_multi_protocol) {
            Router.getInstance().open(AppConstants.PAY_PROTOCOL, null);
        } else if (id == R.id.btn_pay_multi_confirm) {
            requestPayment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted, so balances are reloaded even when the recharge screen is
        // cancelled.
        if (requestCode == 22) {
            UserInfoRequester.requestUserInfo(BaseMultiPayActivity.this, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // The refreshed user replaces currentUser, and each balance keeps its old
                    // value if its chain cannot be read.
                    currentUser = jsonResultO.getObject(User.class);
                    try {
                        rmbBalance = BaseMultiPayActivity.this.currentUser.getAccountRMB().getBalance().getAvaiableAmount();
                    } catch (Exception e) {

                    }
                    try {
                        pointBalance = currentUser.getAccountPoint().getBalance().getAvaiableAmount();
                    } catch (Exception e) {

                    }
                    // Only labels and enabled states are redrawn; amounts already typed are left
                    // as they were.
                    updateViews();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    ToastUtil.show(BaseMultiPayActivity.this, resultO.getMessage());
                }
            });
        }
    }

    @Override
    protected final boolean isPayInputValid() {

        // 1.校验余额使用限制流程
        String balanceLimit = payInfo.getBalance_limit();
        double balanceValue = 0;
        try {
            balanceValue = payInfo.getBalance_value();
        } catch (Exception e) {

        }

        // Example: limit "min" with value 5 rejects a balance of 3 with a toast and returns false
        // before the later checks run.
        if (TextUtils.equals(balanceLimit, "min")) {
            if (getBalanceInput() < balanceValue) {
                ToastUtil.show(this, "需至少抵扣" + balanceValue + "心愿");
                return false;
            }
        } else if (TextUtils.equals(balanceLimit, "max")) {
            if (getBalanceInput() > balanceValue) {
                ToastUtil.show(this, "最多抵扣" + balanceValue + "心愿");
                return false;
            }
        }

        // 2.校验积分使用限制流程
        String pointLimit = payInfo.getPoint_limit();
        double pointValue = 0;
        try {
            pointValue = payInfo.getPoint_value();
        } catch (Exception e) {

        }

        // Point limits compare whole points, and the message drops the fraction of the value.
        if (TextUtils.equals(pointLimit, "min")) {
            if (getPointInput() < pointValue) {
                ToastUtil.show(this, "需至少抵扣" + (int) pointValue + "积分");
                return false;
            }
        } else if (TextUtils.equals(pointLimit, "max")) {
            if (getPointInput() > pointValue) {
                ToastUtil.show(this, "最多抵扣" + (int) pointValue + "积分");
                return false;
            }
        }

        // 3.校验现金使用限制流程
        String cashLimit = payInfo.getCash_limit();
        double cashValue = 0;
        try {
            cashValue = payInfo.getCash_value();
        } catch (Exception e) {

        }

        if (TextUtils.equals(cashLimit, "min")) {
            if (getCashInput() < cashValue) {
                ToastUtil.show(this, "需至少支付" + cashValue + "元现金");
                return false;
            }
        } else if (TextUtils.equals(cashLimit, "max")) {
            if (getCashInput() > cashValue) {
                ToastUtil.show(this, "最多支付" + cashValue + "元现金");
                return false;
            }
        }

        // 4.校验支付渠道使用限制流程
        payChannel = null;
        // The channel name joins the cash channel with balance and point when their boxes are
        // checked, testing the three-way mix first. Example: cash, alipay and balance checked with
        // points unchecked gives "alipay_balance".
        if (cashCheckBox.isChecked() && pointCheckBox.isChecked() && balanceCheckBox.isChecked()) {
            if (alipayCheckBox.isChecked() && alipayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_balance_point";
            } else if (wxpayCheckBox.isChecked() && wxpayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "wx_balance_point";
            }
        } else if (cashCheckBox.isChecked() && pointCheckBox.isChecked()) {
            if (alipayCheckBox.isChecked() && alipayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_point";
            } else if (wxpayCheckBox.isChecked() && wxpayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "wx_point";
            }
        } else if (cashCheckBox.isChecked() && balanceCheckBox.isChecked()) {
            if (alipayCheckBox.isChecked() && alipayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_balance";
            } else if (wxpayCheckBox.isChecked() && wxpayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "wx_balance";
            }
        } else if (pointCheckBox.isChecked() && balanceCheckBox.isChecked()) {
            // Balance plus points needs no third-party channel, because cash is unchecked in this
            // branch.
            payChannel = "balance_point";
        } else if (cashCheckBox.isChecked()) {
            if (alipayCheckBox.isChecked() && alipayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "alipay";
            } else if (wxpayCheckBox.isChecked() && wxpayLayout.getVisibility() == View.VISIBLE) {
                payChannel = "wx";
            }
        } else if (pointCheckBox.isChecked()) {
            payChannel = "point";
        } else if (balanceCheckBox.isChecked()) {
            payChannel = "balance";
        }
        // A checked cash box with no alipay or wx chosen lands here, so the user is asked to pick
        // one.
        if (TextUtils.isEmpty(payChannel)) {
            if (cashCheckBox.isChecked()) {
                ToastUtil.show(this, "请选择第三方现金支付渠道!");
            } else {
                ToastUtil.show(this, "支付渠道异常!");
            }
            return false;
        }
        return true;
    }

    @Override
    protected BaseCommand getPayCommand() {
        // Sends the amounts read from the views together with the payChannel that isPayInputValid
        // last stored, so that check has to run first.
        MultiPayCommand multiPayCommand = applyOrderId(new MultiPayCommand(), paymentOrder);
        multiPayCommand.setAmount(getCashInput());
        multiPayCommand.setBalance(getBalanceInput());
        // The required points are added to the optional ones. Example: 300 typed plus 200 required
        // sends 500.
        multiPayCommand.setPointAmount(getPointInput() + pointAmount);
        multiPayCommand.setPayChannel(payChannel);
        multiPayCommand.setMultiPay(true);
        return multiPayCommand;
    }

    @Override
    protected final String getRequestUrl() {
        // An empty path closes the screen and returns null.
        String payPath = getPayPath(paymentOrder.getBusinessOrderType());
        if (TextUtils.isEmpty(payPath)) {
            ToastUtil.show(this, "支付业务不明确!");
            finish();
            return null;
        }
        return payPath;
    }
}
