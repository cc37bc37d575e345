/*
 * Loads the crash SDK's rules from the stored config: under "rules", a JSON object of rule names,
 * each an array of conditions, a condition being the values its keys must have.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class RuleLoader {
    public static volatile Map<String, List<JSONObject>> rules = new HashMap<>();

    public static void reload() {
        Map<String, List<JSONObject>> loaded = new HashMap<>();
        try {
            JSONObject all = new JSONObject(AppInfo.getInstance().store.getString("rules", "{}"));
            for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray conditions = all.getJSONArray(name);
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < conditions.length(); i++) {
                    list.add(conditions.getJSONObject(i));
                }
                loaded.put(name, list);
            }
        } catch (Exception e) {
            ReportLog.error(e);
        }
        rules = loaded;
    }
}
