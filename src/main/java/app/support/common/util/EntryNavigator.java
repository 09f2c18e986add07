/*
 * Opens a home entry through the router and passes the whole entry as JSON under "entry_data", so
 * the target page can rebuild it. Also supplies the adapter for the hot question list.
 */
package app.support.common.util;

import android.content.Context;
import android.os.Bundle;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.question.adapter.QuestionListAdapter;

import mrouter.core.Router;

/**
 * 打开首页入口：按入口的路由打开页面，入口本身以 "entry_data"（JSON）带过去
 */
public class EntryNavigator {

    public static void openEntry(Context context, MainEntry entry) {
        Bundle extras = new Bundle();
        extras.putString("entry_data", JsonUtils.toJson(entry));
        Router.getInstance().open(entry.getRouter(), extras);
    }

    /**
     * 首页热点问题列表的适配器
     */
    public static BASEAdapter createQuestionAdapter(Context context) {
        return new QuestionListAdapter(context);
    }
}
