/*
 * Writes one value under a key into the private expert_prefs file. The value is stored as text
 * through String.valueOf, and apply saves it in the background.
 */
package com.calvera.expert.prefs;

import android.content.Context;

/**
 * 专家认证填写状态的记录（文件 expert_prefs）
 */
public class ExpertPreferences {

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences("expert_prefs", Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }
}
