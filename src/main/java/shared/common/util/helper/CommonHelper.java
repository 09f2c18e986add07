/*
 * Builds a Bundle holding one string under the given key.
 */
package shared.common.util.helper;

import android.os.Bundle;

public class CommonHelper {

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
