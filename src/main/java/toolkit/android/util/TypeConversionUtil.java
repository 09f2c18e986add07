/*
 * Converts dp to px and gives access to a preferences file kept in
 * ExpertAuthHolder.sharedPreferences. getCachedData returns null until createCachedData has run
 * once, because only that method assigns the field.
 */
package toolkit.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.config.ExpertAuthHolder;

/**
 * 尺寸换算与缓存设置（"config_base"，见 ExpertAuthHolder）
 */
public class TypeConversionUtil {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5, and 10 dp gives 15.5, which truncates to 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The cached settings, or null before they are created. */
    public static SharedPreferences getCachedData(Context context) {
        return ExpertAuthHolder.sharedPreferences;
    }

    public static SharedPreferences createCachedData(Context context) {
        // The application context is used so the preferences object does not hold on to an
        // activity.
        return ExpertAuthHolder.sharedPreferences = context.getApplicationContext().getSharedPreferences(ExpertAuthHolder.PREFS, Context.MODE_PRIVATE);
    }
}
