/*
 * Hands the App Set ID that Play services found to the waiting Tapjoy task.
 */
package unnamed;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tapjoy.TJTaskHandler;

public final class AppSetIdListener implements OnSuccessListener<AppSetIdInfo> {
    public final TJTaskHandler handler;

    public AppSetIdListener(TJTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(AppSetIdInfo info) {
        handler.onComplete(info.getId());
    }
}
