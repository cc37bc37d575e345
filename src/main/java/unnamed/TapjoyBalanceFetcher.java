/*
 * Asks Tapjoy for the user's currency balance; the answer, or why there is none, goes to the
 * listener. It connects first, as the user signed in now, whose balance it is.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.config.http.login.helper.LoginHelper;

public class TapjoyBalanceFetcher {
    /** The app names no Tapjoy SDK key. */
    private static final String SDK_KEY = "";

    public static void fetchBalance(TJGetCurrencyBalanceListener listener) {
        connect(MyApp.getAppContext(), new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Tapjoy.getCurrencyBalance(listener);
            }

            @Override
            public void onConnectFailure(int code, String message) {
                listener.onGetCurrencyBalanceResponseFailure(message);
            }
        });
    }

    /** Connects Tapjoy on the main thread with the user's id as TJC_OPTION_USER_ID. */
    static void connect(Context context, TJConnectListener listener) {
        ContextProvider.getInstance().setContext(context);
        ClientOptions.OPTIONS.put("TJC_OPTION_USER_ID", String.valueOf(LoginHelper.getUserId()));
        AdRequestConfig request = new AdRequestConfig(ContextCompat.getMainExecutor(context), listener);
        request.params.value = new ContextConfig(request, context, SDK_KEY, ClientOptions.OPTIONS);
        request.loadTask = new LoadTask(request);
        request.executor.execute(request.loadTask);
    }
}
