/*
 * Turns an incoming deep link into a pending drama and later opens the player for it.
 * handleDeepLink reads the drama id and, five seconds later on the main thread, initAndSearch
 * makes sure the SDK is initialized. searchShortPlay then makes sure a login token exists and
 * queries the SDK, and the listener from createSearchListener stores the chosen drama in
 * pendingDrama. Every outcome ends in sendBroadcastStatus and one DeeplinkCallback call.
 * handlePendingDeeplink, called separately, launches the player once the home screen is up, and
 * all state lives in the one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.setvice.DramaStartService;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruisdk.ValdeRenSdk;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.PlayActivity;

public class DeeplinkManager {
    /**
     * Bound to the main looper, so every delayed step posted here (search start, player launch,
     * listener notify) runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Id from the latest deep link; -1 means none or unparsable. The search listener matches
     * results against this field, not against the id passed down to searchShortPlay.
     */
    public long dramaId = -1;
    public JumpListener jumpListener;
    /**
     * Drama chosen by the last successful search. launchPlayer reads it, and failures and
     * handlePendingDeeplink (after a launch) clear it.
     */
    public RuiDrama pendingDrama;
    /**
     * True from the moment a launch is scheduled until the next handlePendingDeeplink clears it.
     * A successful search resets it to false so the new drama can launch.
     */
    public boolean deeplinkIn = false;

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when this class is first
     * initialized, which happens on the first getInstance call.
     */
    public abstract static class InstanceHolder {
        public static final DeeplinkManager INSTANCE = new DeeplinkManager();

        public static DeeplinkManager get() {
            return INSTANCE;
        }
    }

    public static DeeplinkManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Three cases. If a drama is pending and not yet launched and MyApp.isHomeEd is true, the flag
     * is set and the launch posted 500 ms later. If home is not ready, nothing changes and a later
     * call must try again. Otherwise, if a launch was already scheduled, both the pending drama
     * and the flag are cleared.
     */
    public void handlePendingDeeplink() {
        Log.e("DeeplinkUtil", "checkAndJump ruiDrama:" + (pendingDrama != null) + " !isDeeplinkIn:" + !deeplinkIn + " MyApp.isHomeEd:" + MyApp.isHomeEd);
        if (pendingDrama != null && !deeplinkIn) {
            if (MyApp.isHomeEd) {
                // Set before posting, so a repeat call cannot schedule a second launch.
                deeplinkIn = true;

                final RuiDrama drama = pendingDrama;
                mainHandler.postDelayed(() -> launchPlayer(drama), 500);
            }

        } else {
            // Also reached when pendingDrama is set but deeplinkIn is true, so any call after
            // scheduling clears the pending drama.
            if (deeplinkIn) {
                pendingDrama = null;
                deeplinkIn = false;
            }
        }
    }

    /**
     * Only the DEEPLINK_DRAMAID query parameter is read here; title, fromMsg, supplier and
     * callback are carried through to the search. A null Uri does nothing and leaves dramaId
     * unchanged.
     */
    public void handleDeepLink(Uri data, String title, String fromMsg, String supplier, DeeplinkCallback callback) {
        Log.e("DeeplinkUtil", "handleDeepLink data:" + data);
        if (data != null) {
            String dramaIdText = data.getQueryParameter("DEEPLINK_DRAMAID");
            // Reset first, so a link without the parameter does not reuse the id of an earlier
            // link.
            dramaId = -1;
            if (dramaIdText != null) {
                try {
                    dramaId = Long.parseLong(dramaIdText);
                } catch (NumberFormatException e) {
                    // A malformed id is treated like a missing one
                    dramaId = -1;
                }
            }
            // Copied to a final local because the anonymous Runnable must capture an effectively
            // final value. A later link may overwrite the field before the 5000 ms delay ends.
            final long id = dramaId;
            Log.i("DeeplinkUtil", "Ruisdk DEEPLINK dramaId:" + dramaId + " title:" + title);
            // With id -1 nothing is scheduled and the callback is never called.
            if (id != -1) {

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAndSearch(MyApp.getAppContext(), id, title, fromMsg, supplier, callback);
                    }
                }, 5000);
            }
        }
    }

    /**
     * With no listener registered, the request is simply dropped.
     */
    public final void notifyJumpListener() {
        if (jumpListener != null) {
            Log.e("DeeplinkUtil", "checkAndJump: 执行刷新回调");
            jumpListener.onJumpRequested();
        }
    }

    /**
     * Opens the player with pendingDrama and the DEEPLINK source, then tells the jump listener 500
     * ms later. pendingDrama is read when this runs, not when it was posted.
     */
    public final void launchPlayer() {
        launchPlayer(pendingDrama);
    }

    private void launchPlayer(RuiDrama drama) {
        PlayActivity.start(MyApp.getAppContext(), drama, Source.DEEPLINK.type);
        mainHandler.postDelayed(this::notifyJumpListener, 500);
    }

    /**
     * Logs an entry event, for example dl_paramsin_id_42 for id 42. The search then runs at once
     * if the SDK is already initialized, or from the init success callback. An init failure logs
     * dl_init_failed_sdk, broadcasts the status and reports failure; the search is not tried
     * again.
     */
    public void initAndSearch(Context context, long dramaId, String title, String fromMsg, String supplier, DeeplinkCallback callback) {
        Log.e("DeeplinkUtil", "dramaId:" + dramaId + " RuiSDK.isInit:" + ValdeRenSdk.getInstance().isInit());
        FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), String.format("dl_%s_%s", "paramsin", String.format("id_%s", dramaId)), null, false);
        if (!ValdeRenSdk.getInstance().isInit()) {
            ValdeRenSdk.getInstance().init(context, new RuiInterface.InitListener() {
                @Override
                public void oninitSuccess() {
                    searchShortPlay(dramaId, title, fromMsg, supplier, callback);
                }

                @Override
                public void oninitFailed() {
                    String errorCode = "sdk";
                    String eventName = String.format("dl_%s_%s", "init_failed", errorCode);
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, true);

                    sendBroadcastStatus(eventName, fromMsg);
                    callback.onDeeplinkFailed();
                }
            });
        } else {
            searchShortPlay(dramaId, title, fromMsg, supplier, callback);
        }
    }

    public interface DeeplinkCallback {
        void onDeeplinkSuccess();

        void onDeeplinkFailed();
    }

    /**
     * Needs a login token. When it is empty, a login check runs first, and on success this method
     * is entered again with the same arguments, checking the token again. A login failure logs
     * dl_init_failed_login_fail and reports failure.
     */
    public void searchShortPlay(long dramaId, String title, String fromMsg, String supplier, DeeplinkCallback callback) {
        Log.e("DeeplinkUtil", String.format("searchShortPlay getToken isEmpty:%s", LoginHelper.getToken().isEmpty()));
        if (LoginHelper.getToken().isEmpty()) {
            DramaStartService.checkUserIsLogin(new DramaStartService.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    Log.e("DeeplinkUtil", "DeepLink ruiSdk checkUserIsLogin onLoginSuccess");
                    searchShortPlay(dramaId, title, fromMsg, supplier, callback);
                }

                @Override
                public void onLoginFailed(String error) {
                    Log.e("DeeplinkUtil", "DeepLink ruiSdk checkUserIsLogin onLoginFailed");
                    String errorCode = "login_fail";
                    String eventName = String.format("dl_%s_%s", "init_failed", errorCode);
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, true);
                    sendBroadcastStatus(eventName, fromMsg);
                    callback.onDeeplinkFailed();
                }
            });
            // Returns here so the search waits for the login callback instead of running without a
            // token.
            return;

        }


        Log.e("DeeplinkUtil", String.format("searchShortPlay dramaId:%s supplier:%s", dramaId, supplier));
        try {
            // A null supplier makes the switch inside parseDramaType throw NullPointerException,
            // which the catch below turns into a normal failure report.
            int dramaType = parseDramaType(supplier);
            Log.e("DeeplinkUtil", String.format("searchShortPlay dramaType:%s", dramaType));
            BaseRuiSdkData ruiSdkData = ValdeRenSdk.getInstance().searchDrama(dramaType, Utils.getSelectLanguage());
            // A null result for the type ends the flow with an event naming the id and selected
            // language, for example dl_init_failed_sdk_id_42_l_ followed by the language.
            if (ruiSdkData == null) {
                Log.e("DeeplinkUtil", "searchDrama returned null for dramaType: " + dramaType);
                String eventName = String.format("dl_%s_%s", "init_failed", "sdk_id_" + dramaId + "_l_" + Utils.getSelectLanguage());
                FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, true);
                sendBroadcastStatus(eventName, fromMsg);
                callback.onDeeplinkFailed();
                return;
            }
            // Supplier "1" is searched by title; every other supplier is searched by dramaId.
            if (supplier.equals("1")) {
                ruiSdkData.doGetData(title, createSearchListener(fromMsg, callback));
            } else {
                ruiSdkData.doGetData(dramaId, createSearchListener(fromMsg, callback));
            }
        } catch (Exception e) {
            Log.e("DeeplinkUtil", e.getMessage(), e);
            // Keeps at most the first 20 characters of the message: a 35-character message is cut
            // to 20, and a null message becomes Unknown Error.
            String errorData = e.getMessage() != null ? e.getMessage().length() > 20 ? e.getMessage().substring(0, 20) : e.getMessage() : "Unknown Error";
            String eventName = String.format("dl_%s_%s", "sch_f", errorData);
            FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, true);
            // Cleared before broadcasting, so sendBroadcastStatus takes its no-drama branch.
            pendingDrama = null;
            sendBroadcastStatus(eventName, fromMsg);
            callback.onDeeplinkFailed();
        }
    }

    /**
     * Maps supplier codes to SDK drama types: "0" to 1, "2" to 2, "3" to 3, and anything else,
     * including "1", to 0. The match is exact, so " 2" maps to 0.
     */
    public static int parseDramaType(String dramaType) {
        Log.e("DeeplinkUtil", "getDramaType supplier:" + dramaType);
        switch (dramaType) {
            case "0":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The returned listener writes pendingDrama and deeplinkIn on this shared instance and always
     * finishes with sendBroadcastStatus and one callback method.
     */
    public final RuiInterface.ActionResultListener createSearchListener(String fromMsg, DeeplinkCallback callback) {
        return new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                Log.e("DeeplinkUtil", String.format("DeepLink ruiSdk questShortPlay onFail code:%s , msg:%s", errorInfo.code, errorInfo.msg));
                // Any message containing token is invalid is reported as 401. Other messages are
                // cut to 20 characters, so a 30-character message keeps its first 20.
                String errorCode = errorInfo.msg.contains("token is invalid") ? "401" : errorInfo.msg.length() > 20 ? errorInfo.msg.substring(0, 20) : errorInfo.msg;
                FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), String.format("dl_%s_%s", "sch_f", errorCode), null, true);
                // Cleared first, so the status broadcast takes the no-drama branch.
                pendingDrama = null;
                sendBroadcastStatus(errorCode, fromMsg);
                callback.onDeeplinkFailed();
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                Log.e("DeeplinkUtil", String.format("===========================DeepLink ruiSdk questShortPlay onSuccess dataList:%s", feedListLoadResult.dataList.size()));
                // An empty list counts as a failure even though the request itself succeeded.
                if (!feedListLoadResult.dataList.isEmpty()) {
                    Log.e("DeeplinkUtil", "DeepLink ruiSdk Target dramaId:" + dramaId);
                    // Scans the whole list; when several items share the target id, the last one
                    // wins.
                    pendingDrama = null;
                    for (RuiDrama ruiDrama : feedListLoadResult.dataList) {
                        Log.e("DeeplinkUtil", "DeepLink ruiSdk questShortPlay drama:" + ruiDrama.toString());
                        if (ruiDrama.id == dramaId) {
                            pendingDrama = ruiDrama;
                        }
                    }
                    Log.e("DeeplinkUtil", "DeepLink ruiSdk questShortPlay ruiDrama is null:" + (pendingDrama == null));
                    // If pendingDrama is still null (nothing matched), the first result is used;
                    // for example, results 7 and 9 with a target of 5 pick 7.
                    if(pendingDrama ==null){
                        pendingDrama =feedListLoadResult.dataList.get(0);
                    }
                    if (pendingDrama != null) {
                        Log.e("DeeplinkUtil", "===========================DeepLink ruiSdk questShortPlay target:" + pendingDrama.toString());
                    }
                    // Cleared so the next handlePendingDeeplink can schedule the launch of this
                    // drama.
                    deeplinkIn = false;
                    // APP_FIRST_IN defaults to true when unset, so a missing preference counts as
                    // a first launch.
                    if (ShareUtils.getInstance().getBoolean("APP_FIRST_IN", true)) {
                        FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), String.format("dl_%s_%s", "sch_firstin_suc", ""),
                                null, false);
                    }
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(),
                            String.format("dl_%s_%s", "sch_suc", ""), null, false);
                    // Empty status text: with a drama set, sendBroadcastStatus logs the firstin
                    // event and never uses errorMsg.
                    sendBroadcastStatus("", fromMsg);
                    callback.onDeeplinkSuccess();
                } else {
                    Log.e("DeeplinkUtil", "DeepLink ruiSdk questShortPlay onSuccess dataList is empty");
                    String eventName = String.format("dl_%s_%s", "sch_f", "_sch_rs_emp_200");
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, true);

                    sendBroadcastStatus(eventName, fromMsg);
                    callback.onDeeplinkFailed();
                }
            }
        };
    }

    /**
     * On a first launch, logs dl_firstin_ plus the drama id if a drama is pending, using
     * dl_firstin_nohans_ when fromMsg is firstin_nohans. With no drama pending, it logs dl_nd_
     * plus errorMsg instead.
     */
    public void sendBroadcastStatus(String errorMsg, String fromMsg) {
        Log.e("DeeplinkUtil", "sendBroadCast Strategy ruiDrama:" + (pendingDrama != null) + " errorMsg:" + errorMsg + " fromMsg:" + fromMsg);
        boolean fisrtIn = ShareUtils.getInstance().getBoolean("APP_FIRST_IN", true);
        Log.e("DeeplinkUtil", String.format("checkCache ruiSdk APP_FIRST_IN:%s", fisrtIn));
        if (fisrtIn) {
            if (pendingDrama != null) {
                String eventName = fromMsg != null && fromMsg.equals("firstin_nohans") ? String.format("dl_%s_%s", "firstin_nohans", pendingDrama.id) : String.format("dl_%s_%s", "firstin", pendingDrama.id);
                FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, false);
                Log.e("DeeplinkUtil", String.format("checkCache ruiSdk FIRSTIN seeDramaId:%s", eventName));
            } else {
                String eventName = String.format("dl_%s_%s", "nd", errorMsg);
                FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.getAppContext(), eventName, null, false);
                Log.e("DeeplinkUtil", String.format("checkCache ruiSdk NODATA seeDramaId:%s", eventName));
            }
        }
        // Sent on both success and failure, but only while MyApp.isDeeplinkShown is false.
        if (!MyApp.isDeeplinkShown) {
            Intent intent = new Intent("com.valderen.adutech.DEEPLINK_SHOW");
            MyApp.getAppContext().sendBroadcast(intent);
        }
    }

    public interface JumpListener {
        void onJumpRequested();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnDeeplinkJumpListener(JumpListener listener) {
        this.jumpListener = listener;
    }

}
