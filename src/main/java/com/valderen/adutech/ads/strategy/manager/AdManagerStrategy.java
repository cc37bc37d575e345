/*
 * Loads and shows ads for named placement flags according to a remotely supplied strategy config,
 * keeping one StrategyAction per flag in a shared map. requestStrategyByFlag checks the flag's
 * cooldown, replaces any earlier action, picks one strategy from the flag's scene and builds one
 * AdManager per configured ad still due in the current round, loading them either all at once
 * (parallel) or one after another (serial). showStrategyAdByFlag must follow a load: it picks the
 * same strategy again, shows the loaded managers, counts each finished show into per-unit results
 * and advances the round counter until no configured ad has rounds left. Delays and intervals run
 * on one daemon scheduler thread whose tasks mostly post their work back to the main looper.
 * Progress goes to the AdsListener given at request time and the AdCompletionListener given at
 * show time.
 */
package com.valderen.adutech.ads.strategy.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.strategy.AdsStrategySdk;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.ads.strategy.model.AdsStrategyVo;
import com.valderen.adutech.ads.utils.AdsStrategyUtil;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton reached through getInstance; the holder class defers construction, and
 * with it scheduler creation, until first use.
 */
public class AdManagerStrategy {

    public static final String TAG = "AdManagerStrategy";

    /**
     * Maps each flag to its current action. WeakHashMap holds keys weakly, so an entry lasts only
     * while its flag string is strongly reachable elsewhere. The request, release,
     * requesting-state and refresh paths lock on this map while they read or change it.
     */
    private final Map<String, StrategyAction> strategyActions = new WeakHashMap<>();
    /**
     * Single daemon thread that times the serial start delay and the interval between serial
     * shows; created by initSchedulers and dropped by cleanupOnAppExit.
     */
    private ScheduledExecutorService scheduler;
    private ScheduledExecutorService cleanupScheduler;

    /**
     * Builds the scheduler at construction; handleStrategyLogic builds it again only if it has
     * since been shut down or dropped.
     */
    private AdManagerStrategy() {
        initSchedulers();
    }

    public static AdManagerStrategy getInstance() {
        return AdManagerStrategy.InstanceHolder.INSTANCE;
    }

    /**
     * Lazy holder idiom: the JVM runs the INSTANCE initializer once, on first access to this
     * class, under class-initialization locking.
     */
    public static class InstanceHolder {
        private static final AdManagerStrategy INSTANCE = new AdManagerStrategy();

        private InstanceHolder() {}
    }



