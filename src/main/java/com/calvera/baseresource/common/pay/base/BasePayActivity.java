/*
 * Runs a payment flow for subclasses. requestPayment checks input through isPayInputValid, posts
 * getPayCommand to getRequestUrl, and stores the returned payment order id in paymentOrderId.
 * Channels whose name contains "wx" or "alipay" go to the subclass's startPay; any other channel
 * is taken as already paid, and the activity sets an OK result and refreshes user info before
 * finishing. When requestCodePayment comes back through onActivityResult, showPayConfirmDialog
 * queries "/order/query" with the stored id and ends the activity through finishWithResult with a
 * "pay_result" extra, plus "error_msg" on failure. Helpers map a business order type to a pay
 * path, a pay-rule preference key, or the matching order-id setter on a CommonPayCommand.
 */
package com.calvera.baseresource.common.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.model.va.qo.PaymentOrderQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.api.user.UserInfoRequester;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.model.CommonPayResult;
import com.pingplusplus.android.Pingpp;

import java.util.List;

/**
 * 基础支付界面
 * 1、提交已设置好参数的订单命令，请求得到支付单；
 * 2、若支付渠道为微信或支付宝，则交由子类发起支付；
 * 3、支付返回后询问是否完成支付，查询支付单状态后以结果结束activity。
 */

public abstract class BasePayActivity extends BaseActivity {

    /**
     * 支付结果请求码
     */
    protected static final int requestCodePayment = Pingpp.REQUEST_CODE_PAYMENT;

    /**
     * 加载对话框
     */
    protected AlertDialog progressDialog;

