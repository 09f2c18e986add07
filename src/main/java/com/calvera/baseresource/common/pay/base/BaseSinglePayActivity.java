/*
 * Shows a payment screen for a single order that arrives as JSON in the intent extra
 * "payment_order_data", and lets the user pick one channel before paying. onCreate parses and
 * checks the order, binds views and click listeners, then calls loadPayRules, which shows channel
 * rows by the business's rules and the order's cash and point amounts. Tapping a row stores the
 * channel in payChannel, and updateChannelSelection mirrors it in the checkboxes and the confirm
 * button, which the protocol checkbox can also disable. Confirming calls requestPayment, after a
 * dialog for balance or point; the overrides below give the parent class the check, address and
 * command built from the current order and channel.
 */
package com.calvera.baseresource.common.pay.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.NumberFormatUtils;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import com.calvera.baseresource.view.dialog.ConfirmDialogs;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;

import mrouter.core.Router;

import java.util.List;

/**
 * base single pay activity
 */

public abstract class BaseSinglePayActivity extends BasePayActivity {


    /**
     * Loaded with the bundled local pay page whenever the WeChat or Alipay channel becomes
     * selected; it is null if the layout lacks the view, which updateChannelSelection checks.
     */
    protected PayWebView payWebView;
    /**
     * 支付宝支付
     */
    private CheckBox aliPayCheckBox;
    /**
     * 银联支付
     */
    private CheckBox ynPayCheckBox;
    /**
     * 微信支付
     */
    private CheckBox wxPayCheckBox;

    /**
     * 余额支付
     */
    private CheckBox balancePayCheckBox;

    /**
     * 点击确认支付按钮
     */
    private TextView sureButton;

    /**
     * 课程名称
     */
    private TextView courseNameText;

    /**
     * 价格
     */
    private TextView coursePriceText;
    /**
     * 分割点
     */
    private TextView coursePriceDividerText;
    /**
     * 积分价格
     */
    private TextView pricePointText;
    /**
     * 支付宝支付选项
     */
    private LinearLayout aliPayLayout;

    /**
     * 银联支付选项
     */
    private LinearLayout ylPayLayout;

    /**
     * 微信支付选项
     */
    private LinearLayout wxPayLayout;

    /**
     * 余额支付选项
     */
    private LinearLayout balancePayLayout;

    /**
     * 积分支付选项
     */
    private LinearLayout pointPayLayout;

    /**
     * 积分支付
     */
    private CheckBox pointPayCheckBox;

    private CheckBox protocolCheckBox;
    private TextView protocolText;
    /**
     * Starts true, so the protocol box blocks the confirm button only after the user unchecks it;
     * the box's listener keeps this in step.
     */
    boolean protocolChecked = true;


    /**
     * Set once in onCreate and non-null after its checks pass; the methods below dereference it
     * without checking again.
     */
    private PaymentOrder paymentOrder;