    private void cleanupInvalidActions() {
        synchronized (strategyActions) {
            Iterator<Map.Entry<String, StrategyAction>> iterator = strategyActions.entrySet().iterator();
            int cleanedCount = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, StrategyAction> entry = iterator.next();
                StrategyAction action = entry.getValue();
                if (action != null) {
                    boolean shouldCleanup = false;
                    for (AdManager manager : action.adRequestManagers) {
                        if (manager.isActivityValid()) {
                            shouldCleanup = true;
                            break;
                        }
                    }
                    if (shouldCleanup) {
                        try {
                            action.cleanup();
                            iterator.remove();
                            cleanedCount++;
                        } catch (Exception e) {
                            Log.w(TAG, "Error cleaning up action for flag: " + entry.getKey(), e);
                        }
                    }
                }
            }
            if (cleanedCount > 0) {
                Log.d(TAG, "Cleaned up " + cleanedCount + " invalid strategy actions, map size now: " + strategyActions.size());
            }
        }
    }

    /**
     * Ends a serial sequence: the completion listener from showStrategyAdByFlag gets the per-unit
     * results first, then the strategy listener gets them with the round count. Unlike the
     * parallel path, the round counter is not advanced before this report.
     */
    private void completeSerialAdSequence(StrategyAction action, AdsStrategyVo.Strategy strategy) {

        AdCompletionListener completionListener = action.completionListener;
        if (completionListener != null) {
            completionListener.onSceneAdsCompleted(action.flag, action.adPlayResults);
        }

        if (action.getStrategyListener() != null) {
            action.getStrategyListener().onAllAdsCompleted(action.flag, action.count, action.adPlayResults);
        }
    }

    /**
     * Static, so the returned runnable reaches the action, strategy and manager only through weak
     * references and returns without work once any of them has been collected; the activity is
     * captured directly. When it runs, it requests every manager of the action at once through
     * requestAllSerialAds instead of one at a time.
     */
    private static Runnable createSerialAdRunnable(Activity activity, WeakReference<StrategyAction> actionRef, WeakReference<AdsStrategyVo.Strategy> strategyRef, WeakReference<AdManagerStrategy> strategyManagerRef) {
        return new Runnable() {
            @Override
            public void run() {
                StrategyAction action = actionRef.get();
                AdsStrategyVo.Strategy strategy = strategyRef.get();
                AdManagerStrategy strategyManager = strategyManagerRef.get();

                if (action == null || strategy == null || strategyManager == null) {
                    return;
                }
                if (activity != null) {
                    strategyManager.requestAllSerialAds(activity, action);
                }
            }
        };
    }

    /**
     * Scans managers in list order, which follows config order, and returns the first non-null one
     * that is not marked requested for this round and has fewer than currentCount + 1 requests.
     * For example, in round 1 a manager with one request so far (1 < 2) is returned unless it
     * reports the round as requested. Returning null is what lets requestNextSerialAd fall through
     * to its unshown and next-round checks.
     */
    private AdManager findNextUnrequestedAdManager(StrategyAction action, int currentCount) {
        if (action.adRequestManagers != null) {
            for (int i = 0; i < action.adRequestManagers.size(); i++) {
                AdManager adManager = action.adRequestManagers.get(i);
                if (adManager == null || adManager.hasAdBeenRequestedForCount(currentCount)) {
                    continue;
                }
                if (adManager.getRequestedCount() < currentCount + 1) {
                    return adManager;
                }

            }
        }
        return null;
    }

    /**
     * Same scan as findNextUnrequestedAdManager but on show state: the first manager not marked
     * shown for the round whose shown count is below currentCount + 1. In round 0 a manager that
     * has shown once is skipped, because 1 < 1 fails.
     */
    private AdManager findNextUnshownAdManager(StrategyAction action, int currentCount) {
        if (action.adRequestManagers != null) {
            for (int i = 0; i < action.adRequestManagers.size(); i++) {
                AdManager adManager = action.adRequestManagers.get(i);
                if (adManager == null || adManager.hasAdBeenShownForCount(currentCount)) {
                    continue;
                }
                if (adManager.getShownCount() < currentCount + 1) {
                    return adManager;
                }
            }
        }
        return null;
    }


    /**
     * Last recorded time in epoch millis under the given preference key; 0 when nothing was
     * stored, which canShowAdForSceneByFlag treats as no earlier show.
     */
    private long getAdLastShowTime(String flag) {
        return ShareUtils.getInstance().getLong(flag, 0L);
    }

    /**
     * Starts one parallel round: releases the previous round's managers, counts the ads still due,
     * then creates and requests every due manager at once. Each request callback updates shared
     * counters, and the callback that completes the tally (successes plus failures equal the due
     * total) clears the requesting flag and reports a single outcome: success if any ad loaded,
     * otherwise failure.
     */
    private void handleParallelExecution(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "handleParallelExecution");
        // The old managers are released before the list is reused, because showParallelAd calls
        // back here to start each following round.
        if (action.adRequestManagers != null) {
            for (AdManager adManager : action.adRequestManagers) {
                if (adManager != null) {
                    adManager.release();
                }
            }
            action.adRequestManagers.clear();
        } else {
            action.adRequestManagers = new ArrayList<>();
        }

        // One-element arrays let the anonymous listeners below change counters shared by all
        // requests of this round.
        final int[] successCount = {0};
        final int[] failCount = {0};
        final int[] totalCount = {0};

        // An ad is due while its configured num exceeds the round counter. For example, ads with
        // num 3 and 1 give a total of 2 in round 0 and 1 in round 1, since only num 3 is still
        // above 1.
        for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
            if (ad.getNum() > action.count) {
                totalCount[0]++;
            }
        }

        // Nothing due: report a failure and clear the requesting flag, so the flag does not stay
        // marked as requesting.
        if (totalCount[0] == 0) {
            if (action.getStrategyListener() != null) {
                action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, new AdsError(-9999, "No ads to show"));
            }
            if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                ToastUtil.show("No ads to show");
            }
            action.isSceneRequesting = false;
            return;
        }

        Log.d(TAG, "handleParallelExecution strategy.getAdList().size:" + strategy.getAdList().size());
        for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
            if (ad.getNum() > action.count && activity != null) {
                // Each manager gets its own value from adjustTimeWithFloat, so managers of one
                // round can receive different randomized times. The name argument joins the flag
                // and the ad's change type, so flag "home" with change type 1011 gives
                // "home_1011"; the last argument is the listener's countdown listener, or null
                // without a listener.
                AdManager adManager = new AdManager(action.flag,
                        action.dramaInfo,
                        action.isForce,
                        ad, ad.getAdIds(),
                        action.adjustTimeWithFloat(),
                        action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                        action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null);
                // The container goes to the first manager whose change type is 1011 or 1041;
                // tagging the container with that type marks it as taken, so later qualifying
                // managers skip it while the tag stays set.
                if(action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                    action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                    adManager.setView(action.layoutRef);
                }
                // Wrapped in SafeSerialAdRequestListener, which forwards a result only while the
                // manager is still reachable.
                adManager.requestAd(activity, new SafeSerialAdRequestListener(activity, adManager, new AdsRequestListener() {
                    @Override
                    public void onAdLoadedSuccessed(String currentUnitId) {
                        Log.d(TAG, "handleParallelExecution Strategy onAdLoadedSuccessed currentUnitId :" + currentUnitId);
                        successCount[0]++;
                        // Each load success raises sceneSuccessCount and each finished show lowers
                        // it again; getStrategyCount reads it.
                        action.sceneSuccessCount ++ ;
                        // Only the callback that completes the tally reports; earlier ones just
                        // count. With two due ads, a success then a failure: the failure makes 1 +
                        // 1 == 2 and, since one loaded, the listener hears a success.
                        if (successCount[0] + failCount[0] == totalCount[0]) {
                            action.isSceneRequesting = false;
                            if (successCount[0] > 0 && action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
                            } else {
                                if (action.getStrategyListener()!=null) {
                                    action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, new AdsError(-9999, "All ads failed to load"));
                                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                                        ToastUtil.show("All ads failed to load");
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
                        Log.d(TAG, "handleParallelExecution Strategy onAdLoadedFailed adsError :" + adsError);
                        failCount[0]++;
                        // When this failure completes the tally and nothing loaded, the listener
                        // gets this last error instead of a generic message.
                        if (successCount[0] + failCount[0] == totalCount[0]) {
                            action.isSceneRequesting = false;
                            if (successCount[0] > 0 && action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
                            } else {
                                if (action.getStrategyListener()!=null) {
                                    action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, adsError);
                                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                                        ToastUtil.show(action.flag +" "+ adsError.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }));
                action.adRequestManagers.add(adManager);
            }
        }
    }

    /**
     * Starts a serial load: rebuilds the manager list for the due ads without requesting them yet,
     * then either loads them all after the strategy's delay (round 0 only) or loads just the first
     * unrequested one right away. Resetting currentAdIndex and hasSuccess clears state left by an
     * earlier sequence on this action.
     */
    private void handleSerialExecution(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "handleSerialExecution");
        if (action.adRequestManagers != null) {
            for (AdManager adManager : action.adRequestManagers) {
                if (adManager != null) {
                    adManager.release();
                }
            }
            action.adRequestManagers.clear();
        } else {
            action.adRequestManagers = new ArrayList<>();
        }
        action.currentAdIndex = 0;
        action.hasSuccess = false;

        Log.d(TAG, "handleSerialExecution getStrategyId:" + strategy.getStrategyId() + " strategy.getAdList().size:" + strategy.getAdList().size());
        for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
            Log.d(TAG, "handleSerialExecution ad.getNum:" + ad.getNum() + " count:" + action.count);
            // Same due rule as the parallel path: num must exceed the round counter, and no
            // manager is built without an activity.
            if (ad.getNum() > action.count && activity != null) {
                Log.d(TAG, "handleSerialExecution ad.getAdIds().size:" + ad.getAdIds().size());
                AdManager adManager = (new AdManager(action.flag,
                        action.dramaInfo,
                        action.isForce,
                        ad, ad.getAdIds(),
                        action.adjustTimeWithFloat(),
                        action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                        action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null));
                // Same container hand-off as the parallel path, with an added null check on the
                // reference itself, which cleanup sets to null.
                if(action.layoutRef !=null && action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                    action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                    adManager.setView(action.layoutRef);
                }
                action.adRequestManagers.add(adManager);
            }
        }

        // No due ads or no activity: report failure and clear the requesting flag.
        if (action.adRequestManagers.isEmpty()) {
            if (action.getStrategyListener()!=null) {
                action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, new AdsError(-9999, "No ads to show"));
                if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                    ToastUtil.show("No ads to show");
                }
            }
            action.isSceneRequesting = false;
            return;
        }
        Log.d(TAG, "handleSerialExecution action.count:" + action.count + " strategy.getDelay:" + strategy.getDelay());
        Log.d(TAG, "handleSerialExecution action.adRequestManagers.size:" + action.adRequestManagers.size());
        // A positive delay applies only to round 0; with a delay of 2000 all managers are
        // requested together two seconds later. The timing runs on the scheduler thread, but the
        // runnable is posted to the main looper, so the requests start on the UI thread.
        if (action.count == 0 && strategy.getDelay() > 0) {
            Runnable adRunnable = createSerialAdRunnable(activity, new WeakReference<>(action), new WeakReference<>(strategy), new WeakReference<>(this));
            scheduler.schedule(() -> new Handler(Looper.getMainLooper()).post(adRunnable), strategy.getDelay(), TimeUnit.MILLISECONDS);
        } else {
            requestNextSerialAd(activity, action, strategy);
        }
    }

    /**
     * Picks the scene's strategy and applies its crontab before dispatching to a loader. A type-2
     * strategy is preferred, the last one winning if there are several; without one the last
     * strategy in the list is used. For types [1, 2, 3] the type-2 strategy is chosen, for [1, 3]
     * the type-3 one. A strategy whose action is 2 loads in parallel, any other action loads
     * serially.
     */
    private void handleStrategyLogic(Activity activity, StrategyAction action, AdsStrategyVo.Scene scene) {
        // cleanupOnAppExit drops the scheduler; a later run in the same process gets a new one.
        initSchedulers();
        AdsStrategyVo.Strategy parallelStrategy = null;
        AdsStrategyVo.Strategy otherStrategy = null;

        for (AdsStrategyVo.Strategy strategy : scene.getStrategys()) {
            Log.d(TAG, "handleStrategyLogic strategy.getType:" + strategy.getType());
            if (strategy.getType() == 2) {
                parallelStrategy = strategy;
            } else {
                otherStrategy = strategy;
            }
        }
        // Crontab format: "floatTime/time"
        String crontTab = scene.getCrontab();
        // Parsed values must land on the action before any manager is built, since each AdManager
        // constructor call reads them through adjustTimeWithFloat. "5/30" sets float 5 and time
        // 30; "x/30" logs the parse error and sets float 0, time 30; "30" without a slash sets
        // only the float time and leaves the time at 0. A null or empty crontab keeps both at 0.
        if (crontTab != null && !crontTab.isEmpty()) {
            Log.e(TAG, "handleStrategyLogic crontTab:" + crontTab);
            String[] tabs = crontTab.split("/");
            if (tabs.length > 0) {
                try {
                    action.crontTabFloatTime = Integer.parseInt(tabs[0]);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    action.crontTabFloatTime = 0;
                }
            }
            if (tabs.length > 1) {
                try {
                    action.crontTabTime = Integer.parseInt(tabs[1]);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    action.crontTabTime = 0;
                }
            }
        }
        Log.e(TAG, "handleStrategyLogic crontTab crontTabTime:" + action.crontTabTime + " crontTabFloatTime:" + action.crontTabFloatTime);
        AdsStrategyVo.Strategy targetStrategy = parallelStrategy != null ? parallelStrategy : otherStrategy;
        // No strategy in the scene: report failure and clear the requesting flag; here the toast
        // is shown only when a listener exists.
        if (targetStrategy == null) {
            if (action.getStrategyListener()!=null) {
                action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, new AdsError(-9999, "No valid strategy found"));
                if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                    ToastUtil.show("No valid strategy found");
                }
            }
            action.isSceneRequesting = false;
            return;
        }

        Log.d(TAG, "handleStrategyLogic targetStrategy:" + targetStrategy.toString() + " \ngetAction:" + targetStrategy.getAction());
        if (targetStrategy.getAction() == 2) {
            handleParallelExecution(activity, action, targetStrategy);
        } else {
            handleSerialExecution(activity, action, targetStrategy);
        }
    }

    /**
     * True when any non-null manager is not marked shown for the round. It ignores shown counts,
     * so it can be true while findNextUnshownAdManager returns null.
     */
    private boolean hasUnshownAds(StrategyAction action, int currentCount) {
        if (action.adRequestManagers != null) {
            for (AdManager adManager : action.adRequestManagers) {
                if (adManager != null && !adManager.hasAdBeenShownForCount(currentCount)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a single-thread scheduler only when there is none or the old one was shut down, so
     * repeat calls keep the existing one. Its thread is named for logs and marked daemon, so
     * pending delays do not keep the JVM alive.
     */
    private void initSchedulers() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "AdsStrategy-Scheduler");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    private boolean isLowMemory() {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) ConfigLoaderUtil.getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.lowMemory;
        } catch (Exception e) {
            Log.w(TAG, "Error checking memory status: " + e.getMessage());
            return false;
        }
    }

    private void preloadNextAd(Activity activity, StrategyAction action) {
        if (action.currentAdIndex + 1 < action.adRequestManagers.size()) {
            AdManager nextManager = action.adRequestManagers.get(action.currentAdIndex + 1);
            nextManager.requestAd(activity,new SafeSerialAdRequestListener(activity, nextManager, new AdsRequestListener() {
                @Override
                public void onAdLoadedSuccessed(String currentUnitId) {
                    Log.d(TAG, "preloadNextAd success: " + currentUnitId);
                }

                @Override
                public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
                    Log.d(TAG, "preloadNextAd failed: " + currentUnitId + ", error: " + adsError);
                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                        ToastUtil.show(action.flag +" "+ adsError.getMessage());
                    }
                }
            }));
        }
    }

    /**
     * Requests every manager of the action at once; reached after the round-0 delay. Only the
     * manager at index 0 decides what the listener hears: its success or failure is reported once,
     * guarded by hasSuccess, while results from the other managers are only logged and counted.
     * Those managers are shown later by showNextSerialAd.
     */
    private void requestAllSerialAds(Activity activity, StrategyAction action) {
        Log.d(TAG, "requestAllSerialAds action.adRequestManagers.size:" + action.adRequestManagers.size());
        // No managers: only the requesting flag is cleared; the listener is not called.
        if (action.adRequestManagers.isEmpty()) {
            action.isSceneRequesting = false;
            return;
        }

        // Clears hasSuccess so the index-0 guard below starts fresh for this batch.
        action.resetAdLoadState();
        int[] successCount = {0};
        int[] failCount = {0};

        for (int i = 0; i < action.adRequestManagers.size(); i++) {
            AdManager adManager = action.adRequestManagers.get(i);
            final int index = i;
            adManager.requestAd(activity,new SafeSerialAdRequestListener(activity, adManager, new AdsRequestListener() {
                @Override
                public void onAdLoadedSuccessed(String currentUnitId) {
                    Log.d(TAG, "requestAllSerialAds onAdLoadedSuccessed index:" + index + " currentUnitId:" + currentUnitId + " action.hasSuccess:" + action.hasSuccess);
                    successCount[0]++;
                    // Index 0 is the manager a serial show starts with, so its load alone decides
                    // the reported outcome.
                    if (index == 0) {
                        if (!action.hasSuccess) {
                            action.hasSuccess = true;
                            if (action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
                            }
                            action.isSceneRequesting = false;
                            action.sceneSuccessCount ++ ;
                        }
                    }
                }

                @Override
                public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
                    Log.d(TAG, "requestAllSerialAds onAdLoadedFailed index:" + index + " currentUnitId:" + currentUnitId);
                    failCount[0]++;
                    // The report is skipped if a success from index 0 already came through, so the
                    // listener never gets a failure after a success for the same batch.
                    if (index == 0) {
                        // A failure of the first manager is reported once, whatever the other
                        // managers did: the show starts with the first manager.
                        if (!action.hasSuccess) {
                            if (action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, adsError);
                            }
                            if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                                ToastUtil.show(action.flag +" "+ adsError.getMessage());
                            }
                            action.isSceneRequesting = false;
                        }
                    }
                }
            }));
        }
    }

    /**
     * Drives serial loading one manager at a time. It requests the first unrequested manager of
     * the round; failing that, if loaded managers still wait to be shown it reports a load so the
     * caller shows again; otherwise it moves to the next round, rebuilding the managers and
     * calling itself, or ends the sequence. Each success or failure clears the requesting flag.
     */
    private void requestNextSerialAd(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "requestNextSerialAd action.adRequestManagers.size:" + action.adRequestManagers.size());
        // An empty list ends the sequence at once, with both completion reports.
        if (action.adRequestManagers.isEmpty()) {
            action.isSceneRequesting = false;
            completeSerialAdSequence(action, strategy);
            return;
        }

        AdManager nextManager = findNextUnrequestedAdManager(action, action.count);
        if (nextManager != null) {
            Log.d(TAG, "Found next unrequested manager, requesting ad...");
            // Only this manager is requested; the next one is requested by a later call, after a
            // show of this round ends.
            nextManager.requestAd(activity, new SafeSerialAdRequestListener(activity, nextManager, new AdsRequestListener() {
                @Override
                public void onAdLoadedSuccessed(String currentUnitId) {
                    Log.d(TAG, "requestNextSerialAd onAdLoadedSuccessed currentUnitId:" + currentUnitId + " getStrategyListener:" + (action.getStrategyListener()!=null));
                    action.hasSuccess = true;
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
                    }
                    action.isSceneRequesting = false;
                    action.sceneSuccessCount ++ ;
                }

                @Override
                public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
                    Log.d(TAG, "requestNextSerialAd onAdLoadedFailed currentUnitId:" + currentUnitId + " error: " + adsError);

                    // The failure is reported as it is; no other manager is tried here, moving on
                    // waits for a later call.
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, adsError);
                    }
                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                        ToastUtil.show(action.flag +" "+ adsError.getMessage());
                    }

                    action.isSceneRequesting = false;
                }
            }));
        } else if (hasUnshownAds(action, action.count)) {
            // Loaded ads of this round wait unshown: reported as a load, so the listener's next
            // showStrategyAdByFlag shows them.
            Log.d(TAG, "Unshown managers remain for current count, reporting them as loaded");
            action.hasSuccess = true;
            if (action.getStrategyListener()!=null) {
                action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
            }
            action.isSceneRequesting = false;
            action.sceneSuccessCount ++ ;
        } else {
            Log.d(TAG, "No more unrequested managers for current count, checking for next round...");
            // Next round, for example with ad nums 2 and 1 in round 0: 0 + 1 < 2 holds, so the
            // counter becomes 1 and only the num-2 ad gets a manager.
            if (shouldContinueShowingAds(action, strategy)) {
                action.count++;

                action.currentAdIndex = 0;
                // Old managers are released before the list is refilled for the new round.
                action.clearAdRequestManagers();
                for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                    Log.d(TAG, "handleSerialExecution ad.getNum:" + ad.getNum() + " count:" + action.count);
                    if (ad.getNum() > action.count && activity != null) {
                        Log.d(TAG, "handleSerialExecution ad.getAdIds().size:" + ad.getAdIds().size());
                        AdManager adManager = (new AdManager(action.flag,
                                action.dramaInfo,
                                action.isForce,
                                ad, ad.getAdIds(),
                                action.adjustTimeWithFloat(),
                                action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                                action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null));
                        if(action.layoutRef !=null && action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                            action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                            adManager.setView(action.layoutRef);
                        }
                        action.adRequestManagers.add(adManager);
                    }
                }
                // Requests the first manager of the new round. The recursion stops because each
                // pass issues a request, reports unshown managers, completes on an empty list, or
                // fails the continue check as the counter grows.
                requestNextSerialAd(activity, action, strategy);
            } else {
                completeSerialAdSequence(action, strategy);
            }
        }
    }

    private void requestSerialAds(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "requestSerialAds action.adRequestManagers.isEmpty:" + action.adRequestManagers.isEmpty());
        if (action.adRequestManagers.isEmpty()) return;

        AdManager adManager = action.adRequestManagers.get(action.currentAdIndex);

        Log.d(TAG, "requestSerialAds getAdUnitId:" + adManager.getAdUnitId());
        adManager.requestAd(activity,new SafeSerialAdRequestListener(activity, adManager, new AdsRequestListener() {
            @Override
            public void onAdLoadedSuccessed(String currentUnitId) {
                Log.e(TAG, "requestSerialAds onAdLoadedSuccessed currentUnitId:" + currentUnitId);
                if (action.getStrategyListener() != null) {
                    action.getStrategyListener().onAdLoadedSuccessed(action.flag, action.count);
                }
                action.isSceneRequesting = false;
                action.sceneSuccessCount ++ ;
                preloadNextAd(activity, action);
            }

            @Override
            public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
                Log.e(TAG, "requestSerialAds onAdLoadedFailed currentUnitId:" + currentUnitId+" adsError:"+adsError);
                if (action.getStrategyListener()!=null) {
                    action.getStrategyListener().onAdLoadedFailed(action.flag, action.count, adsError);
                }
                if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                    ToastUtil.show(action.flag +" "+ adsError.getMessage());
                }

                action.isSceneRequesting = false;
                preloadNextAd(activity, action);
            }
        }));
    }

    /**
     * Stores epoch millis under the given key in the preference store read by getAdLastShowTime.
     */
    private void saveAdLastShowTime(String flag, long time) {
        ShareUtils.getInstance().setLong(flag, time);
    }


    /**
     * True while some ad still has a round after the current one, that is count + 1 < num. With
     * nums 3 and 1: round 0 gives 1 < 3, round 1 gives 2 < 3, round 2 gives 3 < 3 and stops, so
     * the largest num sets the number of rounds.
     */
    private boolean shouldContinueShowingAds(StrategyAction action, AdsStrategyVo.Strategy strategy) {
        for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
            if (action.count + 1 < ad.getNum()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the next unshown manager of the serial round and decides what follows its dismissal or
     * failure: after the strategy interval load or show the next manager, start the next round, or
     * end the sequence. When no unshown manager is found it goes straight to the round decision.
     */
    private void showNextSerialAd(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "showNextSerialAd");
        // Result entries are seeded once per sequence, on the first show: one per ad unit id of
        // every ad due in the current round, so dismiss and failure callbacks have an entry to
        // count into. Ids are deduplicated, so an id listed under two ads gets one entry.
        if (action.adPlayResults != null && action.adPlayResults.isEmpty()) {
            for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                if (ad.getNum() > action.count) {
                    for (String adId : ad.getAdIds()) {
                        action.addAdPlayResultIfNotExists(adId, ad.getAdType());
                    }
                }
            }
        }
        AdManager nextManager = findNextUnshownAdManager(action, action.count);
        if (nextManager != null) {
            Log.d(TAG, "Found next unshown manager, showing ad...");
            nextManager.showAd(activity, new AdsShowListener() {
                @Override
                public void onAdDismissed(String currentUnitId) {
                    Log.d(TAG, "showNextSerialAd onAdDismissed  strategyListener:" + (action.getStrategyListener()!=null));
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdDismissed(action.flag, action.count);
                    }

                    Log.d(TAG, "showNextSerialAd onAdDismissed  currentUnitId:" + currentUnitId);
                    AdResult playResult = action.findAdPlayResult(currentUnitId);
                    Log.d(TAG, "showNextSerialAd onAdDismissed  result:" + (playResult != null));
                    if (playResult != null) {
                        playResult.incrementSuccessCount();
                    }
                    // Each finished show, dismissed or failed, takes one off the loaded count,
                    // which stops at 0.
                    action.decrementSceneSuccessCount();

                    Log.d(TAG, "showNextSerialAd onAdDismissed  hasUnshownAds:" + hasUnshownAds(action, action.count));
                    // More managers of this round are unshown: after the interval, on the main
                    // thread, requestNextSerialAd loads the next unrequested one or, when all are
                    // loaded, reports them as loaded so the caller shows again.
                    if (hasUnshownAds(action, action.count)) {
                        scheduler.schedule(() -> {
                            new Handler(Looper.getMainLooper()).post(() -> requestNextSerialAd(activity, action, strategy));
                        }, strategy.getInterval(), TimeUnit.MILLISECONDS);
                    } else {
                        // Round finished: start the next round if some ad has one, rebuilding the
                        // managers and loading the first; otherwise report completion.
                        if (shouldContinueShowingAds(action, strategy)) {
                            action.count++;
                            action.currentAdIndex = 0;

                            action.clearAdRequestManagers();

                            for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                                Log.d(TAG, "handleSerialExecution ad.getNum:" + ad.getNum() + " count:" + action.count);
                                if (ad.getNum() > action.count && activity != null) {
                                    Log.d(TAG, "handleSerialExecution ad.getAdIds().size:" + ad.getAdIds().size());
                                    AdManager adManager = (new AdManager(action.flag,
                                            action.dramaInfo,
                                            action.isForce,
                                            ad, ad.getAdIds(),
                                            action.adjustTimeWithFloat(),
                                            action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                                            action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null));
                                    if(action.layoutRef !=null && action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                                        action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                                        adManager.setView(action.layoutRef);
                                    }
                                    action.adRequestManagers.add(adManager);
                                }
                            }
                            requestNextSerialAd(activity, action, strategy);
                        } else {
                            completeSerialAdSequence(action, strategy);
                        }
                    }
                }


                @Override
                public void onAdFailed(String currentUnitId, AdsError adsError) {
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdFailed(action.flag, action.count, adsError);
                    }
                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                        ToastUtil.show(action.flag +" "+ adsError.getMessage());
                    }

                    // A failure counts into the unit's failed total just as a dismissal counts
                    // into its success total; the steps after that mirror onAdDismissed except for
                    // the choice made after the interval.
                    AdResult result = action.findAdPlayResult(currentUnitId);
                    if (result != null) {
                        result.incrementFailedCount();
                    }
                    action.decrementSceneSuccessCount();
                    // After a failed show and the interval, the next manager of this round is
                    // loaded if it has not been requested yet. Otherwise the next unshown manager
                    // is shown directly, without a new load.
                    if (hasUnshownAds(action, action.count)) {
                        scheduler.schedule(() -> {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (findNextUnrequestedAdManager(action, action.count) != null) {
                                    requestNextSerialAd(activity, action, strategy);
                                } else {
                                    showNextSerialAd(activity, action, strategy);
                                }
                            });
                        }, strategy.getInterval(), TimeUnit.MILLISECONDS);
                    } else {
                        if (shouldContinueShowingAds(action, strategy)) {
                            action.count++;
                            action.currentAdIndex = 0;

                            // 清理并重新初始化adRequestManagers
                            action.clearAdRequestManagers();

                            for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                                Log.d(TAG, "handleSerialExecution ad.getNum:" + ad.getNum() + " count:" + action.count);
                                if (ad.getNum() > action.count && activity != null) {
                                    Log.d(TAG, "handleSerialExecution ad.getAdIds().size:" + ad.getAdIds().size());
                                    AdManager adManager = (new AdManager(action.flag,
                                            action.dramaInfo,
                                            action.isForce,
                                            ad, ad.getAdIds(),
                                            action.adjustTimeWithFloat(),
                                            action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                                            action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null));
                                    if(action.layoutRef !=null && action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                                        action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                                        adManager.setView(action.layoutRef);
                                    }
                                    action.adRequestManagers.add(adManager);
                                }
                            }
                            requestNextSerialAd(activity, action, strategy);
                        } else {
                            completeSerialAdSequence(action, strategy);
                        }
                    }
                }

                @Override
                public void onAdShow(String currentUnitId) {
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdShow(action.flag, action.count);
                    }
                }

            });
        }else {
            // No unshown manager in this round: the same next-round-or-complete decision as after
            // a dismissal, without showing anything.
            if (shouldContinueShowingAds(action, strategy)) {
                action.count++;
                action.currentAdIndex = 0;

                // 清理并重新初始化adRequestManagers
                action.clearAdRequestManagers();

                for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                    Log.d(TAG, "handleSerialExecution ad.getNum:" + ad.getNum() + " count:" + action.count);
                    if (ad.getNum() > action.count && activity != null) {
                        Log.d(TAG, "handleSerialExecution ad.getAdIds().size:" + ad.getAdIds().size());
                        AdManager adManager = (new AdManager(action.flag,
                                action.dramaInfo,
                                action.isForce,
                                ad, ad.getAdIds(),
                                action.adjustTimeWithFloat(),
                                action.flag + "_" + AdsStrategyUtil.getChangeType(ad.getAdType()),
                                action.getStrategyListener()!=null?action.getStrategyListener().getCountDownListener():null));
                        if(action.layoutRef !=null && action.layoutRef.get() != null && action.layoutRef.get().getTag()==null && (AdsStrategyUtil.getChangeType(ad.getAdType()) == 1011 || AdsStrategyUtil.getChangeType(ad.getAdType()) == 1041)){
                            action.layoutRef.get().setTag(AdsStrategyUtil.getChangeType(ad.getAdType()));
                            adManager.setView(action.layoutRef);
                        }
                        action.adRequestManagers.add(adManager);
                    }
                }
                requestNextSerialAd(activity, action, strategy);
            } else {
                completeSerialAdSequence(action, strategy);
            }
        }
    }

    /**
     * Shows every manager of the current parallel round at once and waits for all of them. When
     * the last callback arrives (dismissals plus failures equal the manager count taken at the
     * start), it checks for another round, advances the counter, and either loads the next round
     * through handleParallelExecution or sends completion with the advanced count.
     */
    private void showParallelAd(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "showParallelAd action.adPlayResults.isEmpty:" + action.adPlayResults.isEmpty());
        // Seeded only on the first show of the sequence; later rounds count into the same entries.
        if (action.adPlayResults.isEmpty()) {
            for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                if (ad.getNum() > action.count) {
                    for (String adId : ad.getAdIds()) {
                        action.addAdPlayResultIfNotExists(adId, ad.getAdType());
                    }
                }
            }
        }
        final int[] shownCount = {0};
        final int[] failedCount = {0};
        // Fixed when the show starts; handleParallelExecution replaces the list only after every
        // callback of this round has arrived.
        final int totalCount = action.adRequestManagers.size();

        Log.d(TAG, "showParallelAd action.adRequestManagers:" + action.adRequestManagers.size());
        for (AdManager adManager : action.adRequestManagers) {

            adManager.showAd(activity, new AdsShowListener() {
                @Override
                public void onAdDismissed(String currentUnitId) {
                    // Counted before anything else so that the tally below includes this
                    // dismissal.
                    shownCount[0]++;
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdDismissed(action.flag, action.count);
                    }
                    AdResult result = action.findAdPlayResult(currentUnitId);
                    if (result != null) {
                        result.incrementSuccessCount();
                    }
                    action.decrementSceneSuccessCount();

                    if (shownCount[0] + failedCount[0] == totalCount) {
                        // The continue check runs on the finished round, before the round counter
                        // is advanced.
                        boolean hasNextRound = shouldContinueShowingAds(action, strategy);
                        // With a single ad of num 1, round 0 ends with hasNextRound false and the
                        // counter at 1, which is the count passed to onAllAdsCompleted.
                        action.count++;
                        Log.d(TAG, "showParallelAd onAdDismissed action.count:" + action.count);
                        if (hasNextRound) {
                            handleParallelExecution(activity, action, strategy);
                        } else {
                            AdCompletionListener completionListener = action.completionListener;
                            if (completionListener != null) {
                                completionListener.onSceneAdsCompleted(action.flag, action.adPlayResults);
                            }
                            if (action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAllAdsCompleted(action.flag, action.count, action.adPlayResults);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailed(String currentUnitId, AdsError adsError) {
                    // Failures count toward the same tally as dismissals, so a round with failed
                    // shows still moves on.
                    failedCount[0]++;
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdFailed(action.flag, action.count, adsError);
                    }
                    if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                        ToastUtil.show(action.flag +" "+ adsError.getMessage());
                    }
                    AdResult result = action.findAdPlayResult(currentUnitId);
                    if (result != null) {
                        result.incrementFailedCount();
                    }
                    action.decrementSceneSuccessCount();

                    if (shownCount[0] + failedCount[0] == totalCount) {
                        boolean hasNextRound = shouldContinueShowingAds(action, strategy);
                        action.count++;
                        Log.d(TAG, "showParallelAd onAdFailed action.count:" + action.count);
                        if (hasNextRound) {
                            handleParallelExecution(activity, action, strategy);
                        } else {
                            AdCompletionListener completionListener = action.completionListener;
                            if (completionListener != null) {
                                completionListener.onSceneAdsCompleted(action.flag, action.adPlayResults);
                            }
                            if (action.getStrategyListener()!=null) {
                                action.getStrategyListener().onAllAdsCompleted(action.flag, action.count, action.adPlayResults);
                            }
                        }
                    }
                }

                @Override
                public void onAdShow(String currentUnitId) {
                    if (action.getStrategyListener()!=null) {
                        action.getStrategyListener().onAdShow(action.flag, action.count);
                    }
                }
            });
        }
    }

    private void showSerialAd(Activity activity, StrategyAction action, AdsStrategyVo.Strategy strategy) {
        Log.d(TAG, "showSerialAd");
        if (action.adPlayResults != null && action.adPlayResults.isEmpty()) {
            for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                if (ad.getNum() > action.count) {
                    for (String adId : ad.getAdIds()) {
                        action.addAdPlayResultIfNotExists(adId, ad.getAdType());
                    }
                }
            }
        }
        Log.d(TAG, "showSerialAd adRequestManagers:" + (action.adRequestManagers != null && !action.adRequestManagers.isEmpty()));

        if (action.adRequestManagers == null || action.adRequestManagers.isEmpty()) {
            return;
        }

        AdManager currentManager = action.adRequestManagers.get(action.currentAdIndex);
        currentManager.showAd(activity,new AdsShowListener() {
            @Override
            public void onAdDismissed(String currentUnitId) {
                if (action.getStrategyListener()!=null) {
                    action.getStrategyListener().onAdDismissed(action.flag, action.count);
                }
                AdResult result = action.findAdPlayResult(currentUnitId);
                if (result != null) {
                    result.incrementSuccessCount();
                }
                action.decrementSceneSuccessCount();
                action.currentAdIndex++;

                Log.e(TAG, "strategy onAdDismissed currentAdIndex:" + action.currentAdIndex + " action.adRequestManagers.size:" + action.adRequestManagers.size());
                if (action.currentAdIndex < action.adRequestManagers.size()) {
                    scheduler.schedule(() -> {
                        showSerialAd(activity, action, strategy);
                    }, strategy.getInterval(), TimeUnit.MILLISECONDS);
                } else {
                    action.count++;
                    action.currentAdIndex = 0;
                    if (shouldContinueShowingAds(action, strategy)) {
                        if (strategy.getDelay() > 0) {
                            scheduler.schedule(() -> {
                                requestSerialAds(activity, action, strategy);
                            }, strategy.getDelay(), TimeUnit.MILLISECONDS);
                        } else {
                            requestSerialAds(activity, action, strategy);
                        }
                    } else {
                        AdCompletionListener completionListener = action.completionListener;
                        if (completionListener != null) {
                            completionListener.onSceneAdsCompleted(action.flag, action.adPlayResults);
                        }
                        if (action.getStrategyListener()!=null) {
                            action.getStrategyListener().onAllAdsCompleted(action.flag, action.count, action.adPlayResults);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(String currentUnitId, AdsError adsError) {
                if (action.getStrategyListener()!=null) {
                    action.getStrategyListener().onAdFailed(action.flag, action.count, adsError);
                }
                if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                    ToastUtil.show(action.flag +" "+ adsError.getMessage());
                }

                AdResult result = action.findAdPlayResult(currentUnitId);
                if (result != null) {
                    result.incrementFailedCount();
                }
                action.decrementSceneSuccessCount();
                action.currentAdIndex++;

                Log.e(TAG, "strategy onAdFailed currentAdIndex:" + action.currentAdIndex + " action.adRequestManagers.size:" + action.adRequestManagers.size());
                if (action.currentAdIndex < action.adRequestManagers.size()) {
                    scheduler.schedule(() -> {
                        showSerialAd(activity, action, strategy);
                    }, strategy.getInterval(), TimeUnit.MILLISECONDS);
                } else {
                    action.count++;
                    action.currentAdIndex = 0;

                    if (shouldContinueShowingAds(action, strategy)) {
                        if (strategy.getDelay() > 0) {
                            scheduler.schedule(() -> {
                                requestSerialAds(activity, action, strategy);
                            }, strategy.getDelay(), TimeUnit.MILLISECONDS);
                        } else {
                            requestSerialAds(activity, action, strategy);
                        }
                    } else {
                        AdCompletionListener completionListener = action.completionListener;
                        if (completionListener != null) {
                            completionListener.onSceneAdsCompleted(action.flag, action.adPlayResults);
                        }
                        if (action.getStrategyListener()!=null) {
                            action.getStrategyListener().onAllAdsCompleted(action.flag, action.count, action.adPlayResults);
                        }
                    }
                }
            }

            @Override
            public void onAdShow(String currentUnitId) {
                if (action.getStrategyListener()!=null) {
                    action.getStrategyListener().onAdShow(action.flag, action.count);
                }
            }
        });
    }


    /**
     * Cooldown gate for a flag that also records the show: when it allows, the current time is
     * saved as the new last-show time. Missing config, no matching flag, or a cd of 0 or less
     * allow without recording. Only the first config with the flag is checked, since the loop
     * returns from inside.
     */
    public boolean canShowAdForSceneByFlag(String flag,Activity activity) {
        AdsStrategyVo adsStrategyVo = AdsStrategySdk.getInstance().getAdsStrategyVo();
        if (adsStrategyVo == null || adsStrategyVo.getConfigs() == null) {
            return true;
        }
        for (AdsStrategyVo.Config config : adsStrategyVo.getConfigs()) {
            if (flag.equals(config.getFlag())) {
                AdsStrategyVo.Scene scene = config.getScene();
                int global = scene.getGlobal();
                int cd = scene.getCd();
                if (cd <= 0) {
                    return true;
                }
                long currentTime = System.currentTimeMillis();
                String timeKey = "";
                long lastShowTime = 0;

                // global 1: cooldown shared app-wide; global 2: cooldown per activity class
                if (global == 1) {
                    timeKey = "ad_global_flag_" + flag;
                    lastShowTime = getAdLastShowTime(timeKey);
                } else if (global == 2 && activity != null ) {
                    timeKey = "ad_page_flag_" + flag+"_"+activity.getClass().getSimpleName() ;
                    lastShowTime = getAdLastShowTime(timeKey);
                }
                long checktime = currentTime - lastShowTime;
                Log.e(TAG, "strategy check canShow \n CD:" + cd + " \n flag:" + flag + "\n checktime:" + checktime + "\n lastShowTime:" + lastShowTime + "\n currentTime:" + currentTime);
                // cd is in seconds. With cd 30 and a last show 12000 ms ago, 12000 < 30000 blocks;
                // 31000 ms ago passes and is recorded. A stored 0 counts as no earlier show.
                if (lastShowTime > 0 && checktime < cd * 1000L) {
                    return false;
                }
                if (!timeKey.isEmpty()) {
                    saveAdLastShowTime(timeKey, currentTime);
                }

                return true;
            }
        }

        return true;
    }

    /**
     * Rewrites the loaded config in place: every ad of type 6 in each strategy of a config with
     * this flag gets a one-element id list holding adId, and managers built from the config
     * afterwards take that list. Collections.singletonList gives an unmodifiable list. Any
     * exception while walking the config is logged and swallowed.
     */
    public void changeStrategyBrowseADByFlag(String flag, String adId) {
        try {
            AdsStrategyVo adsStrategyVo = AdsStrategySdk.getInstance().getAdsStrategyVo();
            if (adsStrategyVo == null) {
                return;
            }
            for (AdsStrategyVo.Config config : adsStrategyVo.getConfigs()) {
                if (config.getFlag().equals(flag)) {
                    for (AdsStrategyVo.Strategy strategy : config.getScene().getStrategys()) {
                        for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                            if (ad.getAdType() == 6) {
                                ad.setAdIds(Collections.singletonList(adId));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Stops the scheduler threads, dropping delay and interval tasks that have not started, then
     * releases every action. The nulled scheduler is built again by the next handleStrategyLogic.
     */
    public void cleanupOnAppExit() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (cleanupScheduler != null && !cleanupScheduler.isShutdown()) {
            cleanupScheduler.shutdownNow();
            cleanupScheduler = null;
        }
        clearAllStrategies();
        Log.i(TAG, "AdsStrategyManager cleanup completed");
    }

    /**
     * Cleans up each action under the map lock; a failing cleanup is logged so the others still
     * run, and the map is emptied afterwards.
     */
    public void clearAllStrategies() {
        synchronized (strategyActions) {
            for (StrategyAction action : strategyActions.values()) {
                if (action != null) {
                    try {
                        action.cleanup();
                    } catch (Exception e) {
                        Log.w(TAG, "Error cleaning up strategy action", e);
                    }
                }
            }
            strategyActions.clear();
        }
    }

    /**
     * Drops each manager's current ad but keeps the managers, the action and its counters, so the
     * action stays registered for the flag.
     */
    public void clearStrategyAdsByFlag(String flag) {
        StrategyAction action = strategyActions.get(flag);
        if (action == null) {
            return;
        }
        if (action.adRequestManagers != null) {
            for (AdManager adManager : action.adRequestManagers) {
                if (adManager != null) {
                    adManager.clearCurrentAd();
                }
            }
        }
    }
    /**
     * Loads reported minus shows finished in the current sequence, never below 0; 0 for an unknown
     * flag. requestStrategyByFlag resets it.
     */
    public int getStrategyCount(String flag) {
        StrategyAction action = strategyActions.get(flag);
        if (action == null) {
            return 0;
        }
        return action.sceneSuccessCount;
    }

    /**
     * Ad count of the current ad of the first manager with type 1031 that holds one; 0 when the
     * flag is unknown or no such manager exists.
     */
    public int getStrategyCountInterstitial(String flag) {
        StrategyAction action = strategyActions.get(flag);
        if (action == null) {
            return 0;
        }
        for (AdManager adManager : action.adRequestManagers) {
            if (adManager.getAdType() == 1031 && adManager.getCurrentAd() != null) {
                return adManager.getCurrentAd().getAdsSize();
            }
        }
        return 0;
    }



    /**
     * Looks only at the first config matching the flag: true if any ad in any of its strategies
     * has type 3 or 5. It reads the config alone, not any action, so it answers before a load.
     */
    public boolean hasBannerOrNativeAdForFlag(String flag) {
        AdsStrategyVo adsStrategyVo = AdsStrategySdk.getInstance().getAdsStrategyVo();
        if (adsStrategyVo == null || adsStrategyVo.getConfigs() == null) {
            return false;
        }

        for (AdsStrategyVo.Config config : adsStrategyVo.getConfigs()) {
            if (flag.equals(config.getFlag())) {
                AdsStrategyVo.Scene scene = config.getScene();
                for (AdsStrategyVo.Strategy strategy : scene.getStrategys()) {
                    for (AdsStrategyVo.Ad ad : strategy.getAdList()) {
                        if (ad.getAdType() == 3 || ad.getAdType() == 5) {
                            return true;
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Reads the action's requesting flag under the map lock; false for an unknown flag.
     */
    public boolean isStrategyRequesting(String flag) {
        synchronized (strategyActions) {
            StrategyAction action = strategyActions.get(flag);
            return action != null && action.isRequesting();
        }
    }


    /**
     * Requesting state of the current ad of the first manager with type 1031 that holds one; false
     * otherwise.
     */
    public boolean isStrategyRequestingInterstitial(String flag) {
        StrategyAction action = strategyActions.get(flag);
        if (action == null) {
            return false;
        }
        for (AdManager adManager : action.adRequestManagers) {
            if (adManager.getAdType() == 1031 && adManager.getCurrentAd() != null) {
                return adManager.getCurrentAd().isRequesting();
            }
        }
        return false;
    }

    /**
     * Passes straight through to AdsStrategySdk.
     */
    public void postGetUser(int scene, int loginState) {
        AdsStrategySdk.getInstance().postGetUser(scene,loginState);
    }

    /**
     * Cleans up the flag's action (listeners dropped, managers released, results cleared) and
     * removes it, both under the map lock so no request runs in between.
     */
    public void releaseStrategyByFlag(String flag) {
        synchronized (strategyActions) {
            StrategyAction action = strategyActions.get(flag);
            if (action != null) {
                action.cleanup();
                strategyActions.remove(flag);
                Log.d(TAG, "Released strategy for flag: " + flag + ", map size now: " + strategyActions.size());
            }
        }
    }

    /**
     * Entry point for loading: for each config whose flag matches, applies the cooldown, replaces
     * any earlier action for the flag with a fresh one and starts the scene's strategy. A cooldown
     * block reports a failure with round 0 and moves on to the next matching config. Without
     * strategy config nothing happens and the listener is not called.
     */
    public void requestStrategyByFlag(Activity activity, String flag, boolean isForce, FrameLayout adContainer,String dramaInfo, AdsListener listener) {

        AdsStrategyVo adsStrategyVo = AdsStrategySdk.getInstance().getAdsStrategyVo();
        Log.d(TAG, "requestStrategyByFlag adsStrategyVo is null:" + (adsStrategyVo == null) + " adsStrategyVo.getConfigs is null:" + (adsStrategyVo != null && adsStrategyVo.getConfigs() == null));

        if (adsStrategyVo == null || adsStrategyVo.getConfigs() == null) {
            return;
        }
        Log.d(TAG, "requestStrategyByFlag flag:" + flag + " getConfigs().size:" + adsStrategyVo.getConfigs().size());

        for (AdsStrategyVo.Config config : adsStrategyVo.getConfigs()) {

            if (!flag.equals(config.getFlag())) {
                continue;
            }
            final AdsStrategyVo.Scene scene = config.getScene();
            Log.d(TAG, "requestStrategyByFlag Config flag:" + flag + " SlotName:" + config.getSlotName());

            // canShowAdForSceneByFlag records this attempt as the last show when it allows it, so
            // the cooldown runs from request time, not from display.
            boolean canShow = canShowAdForSceneByFlag(flag,activity);
            Log.d(TAG, "requestStrategyByFlag canShow:" + canShow);
            if (!canShow) {
                if (listener != null) {
                    listener.onAdLoadedFailed(flag, 0, new AdsError(-9999, "Global restrictions"));
                }
                if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                    ToastUtil.show("Global restrictions");
                }
                continue;
            }
            // The old action is cleaned up first, so its managers are released and callbacks still
            // arriving from them find no listener.
            releaseStrategyByFlag(flag);
            synchronized (strategyActions) {
                if(strategyActions.get(flag) != null){
                    strategyActions.remove(flag);
                }
                // The action keeps adContainer only through a weak reference.
                StrategyAction action = new StrategyAction(scene.getSceneId(), flag, isForce, adContainer,dramaInfo, listener);
                strategyActions.put(flag, action);

                if (action.isSceneRequesting) {
                    if (listener != null) {
                        listener.onAdLoadedFailed(flag, action.count, new AdsError(-9999, "ads is requesting"));
                        if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                            ToastUtil.show("ads is requesting");
                        }
                    }
                    action.isSceneRequesting = false;
                    return;
                }
                // Set before loading starts; each load outcome clears it again.
                action.isSceneRequesting = true;
                // Clears the round counter, index, success flag and loaded count of the new
                // action; its manager list is still empty here.
                action.resetSceneSuccessCount();
                // Runs inside the map lock, so any callback that requestAd delivers synchronously
                // also runs while the lock is held.
                handleStrategyLogic(activity, action, scene);
            }
        }
    }


    /**
     * Lets callers set the requesting flag directly; ignored for an unknown flag.
     */
    public void setStrategyRequesting(String flag, boolean isRequesting) {
        synchronized (strategyActions) {
            StrategyAction action = strategyActions.get(flag);
            if (action != null) {
                action.setSceneRequesting(isRequesting);
            }
        }
    }

    /**
     * Entry point for showing after a load. It stores listener as the action's completion
     * listener, replacing any earlier one, then picks the strategy with the same rule as
     * handleStrategyLogic and shows in parallel when its action is 2, otherwise serially. An
     * unknown flag or missing config returns without any callback.
     */
    public void showStrategyAdByFlag(Activity activity, String flag, AdCompletionListener listener) {

        Log.d(TAG, "showStrategyAdByFlag");

        StrategyAction action = strategyActions.get(flag);
        if (action == null) {
            return;
        }

        action.completionListener = listener;
        AdsStrategyVo adsStrategyVo = AdsStrategySdk.getInstance().getAdsStrategyVo();

        if (adsStrategyVo == null || adsStrategyVo.getConfigs() == null) {
            return;
        }
        AdsStrategyVo.Scene targetScene = null;
        // The first config with the flag gives the scene, as in the cooldown check.
        for (AdsStrategyVo.Config config : adsStrategyVo.getConfigs()) {
            if (flag.equals(config.getFlag())) {
                targetScene = config.getScene();
                break;
            }
        }

        if (targetScene == null) {
            return;
        }

        AdsStrategyVo.Strategy parallelStrategy = null;
        AdsStrategyVo.Strategy otherStrategy = null;

        for (AdsStrategyVo.Strategy strategy : targetScene.getStrategys()) {
            Log.d(TAG, "showStrategyAdByFlag getType:" + strategy.getType());
            if (strategy.getType() == 2) {
                parallelStrategy = strategy;
            } else {
                otherStrategy = strategy;
            }
        }

        AdsStrategyVo.Strategy targetStrategy = parallelStrategy != null ? parallelStrategy : otherStrategy;
        Log.d(TAG, "showStrategyAdByFlag targetStrategy:" + targetStrategy);
        // No strategy: reported as a show failure, with a toast that does not depend on the
        // listener.
        if (targetStrategy == null) {
            if (action.getStrategyListener()!=null) {

                action.getStrategyListener().onAdFailed(action.flag, action.count, new AdsError(-9999, "No valid strategy found"));
            }
            if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isToastAD()) {
                ToastUtil.show("No valid strategy found");
            }
            return;
        }


        Log.d(TAG, "showStrategyAdByFlag getAction:" + targetStrategy.getAction());
        if (targetStrategy.getAction() == 2) {
            showParallelAd(activity, action, targetStrategy);
        } else {
            showNextSerialAd(activity, action, targetStrategy);
        }
    }


    /**
     * Starts auto refresh on every manager of the flag's current round; managers built for later
     * rounds are new objects and are not started here.
     */
    public void startAutoRefreshStrategyByFlag(String flag) {
        synchronized (strategyActions) {
            StrategyAction action = strategyActions.get(flag);
            if (action != null && action.adRequestManagers != null) {
                for (AdManager adManager : action.adRequestManagers) {
                    if (adManager != null) {
                        adManager.startAutoRefresh();
                    }
                }
            }
        }
    }

    /**
     * Counterpart of startAutoRefreshStrategyByFlag on the same managers of the current round.
     */
    public void stopAutoRefreshStrategyByFlag(String flag) {
        synchronized (strategyActions) {
            StrategyAction action = strategyActions.get(flag);
            if (action != null && action.adRequestManagers != null) {
                for (AdManager adManager : action.adRequestManagers) {
                    if (adManager != null) {
                        adManager.stopAutoRefresh();
                    }
                }
            }
        }
    }

    /**
     * Per-flag state of one load-and-show sequence: the current managers, per-unit show results,
     * the round counter, the serial show index and the listeners. requestStrategyByFlag replaces
     * it on every request for its flag.
     */
    public static class StrategyAction {
        /**
         * Weak so the action does not keep the container, and the views under it, alive.
         */
        private WeakReference<FrameLayout> layoutRef;
        /**
         * Managers of the current round in config order; released and rebuilt at each round
         * change.
         */
        public List<AdManager> adRequestManagers;
        /**
         * One result per ad unit id, seeded on the first show and kept across rounds; set to null
         * by cleanup.
         */
        public List<AdResult> adPlayResults;
        private final int sceneId;
        private final String flag;
        private final boolean isForce;
        private final String dramaInfo;
        private AdsListener strategyListener;
        /**
         * True from requestStrategyByFlag until the load outcome is reported; volatile so other
         * threads see the latest write.
         */
        private volatile boolean isSceneRequesting = false;
        /**
         * Round counter starting at 0; an ad takes part in round n while its num exceeds n.
         */
        private volatile int count = 0;
        /**
         * Loads reported minus shows finished; decremented only down to 0.
         */
        private volatile int sceneSuccessCount = 0;
        public int currentAdIndex = 0;
        /**
         * Set when a serial load succeeds or unshown managers are reported as loaded; guards the
         * single index-0 report in requestAllSerialAds.
         */
        public boolean hasSuccess = false;
        /**
         * Set by each showStrategyAdByFlag call and cleared by cleanup.
         */
        public AdCompletionListener completionListener;
        /**
         * Base time and random spread from the scene's crontab; both stay 0 until
         * handleStrategyLogic parses one.
         */
        public int crontTabTime = 0;
        public int crontTabFloatTime = 0;

        public StrategyAction(int sceneId, String flag, boolean isForce, FrameLayout layoutRef, String dramaInfo, AdsListener strategyListener) {
            this.layoutRef = new WeakReference<FrameLayout>(layoutRef);
            this.sceneId = sceneId;
            this.flag = flag;
            this.isForce = isForce;
            this.dramaInfo = dramaInfo;
            this.strategyListener = strategyListener;
            this.adRequestManagers = new ArrayList<>();
            this.adPlayResults = new ArrayList<>();
        }

        private AdsListener getStrategyListener() {
            return strategyListener;
        }

        /**
         * Deduplicates by unit id, and does nothing once cleanup has set the list to null.
         */
        public void addAdPlayResultIfNotExists(String adUnitID, int adType) {
            if (findAdPlayResult(adUnitID) == null) {
                if (adPlayResults != null) {
                    adPlayResults.add(new AdResult(adUnitID, adType));
                }
            }
        }

        // Returns crontTabTime shifted by a random offset in [-crontTabFloatTime, crontTabFloatTime], never below 0
        public int adjustTimeWithFloat() {
            int time = crontTabTime;
            // No spread unless both values are positive, so a time of 0 stays 0.
            if (time > 0 && crontTabFloatTime > 0) {
                Random random = new Random();
                // With time 30 and float 5, nextInt(11) gives 0 to 10 and subtracting 5 gives -5
                // to 5, so the result is 25 to 35; with time 3 and float 5 the low end is clamped
                // to 0. A new Random is made on each call.
                int randomValue = random.nextInt(crontTabFloatTime * 2 + 1);
                randomValue = randomValue - crontTabFloatTime;
                time = Math.max(0, crontTabTime + randomValue);
            }
            return time;
        }

        /**
         * Detaches the action for good. Listeners are nulled first, so callbacks still arriving
         * from managers skip their listener calls; then managers are released, both lists emptied,
         * the result list set to null and the container reference cleared.
         */
        public void cleanup() {
            Log.e(TAG, "=======================CleanUp=======================");
            strategyListener = null;
            completionListener = null;
            if (adRequestManagers != null) {
                for (AdManager adManager : adRequestManagers) {
                    if (adManager != null) {
                        try {
                            // While the container is still alive, release is posted to the main
                            // looper and runs later; otherwise it runs at once on the calling
                            // thread. The list is cleared right away in both cases, and each
                            // posted task keeps its own reference to its manager.
                            if (layoutRef != null && layoutRef.get()!=null) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    try {
                                        adManager.release();
                                    } catch (Exception e) {
                                        Log.w(TAG, "Error releasing AdRequestManager on UI thread", e);
                                    }
                                });
                            } else {
                                adManager.release();
                            }
                        } catch (Exception e) {
                            Log.w(TAG, "Error releasing AdRequestManager", e);
                        }

                    }
                }
                adRequestManagers.clear();
            }
            if (adPlayResults != null) {
                adPlayResults.clear();
                adPlayResults = null;
            }
            if (layoutRef != null) {
                layoutRef.clear();
                layoutRef = null;
            }
        }
        /**
         * Releases and removes every manager but keeps the same list object, so code holding the
         * list sees it empty.
         */
        public void clearAdRequestManagers() {
            if (adRequestManagers != null) {
                for (AdManager adManager : adRequestManagers) {
                    if (adManager != null) {
                        adManager.release();
                    }
                }
                adRequestManagers.clear();
            }
        }

        public void decrementSceneSuccessCount() {
            if (sceneSuccessCount > 0) {
                sceneSuccessCount--;
            }
        }

        /**
         * Linear search by unit id; null when nothing matches or after cleanup.
         */
        public AdResult findAdPlayResult(String currentUnitId) {
            if (adPlayResults != null) {
                for (AdResult result : adPlayResults) {
                    if (result.getAdUnitID().equals(currentUnitId)) {
                        return result;
                    }
                }
            }
            return null;
        }

        public boolean isRequesting() {
            return isSceneRequesting;
        }

        /**
         * Resets only the batch state; the round counter and loaded count stay.
         */
        public void resetAdLoadState() {
            hasSuccess = false;
            currentAdIndex = 0;
        }

        /**
         * Full reset at the start of a request: counters, index and success flag, and any managers
         * are released.
         */
        public void resetSceneSuccessCount() {
            sceneSuccessCount = 0;
            count = 0;
            currentAdIndex = 0;
            hasSuccess = false;
            clearAdRequestManagers();
        }

        public void setSceneRequesting(boolean sceneRequesting) {
            isSceneRequesting = sceneRequesting;
        }
    }


    /**
     * Wraps a request listener and forwards each result only while the manager is still strongly
     * reachable elsewhere and a listener was given. The activity is held weakly and used only in
     * the log line, so a finishing activity does not stop forwarding.
     */
    public static class SafeSerialAdRequestListener implements AdsRequestListener {
        private final WeakReference<Activity> activityRef;
        private final WeakReference<AdManager> managerRef;
        private final AdsRequestListener originalListener;

        public SafeSerialAdRequestListener(Activity activity, AdManager adManager, AdsRequestListener originalListener) {
            this.activityRef = new WeakReference<>(activity);
            this.managerRef = new WeakReference<>(adManager);
            this.originalListener = originalListener;
        }

        @Override
        public void onAdLoadedFailed(String currentUnitId, AdsError adsError) {
            Activity activity = activityRef.get();
            AdManager adManager = managerRef.get();
            Log.d(TAG, "SafeSerialAdRequestListener onAdLoadedFailed activity:" + (activity != null) + " !isFinishing:" + (activity != null && !activity.isFinishing()) + " manager:" + (adManager != null));
            if (adManager != null && originalListener != null) {
                originalListener.onAdLoadedFailed(currentUnitId, adsError);

            }
        }

        @Override
        public void onAdLoadedSuccessed(String currentUnitId) {
            Activity activity = activityRef.get();
            AdManager adManager = managerRef.get();
            Log.d(TAG, "SafeSerialAdRequestListener onAdLoadedSuccessed activity:" + (activity != null) + " !isFinishing:" + (activity != null && !activity.isFinishing()) + " manager:" + (adManager != null));
            if (adManager != null && originalListener != null) {
                originalListener.onAdLoadedSuccessed(currentUnitId);
            }
        }
    }
}
