/*
 * Whether a rule matches: one of its conditions has every key equal to what the options answer for
 * that key.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public abstract class RuleMatcher {
    public static boolean matches(String rule, ChainedOptionsProvider options) {
        List<JSONObject> conditions = RuleLoader.rules.get(rule);
        if (conditions == null) {
            return false;
        }
        for (JSONObject condition : conditions) {
            boolean all = true;
            for (Iterator<String> keys = condition.keys(); keys.hasNext() && all; ) {
                String key = keys.next();
                Object value = options.find(key);
                all = value != null && String.valueOf(value).equals(condition.optString(key));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
