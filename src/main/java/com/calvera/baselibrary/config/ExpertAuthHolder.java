/*
 * Reads and writes the "config_base" preferences as JSON: payment rules per business key, the
 * expert application command, the last application record and a default province. The preferences
 * object is cached in a static field on first use and shared by the static and instance methods.
 * getInstance keeps one instance and replaces its context on every call, so getProvince reads
 * through whichever application context was given last.
 */
package com.calvera.baselibrary.config;

import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.model.expert.ApplyAuthMedicalExpertCommand;
import com.calvera.baselibrary.model.base.entity.Province;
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
        // The first caller's context opens the file; once it is cached, later contexts are
        // ignored.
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
        // A key with no saved rules allows nothing.
        List<PayTypeRule> rules = json == null ? null : JsonUtils.parseList(json, PayTypeRule.class);
        if (rules == null) {
            return false;
        }
        for (PayTypeRule rule : rules) {
            for (String channel : channels) {
                // A channel counts only when a rule names it and its allow flag is exactly true; a
                // null flag counts as not allowed. For example, rules point:true and wx:null make
                // isPointEnabled true and isPriceEnabled false.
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
        // Any one of these five channels being allowed is enough.
        return isAllowed(context, key, "alipay", "alipay_wap", "wx", "wx_wap", "balance");
    }

    // ---- 专家认证申请：三个步骤之间传递的申请与上次的申请记录

    private static final String KEY_APPLY_COMMAND = "expert_apply_command";
    private static final String KEY_APPLY_RECORD = "expert_query_id";
    private static final String KEY_PROVINCE = "province";

    private static ExpertAuthHolder instance;
    private Context context;

    public static ExpertAuthHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ExpertAuthHolder();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 默认省份（未保存时为 null）
     */
    public Province getProvince() {
        String json = prefs(context).getString(KEY_PROVINCE, null);
        return json == null ? null : JsonUtils.fromJson(json, Province.class);
    }

    /**
     * Overwrites any earlier command; getApplyCommand returns this one until it is replaced.
     */
    public static void saveExpertCommand(Context context, ApplyAuthMedicalExpertCommand command) {
        prefs(context).edit().putString(KEY_APPLY_COMMAND, JsonUtils.toJson(command)).apply();
    }

    public static ApplyAuthMedicalExpertCommand getApplyCommand(Context context) {
        String json = prefs(context).getString(KEY_APPLY_COMMAND, null);
        return json == null ? null : JsonUtils.fromJson(json, ApplyAuthMedicalExpertCommand.class);
    }

    /**
     * 第一步查到的最近一次申请记录
     */
    public static MedicalExpertAuthApplyRecord getApplyRecord(Context context) {
        // Returns null when no record has been stored.
        String json = prefs(context).getString(KEY_APPLY_RECORD, null);
        return json == null ? null : JsonUtils.fromJson(json, MedicalExpertAuthApplyRecord.class);
    }
}
