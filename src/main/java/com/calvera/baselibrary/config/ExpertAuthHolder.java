package com.calvera.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.tools.json.JsonUtils;

import java.util.List;

/**
 * "config_base" 设置的存取：各业务的支付规则（键为 业务_pay_rule）
 */
public class ExpertAuthHolder {

    public static final String PREFS = "config_base";

    public static SharedPreferences sharedPreferences;

    private static SharedPreferences prefs(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 业务 key 的支付规则中是否允许该渠道之一
     */
    private static boolean isAllowed(Context context, String key, String... channels) {
        String json = prefs(context).getString(key + "_pay_rule", null);
        List<PayTypeRule> rules = json == null ? null : JsonUtils.parseList(json, PayTypeRule.class);
        if (rules == null) {
            return false;
        }
        for (PayTypeRule rule : rules) {
            for (String channel : channels) {
                if (channel.equals(rule.getPayChannel()) && Boolean.TRUE.equals(rule.getAllow())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 允许积分支付
     */
    public static boolean isPointEnabled(Context context, String key) {
        return isAllowed(context, key, "point");
    }

    /**
     * 允许现金（支付宝、微信、余额）支付
     */
    public static boolean isPriceEnabled(Context context, String key) {
        return isAllowed(context, key, "alipay", "alipay_wap", "wx", "wx_wap", "balance");
    }

    public static boolean isFeeEnabled(Context context, String key) {
        return isPriceEnabled(context, key);
    }
}
