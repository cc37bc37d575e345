/*
 * Adjusts event data for the Java platform. The base interceptor transforms the data first, then
 * the event ID selects further changes to the header.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.apmps.insight.entity.Header;

public final class JavaAppLogTransformer extends BaseInterceptor
{

    public JavaAppLogTransformer(@NonNull Context context, @NonNull AppConfig appConfig, @NonNull Settings settings)
    {
        super(Platform.JAVA, context, appConfig, settings);
    }

    @Override
    @NonNull
    public EventData transform(int eventId, @NonNull final EventData eventData)
    {
        // The switch works on the base result, not on the input eventData.
        EventData ret = super.transform(eventId, eventData);

        // Event IDs not listed below return the base result unchanged.
        switch (eventId) {
            case 5:
                Header.g(ret.getHeader());
                break;

            case 2:
                Header.c(ret.getHeader());
                break;

            case 1:
                Header header = ret.getHeader();
                header.l();
                header.n();
                break;

            // Event 0 adds a count and a fixed tag, builds a new header from the context, installs
            // it, and then lets HeaderUtils fill it using the app config.
            case 0:
                ret.put("app_count", 1);
                ret.put("magic_tag", "ss_app_log");

                Header e = Header.b(context);

                e.j();

                ret.setHeader(e);
                HeaderUtils.fillHeader(ret, e, appConfig);
                break;
        }

        return ret;
    }
}
