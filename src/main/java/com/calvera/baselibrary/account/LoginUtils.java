/*
 * Keeps the logged-in user and the home entries as JSON strings in one private preferences file.
 * Logging in writes the user record and logging out removes it. Every read parses the stored
 * string again, so a user counts as logged in exactly when getLoginUser returns one. The instance
 * methods use the context given to init, which must be called first; the static methods take a
 * context on each call.
 */
package com.calvera.baselibrary.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.support.common.entry.EntryPosition;

/**
 * 已登录用户的存储。登录本身由登录服务完成，成功后调用 {@link #login}。
 */
public class LoginUtils {

    private static final String PREFS = "login_user";
    private static final String KEY_USER = "user";

    private static final LoginUtils INSTANCE = new LoginUtils();

    private static Context appContext;

    /**
     * 应用启动时调用，供实例方法使用
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return isLogin(appContext);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void login(Context context, User user) {
        prefs(context).edit().putString(KEY_USER, JsonUtils.toJson(user)).apply();
    }

    /**
     * 存入登录服务交来的用户记录本身（医务人员的科室、职称、专业等都留下，供 {@link #getMedicalWorker} 读取）
     */
    public static void login(Context context, JsonElement user) {
        prefs(context).edit().putString(KEY_USER, user.toString()).apply();
    }

    public static void logout(Context context) {
        // Removes only the user; saved home entries stay.
        prefs(context).edit().remove(KEY_USER).apply();
    }

    public static User getLoginUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? null : JsonUtils.fromJson(json, User.class);
    }

    public static boolean isLogin(Context context) {
        return getLoginUser(context) != null;
    }

    public static String getUserId(Context context) {
        User user = getLoginUser(context);
        return user == null ? null : user.getId();
    }

    /**
     * 已登录的医务人员（同一份用户记录，带执业信息）
     */
    public static MedicalWorker getMedicalWorker(Context context) {
        // Parses the same stored record as getLoginUser, but into MedicalWorker. A record saved
        // through the User overload holds only what User serialized.
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? null : JsonUtils.fromJson(json, MedicalWorker.class);
    }

    private static final String KEY_ENTRIES = "main_entries";

    /**
     * 保存首页入口（首页从后台取得）
     */
    public static void saveEntries(Context context, List<MainEntry> entries) {
        prefs(context).edit().putString(KEY_ENTRIES, JsonUtils.toJson(entries)).apply();
    }

    /**
     * 某位置的首页入口（按保存的顺序）
     */
    public List<MainEntry> getEntries(EntryPosition.Type position) {
        List<MainEntry> entries = new ArrayList<>();
        // With nothing saved, the default "[]" parses to an empty list, so the result is empty
        // rather than null.
        for (MainEntry entry : JsonUtils.parseList(prefs(appContext).getString(KEY_ENTRIES, "[]"), MainEntry.class)) {
            // Comparing from the enum value means an entry with a null position is skipped without
            // error.
            if (position.value.equals(entry.getPosition())) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public String getUserId() {
        return getUserId(appContext);
    }
}
