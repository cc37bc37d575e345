/*
 * Base transformation of a crash SDK event for one platform: it marks the event with the platform.
 * Events are cacheable and persistent unless a subclass says otherwise.
 */
package unnamed;

import android.content.Context;

public abstract class BaseTransformation {
    public final Platform platform;
    public final Context context;
    public final AppConfig settings;
    public final Settings globalSettings;

    public BaseTransformation(Platform platform, Context context, AppConfig settings, Settings globalSettings) {
        this.platform = platform;
        this.context = context;
        this.settings = settings;
        this.globalSettings = globalSettings;
    }

    public EventData transform(EventData event) {
        event.put("platform", platform.name().toLowerCase());
        return event;
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isPersistent() {
        return true;
    }
}