    /**
     * 支付单id
     */
    protected String paymentOrderId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to the superclass. For the payment code, the outcome is
        // settled by a server status query after the user answers, and resultCode and data are not
        // read here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodePayment) {
            // 提示是否完成支付
            showPayConfirmDialog();
        }
    }

    /**
     * 验证支付界面输入信息
     *
     * @return 是否验证通过
     */
    protected abstract boolean isPayInputValid();

    /**
     * 获取支付命令
     *
     * @return 命令
     */
    protected abstract BaseCommand getPayCommand();

    /**
     * 获取支付发送的url
     *
     * @return 支付业务的url
     */
    protected abstract String getRequestUrl();

    /**
     * 发送请求查询支付单
     */
    protected final void requestPayment() {

        // 验证
        if (!this.isPayInputValid()) return;
        // 显示加载中
        showWaitDialog();
        /*
         * 请求支付单
         */
        PostEngine.requestObject(getRequestUrl(), getPayCommand(), new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // The wait dialog is closed before any branch, so every path below, including the
                // early returns, leaves no spinner showing.
                dismissWaitDialog();
                // A null object, or a result without a payment order, ends the activity as a
                // failure. That failure still uses RESULT_OK with "pay_result" set to "fail", so
                // callers must read the extra rather than the result code.
                CommonPayResult payResult = jsonResultO.getObject(CommonPayResult.class);
                if (payResult == null || payResult.getPaymentOrder() == null) {
                    ToastUtil.show(BasePayActivity.this, "\u672a\u83b7\u53d6\u5230\u652f\u4ed8\u5355\u4fe1\u606f");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("pay_result", "fail");
                    resultIntent.putExtra("error_msg", "\u672a\u83b7\u53d6\u5230\u652f\u4ed8\u5355\u4fe1\u606f");
                    finishWithResult(resultIntent);
                    return;
                }
                // The id is stored before branching so that showPayConfirmDialog can query this
                // order after startPay returns through onActivityResult.
                BasePayActivity.this.paymentOrderId = payResult.getPaymentOrderId();
                String payChannel = payResult.getPaymentOrder().getPayChannel();
                // This path calls finish without setResult, so the caller gets the Activity
                // default, RESULT_CANCELED, with no data.
                if (payChannel == null) {
                    ToastUtil.show(BasePayActivity.this, "\u652f\u4ed8\u5355\u652f\u4ed8\u6e20\u9053\u672a\u77e5\u5f02\u5e38");
                    finish();
                    return;
                }
                // This is a substring test. A channel such as "alipay_wap" contains "alipay" and
                // goes to startPay, while a string containing neither "wx" nor "alipay" falls into
                // the immediate-success branch.
                if (payChannel.contains("wx") || payChannel.contains("alipay")) {
                    BasePayActivity.this.startPay(payResult.getPaymentOrder());
                } else {
                    // No client payment step runs for these channels, so success rests on the
                    // server's pay response alone. The result is set before the user-info refresh,
                    // so it stands whether that refresh succeeds or fails.
                    ToastUtil.show(BasePayActivity.this, "\u652f\u4ed8\u6210\u529f!");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("pay_result", "success");
                    setResult(Activity.RESULT_OK, resultIntent);
                    showWaitDialog();
                    // Both callbacks close the wait dialog and finish in the same way; the
                    // refreshed user info is not read here.
                    UserInfoRequester.requestUserInfo(BasePayActivity.this, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            dismissWaitDialog();
                            finish();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            dismissWaitDialog();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // On request failure, the server message is toasted and also returned to the
                // caller in "error_msg".
                dismissWaitDialog();
                ToastUtil.show(BasePayActivity.this, jsonResultO.getMessage());
                Intent resultIntent = new Intent();
                resultIntent.putExtra("pay_result", "fail");
                resultIntent.putExtra("error_msg", jsonResultO.getMessage());
                finishWithResult(resultIntent);
            }
        });
    }

    /**
     * 启动支付
     *
     * @param payOrder 支付单
     */
    protected abstract void startPay(PaymentOrder payOrder);

    /**
     * 通过result结束activity
     *
     * @param resultIntent 结果intent，为空时以取消结束
     */
    private void finishWithResult(Intent resultIntent) {
        // A non-null intent is always returned with RESULT_OK, so success and failure differ only
        // by "pay_result". A null intent gives RESULT_CANCELED with no data.
        if (resultIntent != null) {
            ToastUtil.show(BasePayActivity.this, resultIntent.getStringExtra("error_msg"));
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Every branch of this method ends the activity, so callers return right after calling it.
        finish();
    }

    /**
     * 提示完成支付对话框
     */
    protected final void showPayConfirmDialog() {
        // The lazily built progressDialog is dismissed before the question appears, so the two
        // dialogs never overlap.
        setLoadingVisible(false);
        // The dialog is not cancelable, so the user must pick one of the two buttons; neither
        // choice skips the server check.
        new AlertDialog.Builder(this).setTitle("\u63d0\u793a")
                .setMessage("\u662f\u5426\u5b8c\u6210\u652f\u4ed8?")
                .setPositiveButton("\u5df2\u5b8c\u6210", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final PaymentOrderQO paymentOrderQO = new PaymentOrderQO();
                        // Without an id from a successful requestPayment there is nothing to
                        // query, so the activity ends as failed at once.
                        if (TextUtils.isEmpty(paymentOrderId)) {
                            //支付单id为空
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("pay_result", "fail");
                            resultIntent.putExtra("error_msg", "\u672a\u83b7\u53d6\u5230\u652f\u4ed8\u5355id");
                            finishWithResult(resultIntent);
                            return;
                        }
                        paymentOrderQO.setId(paymentOrderId);
                        // The result type is set to BaseQO.RESULT_TYPE_UNIQUE, and the response is
                        // read below as a single PaymentOrder object.
                        paymentOrderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);

                        // 查询支付单状态
                        showWaitDialog();
                        PostEngine.requestObject("/order/query", paymentOrderQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                dismissWaitDialog();
                                // The id is cleared once the query answers. A later confirm
                                // without a new requestPayment then ends with the missing-id
                                // failure instead of querying the old order again.
                                paymentOrderId = null;
                                PaymentOrder paymentOrder = jsonResultO.getObject(PaymentOrder.class);
                                // status starts empty and the empty catch absorbs a null
                                // paymentOrder, so a missing order falls through to the
                                // unknown-status message.
                                String status = "";
                                try {
                                    status = paymentOrder.getStatus();
                                } catch (Exception e) {
                                }
                                Intent resultIntent = new Intent();
                                String res = "fail";
                                // "pay_success" maps to "success" with no "error_msg". "un_pay"
                                // and "pay_fail" each get their own message. Any other status,
                                // including empty, gets a third message, and every non-success
                                // case returns "fail".
                                if (TextUtils.equals(status, "pay_success")) {
                                    res = "success";
                                } else {
                                    String msg;
                                    if (TextUtils.equals(status, "un_pay")) {
                                        msg = "\u672a\u652f\u4ed8";
                                    } else if (TextUtils.equals(status, "pay_fail")) {
                                        msg = "\u652f\u4ed8\u5931\u8d25";
                                    } else {
                                        msg = "\u652f\u4ed8\u72b6\u6001\u672a\u77e5\u5f02\u5e38";
                                    }
                                    resultIntent.putExtra("error_msg", msg);
                                }
                                resultIntent.putExtra("pay_result", res);
                                finishWithResult(resultIntent);
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                dismissWaitDialog();
                                // The id is cleared on query failure as well, so every query
                                // outcome leaves no stale id behind.
                                paymentOrderId = null;
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("pay_result", "fail");
                                resultIntent.putExtra("error_msg", jsonResultO.getMessage());
                                finishWithResult(resultIntent);
                            }
                        });
                    }
                }).setNegativeButton("\u672a\u5b8c\u6210", new DialogInterface.OnClickListener() {
            // The negative button does not cancel; it runs the same id check and status query. A
            // payment the server reports as "pay_success" is therefore still returned as success
            // even after this answer.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final PaymentOrderQO paymentOrderQO = new PaymentOrderQO();
                if (TextUtils.isEmpty(paymentOrderId)) {
                    //支付单id为空
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("pay_result", "fail");
                    resultIntent.putExtra("error_msg", "\u672a\u83b7\u53d6\u5230\u652f\u4ed8\u5355id");
                    finishWithResult(resultIntent);
                    return;
                }
                paymentOrderQO.setId(paymentOrderId);
                paymentOrderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);

                // 查询支付单状态
                showWaitDialog();
                PostEngine.requestObject("/order/query", paymentOrderQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        dismissWaitDialog();
                        // This clears the id as in the positive branch, so repeated answers cannot
                        // query the same order twice.
                        paymentOrderId = null;
                        PaymentOrder paymentOrder = jsonResultO.getObject(PaymentOrder.class);
                        String status = "";
                        try {
                            status = paymentOrder.getStatus();
                        } catch (Exception e) {
                        }
                        Intent resultIntent = new Intent();
                        String res = "fail";
                        // The status mapping matches the positive branch, so both buttons produce
                        // the same extras for the same server status.
                        if (TextUtils.equals(status, "pay_success")) {
                            res = "success";
                        } else {
                            String msg;
                            if (TextUtils.equals(status, "un_pay")) {
                                msg = "\u672a\u652f\u4ed8";
                            } else if (TextUtils.equals(status, "pay_fail")) {
                                msg = "\u652f\u4ed8\u5931\u8d25";
                            } else {
                                msg = "\u652f\u4ed8\u72b6\u6001\u672a\u77e5\u5f02\u5e38";
                            }
                            resultIntent.putExtra("error_msg", msg);
                        }
                        resultIntent.putExtra("pay_result", res);
                        finishWithResult(resultIntent);
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        dismissWaitDialog();
                        // On query failure the server message becomes "error_msg" and "pay_result"
                        // is "fail".
                        paymentOrderId = null;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("pay_result", "fail");
                        resultIntent.putExtra("error_msg", jsonResultO.getMessage());
                        finishWithResult(resultIntent);
                    }
                });
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * progressDialog is built once on first use, is not cancelable, and is reused afterwards.
     * Calling with false before any show still builds it, only to dismiss it at once.
     */
    protected final void setLoadingVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this)
                    .setTitle("\u63d0\u793a")
                    .setMessage("\u8df3\u8f6c\u4e2d...")
                    .setCancelable(false)
                    .create();
        }
        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取该业务对应的支付规则
     *
     * @param businessType 支付业务对应的类型
     * @return 支付规则
     */
    protected final List<PayTypeRule> getPayTypeRules(String businessType) {
        // key stays empty for an unmatched type, which makes the lookup key "_pay_rule". For
        // example, "co_conference_live_sale" maps to "conference" and reads "conference_pay_rule".
        // businessType must not be null, because a switch on a null String throws
        // NullPointerException.
        String key = "";
        switch (businessType) {
            // 知识学习业务
            case "kb_lesson_market_sale":
            case "kb_lesson_recovery_sale":
            case "kb_lesson_alliance_sale":
            case "kb_lesson_memoir_sale":
            case "kb_lesson_thesis_sale":
                key = "knowledge";
                break;
            case "cl_learning_sale":
                key = "learning";
                break;
            case "ac_academia":
                key = "academia";
                break;
            case "co_conference_sale":
            case "co_conference_live_sale":
            case "co_conference_credit_sale":
                key = "conference";
                break;
            case "me_member_apply":
                key = "member";
                break;
            case "ex_offline_exam_sale":
                key = "offline_exam";
                break;
            case "honoraria":
                key = "honoraria";
                break;
        }
        // ExpertAuthHolder.sharedPreferences is static shared state. If it is still unset, it is
        // opened here from the private "config_base" preferences and left set for later calls.
        if (ExpertAuthHolder.sharedPreferences == null) {
            ExpertAuthHolder.sharedPreferences = this.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        String json = ExpertAuthHolder.sharedPreferences.getString(key + "_pay_rule", null);
        // Both a missing preference and an empty parsed list come back as null, so callers get
        // either null or a non-empty list. A null returned by parseList passes through unchanged.
        if (json == null) {
            return null;
        } else {
            List<PayTypeRule> payTypeRuleList = JsonUtils.parseList(json, PayTypeRule.class);
            if (payTypeRuleList != null && payTypeRuleList.size() == 0) {
                payTypeRuleList = null;
            }
            return payTypeRuleList;
        }

    }


    /**
     * 根据支付单的业务类型设置支付命令的订单id
     *
     * @param command      支付命令
     * @param paymentOrder 支付单
     * @return 设置后的支付命令
     */
    protected static <T extends CommonPayCommand> T applyOrderId(
            @NonNull T command, @NonNull PaymentOrder paymentOrder) {

        // The order type must be non-null for the switch. For an unmatched type, the command comes
        // back unchanged with no id set.
        String businessType = paymentOrder.getBusinessOrderType();
        String orderId = paymentOrder.getBusinessOrderId();
        switch (businessType) {
            // 知识学习业务
            case "kb_lesson_market_sale":

            case "kb_lesson_recovery_sale":

            case "kb_lesson_alliance_sale":

            case "kb_lesson_memoir_sale":

            case "kb_lesson_thesis_sale":

                // The five lesson sale types share one fall-through, so all of them fill only
                // lessonSaleOrderId.
                command.setLessonSaleOrderId(orderId);
                break;
            case "cl_learning_sale":
                command.setLearningOrderId(orderId);
                break;
            case "ac_academia":
                command.setAcademiaOrderId(orderId);
                break;
            // The three conference types share setConferenceOrderId and are told apart by the
            // business type. For example, "co_conference_credit_sale" with order id "42" sets
            // conferenceOrderId "42" and businessType "credit".
            case "co_conference_sale":
                command.setConferenceOrderId(orderId);
                command.setBusinessType("scene");
                break;
            case "co_conference_live_sale":
                command.setConferenceOrderId(orderId);
                command.setBusinessType("live");
                break;
            case "co_conference_credit_sale":
                command.setConferenceOrderId(orderId);
                command.setBusinessType("credit");
                break;
            case "me_member_apply":
                command.setMemberApplyOrderId(orderId);
                break;
            case "ex_offline_exam_sale":
                command.setOfflineExamOrderId(orderId);
                break;
            case "honoraria":
                command.setHonorariaOrderId(orderId);
                break;
            default:
                break;
        }
        // The command passed in is the one modified and returned, so the generic type lets callers
        // keep their subclass type without a cast.
        return command;
    }

    /**
     * 根据业务类型获取支付url
     *
     * @param businessType 业务类型
     * @return 支付url，业务类型为空时返回null
     */
    protected final String getPayPath(String businessType) {
        // A null or empty type finishes the activity and returns null, so callers must check for
        // null before using the path. Because isEmpty also catches null, the switch below never
        // receives null.
        if (TextUtils.isEmpty(businessType)) {
            ToastUtil.show(BasePayActivity.this, "\u652f\u4ed8\u4e1a\u52a1\u4e0d\u660e\u786e!");
            finish();
            return null;
        }
        // An unmatched type keeps path empty, so the method returns just "/pay". For example,
        // "ac_academia" gives "/academia/order/pay" and "honoraria" gives "/honoraria_order/pay".
        String path = "";
        switch (businessType) {
            // 知识学习业务
            case "kb_lesson_market_sale":

            case "kb_lesson_recovery_sale":
            case "kb_lesson_alliance_sale":
            case "kb_lesson_memoir_sale":
            case "kb_lesson_thesis_sale":
                path = "/knowledge/sale_order";
                break;
            case "cl_learning_sale":
                path = "/learning/order";
                break;
            case "ac_academia":
                path = "/academia/order";
                break;
            case "co_conference_sale":
            case "co_conference_live_sale":
            case "co_conference_credit_sale":
                path = "/conference/order";
                break;
            case "me_member_apply":
                path = "/member/order";
                break;
            case "ex_offline_exam_sale":
                path = "/exam/order";
                break;
            case "honoraria":
                path = "/honoraria_order";
                break;
            default:
                break;

        }
        return path + "/pay";
    }

    /**
     * This delegates to BaseActivity's showLoading and is separate from the progressDialog that
     * setLoadingVisible controls.
     */
    protected final void showWaitDialog() {
        showLoading();
    }

    /**
     * This is the counterpart to showWaitDialog; each network callback above calls it first.
     */
    protected final void dismissWaitDialog() {
        hideLoading();
    }

    /**
     * 设置布局后初始化标题栏
     */
    @Override
    protected void initViews() {
        // Only the title bar is set up here, so a subclass that overrides initViews must call
        // super to keep it.
        initTitleBar();
    }
}
