/*
 * Tests the payment screens under Robolectric against a local backend. setUp starts the backend,
 * resets the static expert-auth preferences and logs in user-1 from the backend's record. rules
 * stores a business's allowed pay channels in "config_base" under "<business>_pay_rule", which a
 * pay screen needs before it is created. A typical test starts payment through RechargeNavigator
 * and builds the screen from the captured Intent. It picks a channel, confirms and answers the
 * dialog, then reads the result Intent. Finally it passes that Intent to
 * RechargeNavigator.handlePayResult, which maps it onto a PayCallback that the recorder logs into
 * calls.
 */
package com.calvera.baseresource.common.pay;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.pay.charge.ChargeNativeActivity;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Allows all four channels: alipay, wx, balance and point.
     */
    private static final String ALL_CHANNELS = "[{\"payChannel\":\"alipay\",\"allow\":true},{\"payChannel\":\"wx\",\"allow\":true},"
            + "{\"payChannel\":\"balance\",\"allow\":true},{\"payChannel\":\"point\",\"allow\":true}]";

    private BackendServer server;
    private Application app;
    /**
     * The recorder adds one entry per callback, so calls shows both which callbacks ran and in
     * what order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates a new application for every test but static fields persist, so the
        // holder is cleared before logging in.
        ExpertAuthHolder.sharedPreferences = null;
        LoginUtils.login(app, JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void rules(String key, String json) {
        // commit writes synchronously, so the rules are in place when the next screen reads them
        // at creation.
        app.getSharedPreferences("config_base", 0).edit().putString(key + "_pay_rule", json).commit();
    }

    private PaymentOrder order(String id) {
        return JsonUtils.fromJson(server.find("order", id).toString(), PaymentOrder.class);
    }

    /** Starts the pay screen the way callers do (RechargeNavigator, for a result) from a host screen. */
    private Activity startPay(Activity host, PaymentOrder order, Class<? extends Activity> screen) {
        // RechargeNavigator always targets SingleNativePayActivity, which is asserted next. The
        // captured Intent is then pointed at the screen under test, so the same extras also drive
        // the HTML variant.
        RechargeNavigator.startPay(host, order, 291);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SingleNativePayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent.setClassName(app, screen.getName())).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent resultOf(Activity activity) {
        // The screen finishes only after the backend answers, so the test waits for isFinishing
        // before reading the result it set.
        await(activity::isFinishing);
        return shadowOf(activity).getResultIntent();
    }

    /** The Ping++ stand-in's screen runs and its answer comes back to the screen that started it. */
    private void returnFromPingpp(Activity activity) {
        // The screen starts the SDK's PaymentActivity for a result. The test builds that activity
        // from the same Intent and hands its result code and Intent back through receiveResult,
        // which mimics onActivityResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PaymentActivity> sdk = Robolectric.buildActivity(PaymentActivity.class, started).setup();
        shadowOf(activity).receiveResult(started, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());
    }

    private PayCallback recorder() {
        return new PayResultCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailed(String message) {
                calls.add("fail:" + message);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
    }

    @Test
    public void singlePayByBalanceSucceeds() {
        rules("learning", ALL_CHANNELS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity pay = startPay(host, order("order-1"), SingleNativePayActivity.class);
        assertEquals("全科医学继续教育（2026年度）", text(pay, R.id.tvCourseName));
        // order-1 costs 20 yuan. The point row stays hidden even though the rules allow points.
        assertEquals("20元", text(pay, R.id.tvCoursePrice));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llBalancePay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.llPointPay).getVisibility());

        click(pay, R.id.llBalancePay);
        click(pay, R.id.tvBtnSure);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent result = resultOf(pay);
        assertEquals("success", result.getStringExtra("pay_result"));
        assertEquals("pay_success", server.find("order", "order-1").get("status").getAsString());
        // Paying 20 from the logged-in user's balance of 100 leaves 80 in the locally stored user.
        assertEquals(80.0, LoginUtils.getLoginUser(app).getAccountRMB().getBalance().getAvaiableAmount(), 0);

        // A result of "success" is mapped to onSuccess alone.
        RechargeNavigator.handlePayResult(result, recorder());
        assertEquals("[success]", calls.toString());
    }

    @Test
    public void channelHandOffComesBackUnpaid() {
        rules("learning", ALL_CHANNELS);
        Activity pay = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order("order-1"), SingleNativePayActivity.class);
        click(pay, R.id.llWxPay);
        click(pay, R.id.tvBtnSure);
        // Choosing wx first makes the backend attach a charge to the order. Only after that does
        // the screen start the SDK activity.
        await(() -> server.find("order", "order-1").has("charge"));
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        returnFromPingpp(pay);
        // The SDK returns without payment. After the dialog is confirmed the screen reports
        // failure with the unpaid message, and the order stays un_pay.
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        Intent result = resultOf(pay);
        assertEquals("fail", result.getStringExtra("pay_result"));
        assertEquals("未支付", result.getStringExtra("error_msg"));
        assertEquals("un_pay", server.find("order", "order-1").get("status").getAsString());
        RechargeNavigator.handlePayResult(result, recorder());
        assertEquals("[fail:未支付]", calls.toString());
    }

    @Test
    public void payPageReturnAsksAndReadsStatus() {
        rules("learning", ALL_CHANNELS);
        List<JsonObject> commands = recordPays("/learning/order/pay");
        Activity pay = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order("order-1"), SingleHtmlPayActivity.class);
        click(pay, R.id.llAliPay);
        click(pay, R.id.tvBtnSure);
        PayWebView web = pay.findViewById(R.id.pay_web);
        await(() -> web.getVisibility() == View.VISIBLE);
        // Alipay chosen in the HTML screen is sent as alipay_wap, and the posted command has isWap
        // set to true.
        assertEquals("alipay_wap", server.find("order", "order-1").get("payChannel").getAsString());
        assertTrue(commands.get(0).get("isWap").getAsBoolean());

        // a link to an app that is not installed stays unopened
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "unknownapp://pay?id=1"));

        // The return URL with pay_result=cancel hides the WebView and asks a question. The
        // negative answer ends with the unpaid message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.payreturn.example/?pay_result=cancel");
        assertEquals(View.GONE, web.getVisibility());
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("未支付", resultOf(pay).getStringExtra("error_msg"));
    }

    @Test
    public void payRulesAndServerRefusalsDecideTheOutcome() {
        // wx refused by the rules; point allowed but the order carries no points
        rules("member", "[{\"payChannel\":\"wx\",\"allow\":false},{\"payChannel\":\"balance\",\"allow\":true},{\"payChannel\":\"point\",\"allow\":true}]");
        Activity pay = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order("order-3"), SingleNativePayActivity.class);
        assertEquals(View.GONE, pay.findViewById(R.id.llWxPay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.llPointPay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tvCoursePricePoint).getVisibility());

        click(pay, R.id.llBalancePay);
        // The protocol checkbox controls whether confirm is enabled. It is clicked twice so the
        // later payment starts from the checked state.
        assertTrue(pay.findViewById(R.id.tvBtnSure).isEnabled());
        click(pay, R.id.check_pay_protocol);
        assertFalse(pay.findViewById(R.id.tvBtnSure).isEnabled());
        click(pay, R.id.check_pay_protocol);

        // 200 yuan against a balance of 100: the stand-in refuses and the screen returns its message
        click(pay, R.id.tvBtnSure);
        // The backend refuses the payment, and its message is passed through unchanged as
        // error_msg.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent result = resultOf(pay);
        assertEquals("fail", result.getStringExtra("pay_result"));
        assertEquals("心愿余额不足", result.getStringExtra("error_msg"));

        // a rule without its allow flag hides its channel
        rules("member", "[{\"payChannel\":\"wx\"},{\"payChannel\":\"balance\",\"allow\":true}]");
        Activity noFlag = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order("order-3"), SingleNativePayActivity.class);
        assertEquals(View.GONE, noFlag.findViewById(R.id.llWxPay).getVisibility());
        assertEquals(View.VISIBLE, noFlag.findViewById(R.id.llBalancePay).getVisibility());

        // no rules for the business: nothing can be paid
        Activity noRules = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order("order-2"), SingleNativePayActivity.class);
        // order-2's business has no stored rules, so the screen shows a toast and finishes without
        // offering any channel.
        assertTrue(noRules.isFinishing());
        assertEquals("无法支付!未获取到支付规则!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveConferenceOrderPaysWithConferenceRules() {
        rules("conference", ALL_CHANNELS);
        JsonObject live = new JsonObject();
        live.addProperty("businessOrderType", "co_conference_live_sale");
        live.addProperty("businessOrderId", "conference-order-1");
        live.addProperty("userId", "user-1");
        live.addProperty("amount", 20.0);
        live.addProperty("status", "un_pay");
        // store saves the record and returns it with its new id, and that id is then loaded as a
        // PaymentOrder.
        String id = server.store("order", live).get("id").getAsString();
        List<JsonObject> commands = recordPays("/conference/order/pay");

        Activity pay = startPay(Robolectric.buildActivity(Activity.class).setup().get(), order(id), SingleNativePayActivity.class);
        click(pay, R.id.llBalancePay);
        click(pay, R.id.tvBtnSure);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("success", resultOf(pay).getStringExtra("pay_result"));
        // A co_conference_live_sale order is posted to the conference pay path with businessType
        // "live".
        assertEquals("live", commands.get(0).get("businessType").getAsString());
    }

    /** The commands the screen posts to a pay path, which the stand-in then pays as usual. */
    private List<JsonObject> recordPays(String path) {
        // The path's handler is replaced by one that records each posted body and forwards it to
        // the generic "/pay" answer, so the payment still goes through.
        List<JsonObject> commands = new ArrayList<>();
        server.handle(path, body -> {
            commands.add(body);
            return server.answer("/pay", body);
        });
        return commands;
    }

    @Test
    public void multiPaySpreadsBalancePointsAndCash() {
        rules("knowledge", ALL_CHANNELS);
        // The order and the multi-pay options travel as JSON extras. A rate of 10 means 10 points
        // are worth 1 yuan.
        Intent intent = new Intent(app, MultiNativePayActivity.class)
                .putExtra("payment_order_data", JsonUtils.toJson(order("order-2")))
                .putExtra("multi_pay_info_data", "{\"cash_pay\":true,\"balance_pay\":true,\"point_pay\":true,\"rate\":10}");
        Activity pay = Robolectric.buildActivity(MultiNativePayActivity.class, intent).setup().get();
        // order-2 asks for 30 yuan plus 50 points, and the user's 500 points are enough.
        assertEquals("30.0元+50.0积分", text(pay, R.id.tv_pay_multi_amount));
        assertEquals("积分500，满足条件", text(pay, R.id.tv_pay_multi_point_required_status));

        // 100 points (10 yuan) and the rest from the balance leave no cash to pay
        ((EditText) pay.findViewById(R.id.edt_pay_multi_point)).setText("100");
        // 100 points at a rate of 10 cover 10 yuan, so the cash part drops from 30 to 20.
        assertEquals("20.00元", text(pay, R.id.tv_pay_multi_cash));
        ((EditText) pay.findViewById(R.id.edt_pay_multi_balance)).setText("20");
        // A balance of 20 covers the remaining 20 yuan, so no cash is left and the cash option is
        // unchecked.
        assertFalse(((android.widget.CheckBox) pay.findViewById(R.id.check_pay_multi_cash)).isChecked());
        click(pay, R.id.btn_pay_multi_confirm);

        assertEquals("success", resultOf(pay).getStringExtra("pay_result"));
        JsonObject user = server.find("user", "user-1");
        assertEquals(80.0, user.getAsJsonObject("accountRMB").getAsJsonObject("balance").get("avaiableAmount").getAsDouble(), 0);
        // Balance 100 - 20 = 80. Points 500 - 50 - 100 = 350: the order's own 50 points plus the
        // 100 spent in place of cash.
        assertEquals(350.0, user.getAsJsonObject("accountPoint").getAsJsonObject("balance").get("avaiableAmount").getAsDouble(), 0);

        // parts in fen add up to the order, whatever the double sum gives
        Activity cents = Robolectric.buildActivity(MultiNativePayActivity.class, intent).setup().get();
        ((EditText) cents.findViewById(R.id.edt_pay_multi_point)).setText("1");
        ((EditText) cents.findViewById(R.id.edt_pay_multi_balance)).setText("0.01");
        // One point is 10 fen and 0.01 yuan is 1 fen, and 3000 - 10 - 1 = 2989 fen gives 29.89.
        // Subtracting doubles could leave a value just below that.
        assertEquals("29.89元", text(cents, R.id.tv_pay_multi_cash));
        assertTrue(cents.findViewById(R.id.btn_pay_multi_confirm).isEnabled());
    }

    @Test
    public void topUpCreatesARechargeOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the top-up screen for a result, and the test builds it from the captured Intent.
        RechargeNavigator.toRecharge(host, 22);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity charge = Robolectric.buildActivity(ChargeNativeActivity.class, intent).setup().get();
        ((EditText) charge.findViewById(R.id.edt_pay_charge_amount)).setText("50");
        click(charge, R.id.btn_pay_charge_wx);
        click(charge, R.id.btn_pay_charge_confirm);

        await(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        JsonObject recharge = server.records("recharge").get(0).getAsJsonObject();
        // The backend stores a recharge record with the typed 50 yuan and the wx channel.
        assertEquals(50.0, recharge.get("amount").getAsDouble(), 0);
        assertEquals("wx", recharge.get("payChannel").getAsString());
        Intent sdk = shadowOf(charge).getNextStartedActivityForResult().intent;
        // The charge given to the SDK holds the amount in fen: 50 yuan times 100 is 5000.
        assertTrue(sdk.getStringExtra(Pingpp.EXTRA_CHARGE).contains("\"amount\":5000"));
        // No result is set yet, because the SDK activity has been started but has not returned.
        assertNull(shadowOf(charge).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text as a String.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
