/*
 * Loads home-screen drama modules from a recommendation service, sorts them into four category
 * lists, and caches them in one process-wide instance for thirty minutes. Callers go through
 * fetchRuiPlayVideoList: a fresh, non-empty cache answers at once, and otherwise the listener
 * joins pendingListeners. Only the caller that flips requestInFlight runs the device check,
 * resolves an attribution source and calls requestRuiPlayList. The response callback rebuilds the
 * lists under dataLock, gives every queued listener the banner entries or the error, and then
 * empties the queue. Getters return copies taken under the same lock.
 */
package unnamed;

import android.util.Log;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewHomeModuleVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class DramaListManager {
    /**
     * Guards the four lists. It is reentrant because handleSuccess holds it while clearAllLists
     * and notifySuccessListeners lock it again.
     */
    public final ReentrantLock dataLock = new ReentrantLock();
    /**
     * True while a home-module request is outstanding. getAndSet in fetchRuiPlayVideoList lets
     * only one caller start a request, and every completion path sets it back to false.
     */
    public final AtomicBoolean requestInFlight = new AtomicBoolean(false);

    /**
     * Filled by distributeHomeModules. Only bannerList is checked for the cache and delivered to
     * listeners; the other three are read through their getters.
     */
    public ArrayList<RuiDrama> bannerList = new ArrayList<>();
    public ArrayList<RuiDrama> newList = new ArrayList<>();
    public ArrayList<RuiDrama> moreList = new ArrayList<>();
    public ArrayList<RuiDrama> recommendList = new ArrayList<>();

    /**
     * Epoch millis of the last successful rebuild; isCacheFresh compares it against the current
     * time.
     */
    public long lastUpdateTime = 0;
    /**
     * Volatile because isCacheFresh reads it without taking dataLock.
     */
    public volatile boolean cacheValid = false;

    /**
     * The instance is created when this holder class is initialised, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    public static abstract class InstanceHolder {
        public static final DramaListManager instance = new DramaListManager();
        public static DramaListManager get() {
            return instance;
        }
    }

    public static DramaListManager getInstance() {
        return InstanceHolder.get();
    }

    public void forceRefresh(RuiInterface.ActionResultListener listener) {
        // Clearing the lists makes cacheValid false, so the cache check fails. Resetting the flag
        // lets this call start a new request even while another is outstanding; the listener joins
        // the pending queue like any other caller.
        Log.d("HomeModuleUtils", "Force refreshing data");
        // Clear cache to force refresh
        this.clearAllLists();
        // Reset request state
        this.requestInFlight.set(false);
        // Immediately trigger data fetch
        fetchRuiPlayVideoList(listener);
    }

    public final void requestRuiPlayList(int attrSource) {
        // attrSource is passed unchanged to getHomeModules. Both callbacks end with
        // requestInFlight false and pendingListeners empty, so the next fetch starts from scratch.
        Log.d("HomeModuleUtils", "executeRuiPlayListRequest, attrSource: " + attrSource);

        DramaRecommondService dadaRecommondService = new DramaRecommondService();
        dadaRecommondService.getHomeModules(attrSource, new HttpCallback<List<ValdeRenNewHomeModuleVo>>() {
            @Override
            public void success(List<ValdeRenNewHomeModuleVo> data, boolean isLocalData) {
                handleSuccess(data, isLocalData);
            }

            @Override
            public void error(Throwable errorInfo) {
                Log.e("HomeModuleUtils", "Network request error: " +
                        (errorInfo.getMessage() != null ? errorInfo.getMessage() : ""), errorInfo);
                // Every queued listener then gets onFail with code -9999 and the throwable's
                // message. The message may be null here, although the log line substitutes an
                // empty string.
                requestInFlight.set(false);
                notifyFailure(new RuiInterface.ErrorInfo(-9999,errorInfo.getMessage()));

                // Clear pending listeners
                pendingListeners.clear();
            }

            void handleSuccess(List data, boolean isLocalData) {
                Log.d("HomeModuleUtils", "Network request success, processing data");

                // Rebuilds under one lock hold, so getters never see a half-filled set of lists.
                // cacheValid is set only after distributeHomeModules returns; if distribution
                // throws, clearAllLists has already left it false, and no listener is told of
                // success.
                dataLock.lock();
                try {
                    clearAllLists();
                    distributeHomeModules(data);
                    lastUpdateTime = System.currentTimeMillis();
                    cacheValid = true;

                    Log.d("HomeModuleUtils", "Data processed successfully, banner size: " + bannerList.size());

                    // Notify all pending listeners
                    notifySuccessListeners();

                } finally {
                    // Runs even when processing throws, so the lock is released, the flag is reset
                    // and the queue is emptied on every path.
                    dataLock.unlock();
                    requestInFlight.set(false);
                    pendingListeners.clear();
                }
            }
        });
    }

    /**
     * Exact string match: "2" gives 2 and "3" gives 3. Null or any other text gives 1, so "02"
     * also yields 1.
     */
    public final int parseSourceProvider(String sourceProvider) {
        if(null == sourceProvider){
            return 1;
        }
        switch (sourceProvider) {
            case "2":
                return 2;
            case "3":
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Also marks the cache invalid, which makes the next fetch go to the network.
     */
    public final void clearAllLists() {
        dataLock.lock();
        try {
            bannerList.clear();
            newList.clear();
            moreList.clear();
            recommendList.clear();
            cacheValid = false;
        } finally {
            dataLock.unlock();
        }
    }

    /**
     * Does not lock by itself; handleSuccess calls it while holding dataLock. Each pair of
     * category keys feeds one list with a fixed show type: 2 for banner, 3 for new, and 0 for more
     * and recommend. Unknown keys are skipped. Entries are appended, so two modules with keys of
     * the same pair end up concatenated in response order.
     */
    public final void distributeHomeModules(List<ValdeRenNewHomeModuleVo> homeModules) {
        Log.e("HomeModuleUtils", "==============DramaRecommondService ValdeRenSdk getHomeModules:" +homeModules.toString());
        for (ValdeRenNewHomeModuleVo dramaTabVo : homeModules) {
            Log.e("HomeModuleUtils", "==============DramaRecommondService ValdeRenSdk getCategoryKey:" +dramaTabVo.getCategoryKey());
            Log.e("HomeModuleUtils", "==============DramaRecommondService ValdeRenSdk valdeRenNewHomeModuleVo:" +dramaTabVo.toString());
            switch (dramaTabVo.getCategoryKey()) {
                case "valderen_hot1":
                case "valderen_hot2":
                    addModules(dramaTabVo.getRecommendModules(), bannerList, 2);
                    break;
                case "valderen_new3":
                case "valderen_new4":
                    addModules(dramaTabVo.getRecommendModules(), newList, 3);
                    break;
                case "valderen_more7":
                case "valderen_more8":
                    addModules(dramaTabVo.getRecommendModules(), moreList, 0);
                    break;
                case "valderen_recom9":
                case "valderen_recom10":
                    addModules(dramaTabVo.getRecommendModules(), recommendList, 0);
                    break;
            }
        }
        Log.e("HomeModuleUtils", "=======================DramaRecommondService ValdeRenSdk ruiPlaysBanner.size:" +bannerList.size());
    }

    public final void addModules(List<ValdeRenNewListVo> modules, ArrayList<RuiDrama> targetList, int showType) {
        // A category with no module list adds nothing and is not an error.
        if (modules == null) {
            return;
        }
        Log.e("HomeModuleUtils", "==============showType:" +showType+"==============");
        Log.d("HomeModuleUtils", "Processing module, size: " + modules.size());
        for (ValdeRenNewListVo dramaListVo : modules) {
            Log.e("HomeModuleUtils", "dramaListVo:" +dramaListVo.toString());
            // Each entry is wrapped as a RuiDrama, using the source type parsed from its provider
            // string and stamped with the list's show type.
            int sourceType = parseSourceProvider(dramaListVo.getSourceProvider());
            RuiDrama ruiDrama = new RuiDrama(dramaListVo,sourceType);
            ruiDrama.setShowType(showType);
            targetList.add(ruiDrama);
        }
    }

    /**
     * Common method to load random home list data
     *
     * @param bookTypeLabelId book type label ID
     * @param listener result listener
     */
    public void loadRandomHomeList(int bookTypeLabelId,
                                   RuiInterface.ActionResultListener listener) {
        // Bypasses the cache, the lock and the pending queue. Results go only to the given
        // listener, and no list is changed.
        Log.e("HomeModuleUtils", "getShortVideoList getRandomHome2");
        new DramaRecommondService().getHomeModelRandomHome2(bookTypeLabelId, new HttpCallback<List<ValdeRenNewListVo>>() {
            @Override
            public void success(List<ValdeRenNewListVo> dramaVos, boolean hasMore) {

                Log.e("HomeModuleUtils", "getShortVideoList getRandomHome2 success:" + dramaVos.size());
                RuiInterface.FeedListLoadResult result = new RuiInterface.FeedListLoadResult<RuiDrama>();
                // The callback's boolean is forwarded as hasMore. Unlike addModules, no show type
                // is set on these entries.
                result.hasMore = hasMore;

                for (ValdeRenNewListVo dramaListVo:dramaVos) {
                    int sourceType = parseSourceProvider(dramaListVo.getSourceProvider());
                    RuiDrama ruiDrama = new RuiDrama(dramaListVo,sourceType);
                    result.dataList.add( ruiDrama);
                }

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void error(Throwable throwable) {
                Log.e("HomeModuleUtils", "getShortVideoList getRandomHome2 errorInfo", throwable);
                if (listener != null) {
                    listener.onFail(new RuiInterface.ErrorInfo(-9999,throwable.getMessage()));
                }
            }
        });
    }

    // Listeners waiting for the result of the request in flight
    public final List<RuiInterface.ActionResultListener> pendingListeners = new CopyOnWriteArrayList<>();

    public void fetchRuiPlayVideoList(RuiInterface.ActionResultListener listener) {
        Log.d("HomeModuleUtils", "getRuiPlayVideoList called");


        // 1. Cache validity check
        if (isCacheFresh() && !bannerList.isEmpty()) {
            // Freshness alone is not enough; an empty banner list also forces a request, because a
            // cached answer would carry no data.
            Log.d("HomeModuleUtils", "Returning cached data");
            deliverCachedResult(listener);
            return;
        }

        // A null listener is not queued, but the call can still start a request that fills the
        // cache.
        if (listener != null) {
            pendingListeners.add(listener);
        }

        // 2. Atomic request state check
        if (requestInFlight.getAndSet(true)) {
            // getAndSet returns the previous value, so when it was already true another call owns
            // the request and this listener is answered when that request completes.
            Log.d("HomeModuleUtils", "Request already in progress, listener added to pending queue");
            // Don't call callback immediately, wait for locked request to complete
            return;
        }

        DeviceSecurityCheck.SecurityCheckResult securityCheckResult =
                DeviceSecurityCheck.performSecurityCheck(MyApp.r());
        Log.e("HomeModuleUtils", "securityCheckResult:" + securityCheckResult.toString());
        // The check fails on an emulator, a rooted device or a disallowed VPN. A VIP user skips
        // it. On failure every queued listener gets onFail with code -9999, and the flag and queue
        // are reset so a later call can try again.
        if((securityCheckResult.isEmulator || securityCheckResult.isRooted || !securityCheckResult.isVpnAllowed()) && !ConfigLoaderUtil.isVip()){
            requestInFlight.set(false);
            notifyFailure(new RuiInterface.ErrorInfo(-9999,"DeviceSecurityCheck is failed:"+securityCheckResult.toString()));
            pendingListeners.clear();
            return;

        }
        // 3. Request new data
        int attr_source = ShareUtils.getInstance().getInt("attr_Source", -1);
        // A stored -1 means no attribution source has been saved yet. A null referrer or one of
        // the three listed organic-type values maps to NOMAL, and any other referrer maps to
        // RUIPLAY. The result is persisted, so later calls skip this branch.
        int af_status_code = attr_source;
        if (attr_source == -1) {
            String installReferrer = InstallReferrerUtils.InstallReferrer.getInstallReferrer();
            Log.e("HomeModuleUtils", "requestVideo installReferrer:" + installReferrer);
            if(installReferrer == null
                    || installReferrer.equals(InstallReferrerUtils.InstallReferrers.Organic.value)
                    || installReferrer.equals(InstallReferrerUtils.InstallReferrers.Google.value)
                    || installReferrer.equals(InstallReferrerUtils.InstallReferrers.INVITE_FRIEND_ORGANIC.value)
            ){
                af_status_code = InstallReferrerUtils.AttrSource.NOMAL.getValue();
            }else{
                af_status_code = InstallReferrerUtils.AttrSource.RUIPLAY.getValue();
            }
            Log.e("HomeModuleUtils", "ATTR_SOURCE requestVideo attrSource == -1 , af_status_code:" + af_status_code);
            ShareUtils.getInstance().setInt("attr_Source",af_status_code);
        }
        // VIP status overrides whatever was stored or derived with RUIPLAY, and persists that
        // value too.
        if (ConfigLoaderUtil.isVip()) {
            af_status_code = InstallReferrerUtils.AttrSource.RUIPLAY.getValue();
            ShareUtils.getInstance().setInt("attr_Source",af_status_code);
        }
        requestRuiPlayList(af_status_code);
    }

    /**
     * Returns a copy taken under the lock, so callers may change or iterate it freely while a
     * refresh rebuilds the original.
     */
    public ArrayList<RuiDrama> getBannerList() {
        dataLock.lock();
        try {
            return new ArrayList<>(bannerList);
        } finally {
            dataLock.unlock();
        }
    }

    public ArrayList<RuiDrama> getMoreList() {
        dataLock.lock();
        try {
            return new ArrayList<>(moreList);
        } finally {
            dataLock.unlock();
        }
    }

    public ArrayList<RuiDrama> getNewList() {
        dataLock.lock();
        try {
            return new ArrayList<>(newList);
        } finally {
            dataLock.unlock();
        }
    }

    public ArrayList<RuiDrama> getRecommendList() {
        dataLock.lock();
        try {
            return new ArrayList<>(recommendList);
        } finally {
            dataLock.unlock();
        }
    }

    public final boolean isCacheFresh() {
        if (!cacheValid) return false;
        // 30 × 60 × 1000 = 1,800,000 ms. After an update at time t, a call at t + 1,799,999 counts
        // as fresh and one at t + 1,800,000 counts as stale.
        long cacheExpireTime = 30 * 60 * 1000; // 30 minutes
        return (System.currentTimeMillis() - lastUpdateTime) < cacheExpireTime;
    }

    /**
     * An exception thrown by one listener is logged so the rest still get the error. This method
     * does not clear the queue; its callers do that afterwards.
     */
    public final void notifyFailure(RuiInterface.ErrorInfo errorInfo) {
        for (RuiInterface.ActionResultListener listener : pendingListeners) {
            if (listener != null) {
                try {
                    listener.onFail(errorInfo);
                } catch (Exception e) {
                    Log.e("HomeModuleUtils", "Error notifying error listener: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Notify all listeners of successful data
     */
    public final void notifySuccessListeners() {
        // Iterating the copy-on-write list is not disturbed by listeners added concurrently. Each
        // listener gets its own result object holding the banner entries with hasMore false, and
        // it is called while dataLock is held. If bannerList is empty, each listener still gets a
        // success with an empty result.
        for (RuiInterface.ActionResultListener listener : pendingListeners) {
            if (listener != null) {
                try {
                    dataLock.lock();
                    try {
                        RuiInterface.FeedListLoadResult result = new RuiInterface.FeedListLoadResult<RuiDrama>();
                        result.hasMore = false;
                        result.dataList.addAll(bannerList);
                        listener.onSuccess(result);
                    } finally {
                        dataLock.unlock();
                    }
                } catch (Exception e) {
                    Log.e("HomeModuleUtils", "Error notifying listener: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Mirrors the shape of notifySuccessListeners for a single caller. The banner list is read
     * under the lock; if a clear ran after the caller's check, the result is empty.
     */
    public final void deliverCachedResult(RuiInterface.ActionResultListener listener) {
        if(listener == null){
            return;
        }
        dataLock.lock();
        try {
            RuiInterface.FeedListLoadResult result = new RuiInterface.FeedListLoadResult<RuiDrama>();
            result.hasMore = false;
            result.dataList.addAll(bannerList);
            listener.onSuccess(result);
        } finally {
            dataLock.unlock();
        }
    }
}
