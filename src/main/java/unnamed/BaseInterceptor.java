/*
 * Base interceptor of crash SDK events for one platform: it marks each event with the platform and
 * the event id.
 */
package unnamed;

import android.content.Context;

public abstract class BaseInterceptor {
    public final Platform platform;
    public final Context context;
    public final AppConfig appConfig;
    public final Settings settings;

    public BaseInterceptor(Platform platform, Context context, AppConfig appConfig, Settings settings) {
        this.platform = platform;
        this.context = context;
        this.appConfig = appConfig;
        this.settings = settings;
    }

    public EventData transform(int eventId, EventData eventData) {
        eventData.put("platform", platform.name().toLowerCase());
        eventData.put("event_id", eventId);
        return eventData;
    }
}