    /**
     * 支付渠道
     */
    String payChannel;
    /**
     * 是否允许支付
     */
    private boolean payAllowed = false;
    /**
     * 是否允许积分支付
     */
    private boolean pointAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_single_pay);
        initViews();
        // 设置标题栏内容
        setTitle("支付详情");
        // The order is parsed and checked before any view is bound, so a missing order or business
        // type closes the screen without loading rules.
        String paymentOrderJson = getIntent().getStringExtra("payment_order_data");

        paymentOrder = JsonUtils.fromJson(paymentOrderJson, PaymentOrder.class);
        if (paymentOrder == null) {
            ToastUtil.show(BaseSinglePayActivity.this, "没有支付单信息!");
            finish();
            return;
        }

        if (paymentOrder.getBusinessOrderType() == null) {
            ToastUtil.show(BaseSinglePayActivity.this, "支付单业务类型未知!");
            finish();
            return;
        }

        payWebView = findViewById(R.id.pay_web);
        aliPayCheckBox = findViewById(R.id.ivAliPay);
        ynPayCheckBox = findViewById(R.id.ivYnPay);
        wxPayCheckBox = findViewById(R.id.ivWxPay);
        balancePayCheckBox = findViewById(R.id.ivBalancePay);
        pointPayCheckBox = findViewById(R.id.ivPointPay);

        sureButton = findViewById(R.id.tvBtnSure);
        courseNameText = findViewById(R.id.tvCourseName);
        coursePriceText = findViewById(R.id.tvCoursePrice);
        coursePriceDividerText = findViewById(R.id.tvCoursePriceDivider);
        pricePointText = findViewById(R.id.tvCoursePricePoint);
        aliPayLayout = findViewById(R.id.llAliPay);
        ylPayLayout = findViewById(R.id.llYlPay);
        // The UnionPay row is always hidden; loadPayRules has no "upacp" case, so no rule shows it
        // again.
        ylPayLayout.setVisibility(View.GONE);
        wxPayLayout = findViewById(R.id.llWxPay);
        balancePayLayout = findViewById(R.id.llBalancePay);
        pointPayLayout = findViewById(R.id.llPointPay);

        aliPayLayout.setOnClickListener(this);
        ylPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        balancePayLayout.setOnClickListener(this);
        pointPayLayout.setOnClickListener(this);

        sureButton.setOnClickListener(this);
        protocolCheckBox = findViewById(R.id.check_pay_protocol);
        protocolText = findViewById(R.id.tv_pay_protocol);
        protocolText.setOnClickListener(this);
        // checkbox listener
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reapplies the current channel so the button follows the protocol box; while no
                // channel is chosen, updateChannelSelection returns early and the button keeps its
                // state.
                protocolChecked = isChecked;
                updateChannelSelection(payChannel);
            }
        });

        // Subclass hook, run after all views and listeners are bound but before the rules decide
        // which rows are visible.
        bindListeners();

        // 加载支付方式
        loadPayRules();
    }

    /**
     * 绑定事件（子类的支付页回调）
     */
    protected void bindListeners() {
    }

    /**
     * Clears all five boxes first so at most one stays checked, then checks the box for the
     * channel and enables the button, or disables it for an unknown channel. The protocol check
     * runs last and can override that. Example: "wx_wap" with the protocol unchecked checks the
     * WeChat box, enables and then disables the button, and loads the web page.
     */
    final void updateChannelSelection(String channel) {
        aliPayCheckBox.setChecked(false);
        wxPayCheckBox.setChecked(false);
        ynPayCheckBox.setChecked(false);
        balancePayCheckBox.setChecked(false);
        pointPayCheckBox.setChecked(false);
        if (channel == null) {
            return;
        }

        switch (channel) {
            case "upacp":
                ynPayCheckBox.setChecked(true);
                sureButton.setEnabled(true);
                break;

            case "alipay_wap":
                aliPayCheckBox.setChecked(true);
                sureButton.setEnabled(true);
                break;

            case "wx_wap":
                wxPayCheckBox.setChecked(true);
                sureButton.setEnabled(true);
                break;
            case "balance":
                balancePayCheckBox.setChecked(true);
                sureButton.setEnabled(true);
                break;

            case "point":
                pointPayCheckBox.setChecked(true);
                sureButton.setEnabled(true);
                break;
            default:
                sureButton.setEnabled(false);
                break;
        }

        // Only the two wap channels need the web page; balance, point and UnionPay skip it.
        if (wxPayCheckBox.isChecked() || aliPayCheckBox.isChecked()) {
            //显示webview
            if (this.payWebView != null) {
                this.payWebView.loadUrl("file:///android_asset/pay/pay.html");
            }
        }

        if (!protocolChecked) {
            sureButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for every view.
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.tvBtnSure) {
            /*
             * sureButton
             */
            if (TextUtils.equals(payChannel, "balance") || TextUtils.equals(payChannel, "point")) {
                String message = "点击确认使用心愿付款?";
                if (TextUtils.equals(payChannel, "point")) {
                    message = "点击确认使用积分付款?";
                }
                ConfirmDialogs.show(this, message,
                        new SimpleDialogFragment.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                requestPayment();
                            }
                            @Override
                            public void onCancel() {
                                ToastUtil.show(BaseSinglePayActivity.this, "您取消了支付!");
                            }
                        });
            } else {
                requestPayment();
            }

        } else if (id == R.id.llAliPay) {
            /*
             * ali pay
             */
            // 支付宝支付
            payChannel = "alipay_wap";
            // Each row click stores the channel and then refreshes the boxes and button from it.
            updateChannelSelection(payChannel);

        } else if (id == R.id.llYlPay) {

            payChannel = "upacp";
            updateChannelSelection(payChannel);

        } else if (id == R.id.llWxPay) {
            /*
             * wx pay
             */

            payChannel = "wx_wap";
            updateChannelSelection(payChannel);

        } else if (id == R.id.llBalancePay) {
            /*
             * balance pay
             */
            payChannel = "balance";
            updateChannelSelection(payChannel);

        } else if (id == R.id.llPointPay) {
            /*
             * point pay
             */
            payChannel = "point";
            updateChannelSelection(payChannel);


        } else if (id == R.id.tv_pay_protocol) {
            // to protocol activity
            Router.getInstance().open(AppConstants.PAY_PROTOCOL_PATH, null);
        }
    }


    @Override
    protected final boolean isPayInputValid() {
        // Calling getRequestUrl here also runs its own toast and finish when the path is empty,
        // before this branch shows its toast.
        boolean result = true;
        // An unclear business closes the screen; a missing channel leaves it open for the choice.
        if (TextUtils.isEmpty(getRequestUrl())) {
            ToastUtil.show(this, "支付业务不明确!");
            finish();
            result = false;
        } else if (TextUtils.isEmpty(payChannel)) {
            ToastUtil.show(this, "请选择支付渠道!");
            result = false;
        }
        return result;
    }

    @Override
    protected BaseCommand getPayCommand() {
        // The parent's applyOrderId fills the order fields; the channel is set afterwards from the
        // current selection, which isPayInputValid requires to be non-empty.
        CommonPayCommand command = applyOrderId(new CommonPayCommand(), paymentOrder);
        command.setPayChannel(payChannel);
        return command;
    }

    /**
     * 获取支付地址
     */
    @Override
    protected final String getRequestUrl() {

        // getPayPath maps the order's business type to a request path; an empty result closes the
        // screen and is returned as null.
        String payUrl = getPayPath(paymentOrder.getBusinessOrderType());
        if (TextUtils.isEmpty(payUrl)) {
            ToastUtil.show(BaseSinglePayActivity.this, "支付业务不明确!");
            finish();
            payUrl = null;
        }
        return payUrl;
    }

    /**
     * 加载支付业务的支付方式
     */
    public void loadPayRules() {
        // A null list closes the screen, but finish does not stop this method, so the name and
        // price texts below are still filled.
        List<PayTypeRule> payRuleList = getPayTypeRules(paymentOrder.getBusinessOrderType());
        if (payRuleList == null) {
            ToastUtil.show(BaseSinglePayActivity.this, "无法支付!未获取到支付规则!");
            finish();
        } else {
            for (int i = 0; i < payRuleList.size(); i++) {
                PayTypeRule payRule = payRuleList.get(i);
                String channel = payRule.getPayChannel();
                int visibility = View.VISIBLE;
                // Any exception while reading the allow flag hides the row, the same as a
                // disallowed rule.
                try {

                    if (payRule.getAllow()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    visibility = View.GONE;
                }

                // The wap and plain channel names share one row; channels without a case leave
                // every row unchanged.
                switch (channel) {
                    case "alipay_wap":
                    case "alipay":
                        aliPayLayout.setVisibility(visibility);
                        // payAllowed latches: once any cash channel is visible it stays true, even
                        // if a later rule hides another row. Example: alipay allowed then wx
                        // disallowed leaves payAllowed true.
                        payAllowed = payAllowed ? payAllowed : visibility == View.VISIBLE;
                        break;

                    case "wx_wap":
                    case "wx":
                        wxPayLayout.setVisibility(visibility);
                        payAllowed = payAllowed ? payAllowed : visibility == View.VISIBLE;
                        break;
                    case "balance":
                        balancePayLayout.setVisibility(visibility);
                        payAllowed = payAllowed ? payAllowed : visibility == View.VISIBLE;
                        break;

                    case "point":
                        pointPayLayout.setVisibility(visibility);
                        // pointAllowed tracks only the point rule, separately from the cash
                        // channels.
                        pointAllowed = pointAllowed ? pointAllowed : visibility == View.VISIBLE;
                        break;
                }
            }


            double pointAmount = 0D;
            double amount = 0D;
            // A null amount counts as zero here, so an order with neither amount set closes the
            // screen.
            pointAmount = paymentOrder.getPointAmount() != null ? paymentOrder.getPointAmount() : 0D;
            amount = paymentOrder.getAmount() != null ? paymentOrder.getAmount() : 0D;

            if (pointAmount <= 0D && amount <= 0D) {
                finish();
            } else {
                // A rule can allow a row that the amounts then hide; the amount check runs after
                // the rules, so it takes effect.
                if (pointAmount <= 0D) { // hidden point pay
                    pointPayLayout.setVisibility(View.GONE);
                }

                // payAllowed is not reset here, but the price text below also needs amount above
                // zero, so it stays hidden.
                if (amount <= 0D) { // hidden other payment
                    aliPayLayout.setVisibility(View.GONE);
                    wxPayLayout.setVisibility(View.GONE);
                    balancePayLayout.setVisibility(View.GONE);
                }
            }

        }

        // 加载扩展课程信息
        courseNameText.setText(paymentOrder.getRemark());

        // Read again for display; a failed read, such as unboxing a null, is ignored and the value
        // stays 0.
        double amount = 0.0D, pointAmount = 0.0D;
        try {
            amount = paymentOrder.getAmount();
        } catch (Exception e) {
        }

        try {
            pointAmount = paymentOrder.getPointAmount();
        } catch (Exception e) {
        }
        // Cash is shown with the yuan suffix and points with the points suffix, both run through
        // NumberFormatUtils.
        String amountText = NumberFormatUtils.format(amount) + "元";
        String pointText = NumberFormatUtils.format(pointAmount) + "积分";

        // price text
        coursePriceText.setText(amountText);
        pricePointText.setText(pointText);

        //hidden
        if (payAllowed && amount > 0) {
            coursePriceText.setVisibility(View.VISIBLE);
        } else {
            coursePriceText.setVisibility(View.GONE);
        }

        if (pointAllowed && pointAmount > 0) {
            pricePointText.setVisibility(View.VISIBLE);
        } else {
            pricePointText.setVisibility(View.GONE);
        }

        // The divider appears only when both the cash and point prices are visible.
        if (pointAllowed && payAllowed && pointAmount > 0 && amount > 0) {
            coursePriceDividerText.setVisibility(View.VISIBLE);
        } else {
            coursePriceDividerText.setVisibility(View.GONE);
        }

        // For the "honoraria" business type the point row is hidden whatever the rules and amounts
        // said.
        if (TextUtils.equals("honoraria", paymentOrder.getBusinessOrderType())) {
            pointPayLayout.setVisibility(View.GONE);
        }
    }


}
