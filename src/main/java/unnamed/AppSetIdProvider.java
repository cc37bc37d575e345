/*
 * Asks Google Play services for the app set ID and passes a successful result to the handler
 * through an AppSetIdListener. If building the client or starting the request throws, the handler
 * completes at once with an empty string.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.tapjoy.TJTaskHandler;

import java.util.Locale;

public class AppSetIdProvider {

  public void fetchAppSetId(Context context, final TJTaskHandler handler) {
    try {
      final AppSetIdClient client = AppSet.getClient(context.getApplicationContext());
      final Task<AppSetIdInfo> appSetId = client.getAppSetIdInfo();
      appSetId.addOnSuccessListener(new AppSetIdListener(handler));
    } catch (Exception e) {
      Locale locale = Locale.ENGLISH;
      LogUtil.info("AppSetId class not found: " + e.getMessage());
      // Completing in the catch means the handler still gets a call when the lookup cannot even
      // start.
      handler.onComplete("");
    }
  }
}
