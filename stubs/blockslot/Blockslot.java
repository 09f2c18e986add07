/*
 * Stand-in for the Blockslot cross-module call library, which the registry does not serve.
 * A module offers a public static method under a "module#method" key; the library's annotation
 * processor would list them at build time. Here the list is written out below: each key names the
 * class that offers it. invokeS calls it by
 * reflection; a key whose module is not in the app throws, as the library does, and the callers
 * catch that.
 */
package blockslot;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Blockslot {

    private static final Map<String, String> SLOTS = new HashMap<>();

    static {
        SLOTS.put("question#getHotQuestionId", "com.calvera.question.QuestionSlots");
        SLOTS.put("question#getQuestionPageHotData", "com.calvera.question.QuestionSlots");
        SLOTS.put("question#updateQuestionAdapterUser", "com.calvera.question.QuestionSlots");
        SLOTS.put("question#getLatestQuestionFragment", "com.calvera.question.QuestionSlots");
        SLOTS.put("news#refreshHomeNews", "com.calvera.news.NewsSlots");
        SLOTS.put("news#getNewsInfoList", "com.calvera.news.NewsSlots");
        SLOTS.put("member#getSpecialMemberFragment", "com.calvera.membership.MembershipProvider");
    }

    public static Object invokeS(String target, Object... args) throws Exception {
        String provider = SLOTS.get(target);
        if (provider == null) {
            throw new IllegalArgumentException("no slot " + target);
        }
        String name = target.substring(target.indexOf('#') + 1);
        int count = args == null ? 0 : args.length;
        for (Method method : Class.forName(provider).getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(target);
    }
}
