/*
 * Runs the base transformation for Platform.ENSURE, then passes the result to
 * HeaderUtils.ensureHeaders with a null second argument and the stored context, and returns that
 * same event. It reports itself neither cacheable nor persistent.
 */
package unnamed;

import android.content.Context;

public final  class EnsureTransformation extends BaseTransformation {

  public EnsureTransformation(Context context, AppConfig settings,Settings globalSettings) {
    super(Platform.ENSURE, context, settings, globalSettings);
  }


  @Override
  public final EventData transform(EventData event) {
    EventData eventData = super.transform(event);
    HeaderUtils.ensureHeaders(eventData,null,context);
    return eventData;
  }

  @Override
  public final boolean isCacheable() {
    return false;
  }

  @Override
  public final boolean isPersistent() {
    return false;
  }
}
