/*
 * Owns a view that ViewRemovalTask detaches, and named flags that record what happened; pendingKey
 * names a flag still to be set.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewOwner {
    public View view;
    public String pendingKey;
    public final Map<String, Boolean> flags = new HashMap<>();

    public void setFlag(String key, boolean value) {
        flags.put(key, value);
    }
}
