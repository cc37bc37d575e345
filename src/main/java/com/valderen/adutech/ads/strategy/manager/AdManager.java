/*
 * Keeps the ad unit list of one configured ad type, creates the matching ad object through AdsSdk,
 * and caps how many ads are loaded and shown. Callers call requestAd first: each successful load
 * raises requestedCount, and showAd goes ahead only while fewer ads have been shown than loaded.
 * Each display raises shownCount, and each dismissal starts the next load on its own while
 * shownCount is below the cap taken from the strategy's num. The current ad object, the last
 * request and show listeners, and the optional container are shared by these calls, and release
 * drops them all. Two nested listener classes wrap callbacks with weak references and ignore them
 * while a finishing or destroyed activity is still reachable.
 */
package com.valderen.adutech.ads.strategy.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsRequestListener;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAds;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.strategy.model.AdsStrategyVo;
import com.valderen.adutech.ads.utils.AdsStrategyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AdManager handles individual ad unit management and lifecycle
 */
public class AdManager {

	private static final String TAG = "AdManager";

	private int adType;
	/**
	 * Upper bound on both successful loads and shows, taken from ad.getNum(); requestAd refuses
	 * once requestedCount reaches it.
	 */
	private int maxShowCount;
	private String flag;
	/**
	 * Counts successful loads, not attempts: it only rises in a load-success callback, so a failed
	 * load can be retried without using up the cap.
	 */
	private volatile int requestedCount = 0;
	/**
	 * Rises when a loaded ad is displayed; requestedCount minus this value is the number of loaded
	 * ads still waiting to be shown.
	 */
	private volatile int shownCount = 0;
	private List<String> adUnitIds;
	/**
	 * Refresh interval handed to setAutoRefreshInterval, and only for ad types 3 and 5.
	 */
	private int interstitial;
	private String tag;
	private String dramaInfo;

	/**
	 * Held weakly; each new ad object gets the container only if the container has not been
	 * collected by the time requestAd runs.
	 */
	private WeakReference<FrameLayout> mContainer;
	private AdsRequestListener requestListener;
	private AdsShowListener showListener;
	private BaseAds currentAd;
	private BaseAdsSdk.countDownListener countDownListener;
	/**
	 * Passed through unchanged to both requestAds and showAD on the ad object.
	 */
	private boolean isForce = false;

	/**
	 * Shorthand with no extra info, no force flag, a zero refresh interval and no countdown
	 * listener.
	 */
	public AdManager(String flag, AdsStrategyVo.Ad ad, ArrayList<String> adlist, String tag) {
		this(flag, null, false, ad, adlist, 0, tag, null);
	}

	public AdManager(String flag, String dramaInfo, boolean isForce, AdsStrategyVo.Ad ad, List<String> adlist, int interstitial,
			String tag, BaseAdsSdk.countDownListener countDownListener) {
		this.flag = flag;
		this.dramaInfo = dramaInfo;
		// The list is copied, so later changes to the caller's list do not reach this manager; a
		// null list becomes an empty one.
		if (adlist != null) {
			this.adUnitIds = new ArrayList<>(adlist);
		} else {
			this.adUnitIds = new ArrayList<>();
		}
		// ad is dereferenced here, so it must not be null.
		this.maxShowCount = ad.getNum();
		this.adType = ad.getAdType();
		this.interstitial = interstitial;
		this.tag = tag;
		this.requestedCount = 0;
		this.shownCount = 0;
		this.countDownListener = countDownListener;
		this.isForce = isForce;
	}

	/**
	 * Creates the ad instance matching the configured ad type
	 */
	private BaseAds createAdInstance(int interstitial, String flag, String dramaInfo) {
		BaseAds adInstance = null;
		Log.d(TAG, "getStrategyBySceneId adType:" + adType);
		// Types 1 to 7 each map to one AdsSdk strategy getter; any other value returns null, and
		// requestAd then reports "Failed to create ad instance".
		switch (adType) {
		case 1:
			adInstance = AdsSdk.getInstance().getAdsSplashStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			break;
		case 2:
			adInstance = AdsSdk.getInstance().getAdsInterstitialStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			break;
		case 3:
			adInstance = AdsSdk.getInstance().getAdsBannerStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			if (adInstance != null) {
				adInstance.setAutoRefreshInterval(interstitial);
			}
			break;
		case 4:
			adInstance = AdsSdk.getInstance().getAdsRewardStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			break;
		case 5:
			adInstance = AdsSdk.getInstance().getAdsNativeStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			if (adInstance != null) {
				adInstance.setAutoRefreshInterval(interstitial);
			}
			break;
		case 6:
			adInstance = AdsSdk.getInstance().getAdsBrowseStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			break;
		case 7:
			adInstance = AdsSdk.getInstance().getAdsRewardInterstitialStrategy(this.adUnitIds, this.tag, flag, dramaInfo);
			break;
		default:
			return null;
		}
		// The countdown listener is attached to every new ad object, whatever its type.
		if (adInstance != null && countDownListener != null) {
			adInstance.setCountDownListener(countDownListener);
		}
		return adInstance;
	}

	/**
	 * Builds the weak-reference show wrapper defined at the end of this class; the cap is passed
	 * in and copied into it at that moment.
	 */
	private static AdsShowListenerWrapper createAdsShowListenerWrapper(AdsShowListener originalListener,
			AdManager adManager, Activity context, int maxShowCount, AdsRequestListener requestListener) {
		return new AdsShowListenerWrapper(originalListener, adManager, context, maxShowCount, requestListener);
	}

	/**
	 * Reports more than 80% of the maximum heap in use; for example, 210 MB used of a 256 MB
	 * maximum gives 210*100/256 = 82, so true.
	 */
	private boolean isLowMemory() {
		try {
			Runtime runtime = Runtime.getRuntime();
			long maxMemory = runtime.maxMemory();
			long totalMemory = runtime.totalMemory();
			long freeMemory = runtime.freeMemory();
			long usedMemory = totalMemory - freeMemory;

			// More than 80% of the heap in use counts as low memory
			return (usedMemory * 100 / maxMemory) > 80;
		} catch (Exception e) {
			Log.w(TAG, "Error checking memory status: " + e.getMessage());
			return false;
		}
	}

	/**
	 * A failing release is only logged, and currentAd is cleared either way, so the manager never
	 * keeps a reference to an ad it tried to free.
	 */
	private void releaseCurrentAd() {
		if (currentAd != null) {
			try {
				currentAd.release();
			} catch (Exception e) {
				Log.w(TAG, "Error releasing current ad", e);
			}
			currentAd = null;
		}
	}

	/**
	 * Checks that the current ad is not released and has a non-empty ad unit id
	 */
	private boolean validateAdBeforeShowing() {
		if (currentAd == null) {
			return false;
		}

		// A released ad or one with a null or empty unit id fails, and showAd then reports "Ad
		// validation failed" without calling showAD.
		boolean valid = !currentAd.isReleased() && currentAd.getAdUnitID() != null && !currentAd.getAdUnitID().isEmpty();

		Log.d(TAG, "Ad validation result: " + valid);
		return valid;
	}

	public void clearCurrentAd() {
		if (currentAd != null) {
			currentAd.clearAds();
		}
	}

	/**
	 * Returns the type converted by AdsStrategyUtil, not the raw value from the constructor, so it
	 * can differ from the value used in createAdInstance.
	 */
	public int getAdType() {
		return AdsStrategyUtil.getChangeType(adType);
	}

	// Getter methods
	public List<String> getAdUnitId() {
		return adUnitIds;
	}

	/**
	 * Example: after 3 successful loads and 1 show this gives 2.
	 */
	public int getAvailableAdCount() {
		return requestedCount - shownCount;
	}

	public BaseAds getCurrentAd() {
		return currentAd;
	}

	public int getRequestedCount() {
		return requestedCount;
	}

	public int getShownCount() {
		return shownCount;
	}

	/**
	 * adCount is counted from zero: with adCount 0 this is true after the first successful load,
	 * with adCount 1 after the second.
	 */
	public boolean hasAdBeenRequestedForCount(int adCount) {
		Log.e(TAG, "============Strategy hasAdBeenRequestedForCount requestedCount:" + requestedCount + "  count:" + adCount);
		return requestedCount >= (adCount + 1);
	}

	/**
	 * Same zero-based rule as the load check, applied to shownCount.
	 */
	public boolean hasAdBeenShownForCount(int adCount) {
		Log.e(TAG, "============Strategy hasAdBeenShownForCount shownCount:" + shownCount + "  count:" + adCount);
		return shownCount >= (adCount + 1);
	}

	/**
	 * True when no ad object is held or the held one has been released.
	 */
	public boolean isActivityValid() {
		return currentAd == null || currentAd.isReleased();
	}

	/**
	 * After this the manager holds no ad, listeners, container, unit ids, flag or tag; only the
	 * counters and the ad type keep their values.
	 */
	public void release() {
		Log.e(TAG, "===========release============");
		releaseCurrentAd();

		requestListener = null;
		showListener = null;
		countDownListener = null;

		if (mContainer != null) {
			mContainer.clear();
			mContainer = null;
		}

		if (adUnitIds != null) {
			adUnitIds.clear();
			adUnitIds = null;
		}

		flag = null;
		tag = null;
	}

	public void requestAd(Activity context, AdsRequestListener listener) {

		// Example: with num 2, two successful loads make a third request fail at once with error
		// -1, and no ad object is created.
		if (requestedCount >= maxShowCount) {
			if (listener != null) {
				// The failure names the unit id of the previous ad, or an empty string if there is
				// none.
				String lastAdUnitId = currentAd != null ? currentAd.getAdUnitID() : "";
				listener.onAdLoadedFailed(lastAdUnitId, new AdsError(-1, "Ad request count exceeded limit"));
			}
			return;
		}
		this.requestListener = listener;
		// The SDK may return the same object as before, which the identity check below uses to
		// avoid releasing the ad it is about to reuse.
		BaseAds adInstance = createAdInstance(interstitial, flag, dramaInfo);
		Log.d(TAG, "getStrategyBySceneId requestAd adInstance:" + (adInstance != null));
		if (adInstance != null) {
			// A banner (3) or native (5) is still on screen when it reports dismissed, and its
			// release would destroy what is shown, so only the other types release the ad they
			// replace.
			if (currentAd != adInstance && adType != 3 && adType != 5) {
				releaseCurrentAd();
			}
			// currentAd is replaced before the context check, so a null activity still leaves the
			// new ad object in place, unrequested.
			this.currentAd = adInstance;

			if (mContainer != null && mContainer.get() != null) {
				currentAd.setView(mContainer.get());
			}
			if (context == null) {
				if (listener != null) {
					listener.onAdLoadedFailed("", new AdsError(-1, "Activity reference lost"));
				}
				return;
			}
			AdsRequestListener adsRequestListener = new AdsRequestListener() {
				// Load failures are dropped while the activity is finishing; successes below have
				// no such check.
				@Override
				public void onAdLoadedFailed(String adUnitId, AdsError adsError) {
					if (context.isFinishing()) {
						Log.w(TAG, "Activity is not available when ad loading failed");
						return;
					}
					Log.e(TAG, "================onAdLoadedFailed Strategy flag:" + flag + " adsError:" + adsError + " requestListener:"
							+ (requestListener != null));
					// The field is read when the callback fires, so a later requestAd with another
					// listener redirects callbacks of a load that is still running.
					if (requestListener != null) {
						requestListener.onAdLoadedFailed(adUnitId, adsError);
					}
				}

				@Override
				public void onAdLoadedSuccessed(String adUnitId) {

					// Only a successful load raises the count that the cap and showAd check.
					requestedCount++;
					Log.e(TAG, "================onAdLoadedSuccessed Strategy flag:" + flag + " requestedCount:" + requestedCount);

					if (requestListener != null) {
						requestListener.onAdLoadedSuccessed(adUnitId);
					}
				}
			};
			currentAd.requestAds(isForce, context, adsRequestListener);
		} else {
			if (listener != null) {
				listener.onAdLoadedFailed("", new AdsError(-1, "Failed to create ad instance"));
			}
		}
	}

	public void setView(WeakReference<FrameLayout> container) {
		this.mContainer = container;
	}

	public void showAd(Activity context, AdsShowListener listener) {

		Log.d(TAG, "getStrategyBySceneId showAd shownCount:" + shownCount + " requestedCount:" + requestedCount);
		// Nothing loaded and not yet shown, for example requestedCount 1 and shownCount 1, fails
		// at once without touching the ad object.
		if (shownCount >= requestedCount) {
			if (listener != null) {
				listener.onAdFailed("", new AdsError(-1, "No ad available to show"));
			}
			return;
		}

		// Stored so the dismissal path can forward to it and reuse the last request listener for
		// the next load.
		showListener = listener;

		Log.d(TAG, "getStrategyBySceneId showAd adUnitId:" + adUnitIds.toString() + " currentAd:" + (currentAd != null));
		if (currentAd != null) {
			Log.d(TAG, "getStrategyBySceneId showAd currentAd:" + (currentAd.getAdUnitID()));
			if (context == null) {
				if (listener != null) {
					listener.onAdFailed("", new AdsError(-1, "Activity reference lost"));
				}
				return;
			}

			if (!validateAdBeforeShowing()) {
				if (listener != null) {
					listener.onAdFailed(currentAd.getAdUnitID(), new AdsError(-1, "Ad validation failed"));
				}
				return;
			}

			AdsShowListener safeListener = new AdsShowListener() {
				// Calls requestAd again, which checks requestedCount against the cap a second
				// time: with num 2, the first dismissal loads a second ad and the second dismissal
				// loads nothing.
				@Override
				public void onAdDismissed(String adUnitId) {
					if (showListener != null) {
						showListener.onAdDismissed(adUnitId);
					}
					// Load the next ad while the show limit has not been reached
					if (shownCount < maxShowCount) {
						requestAd(context, requestListener);
					}
				}

				@Override
				public void onAdFailed(String adUnitId, AdsError adsError) {
					if (showListener != null) {
						showListener.onAdFailed(adUnitId, adsError);
					}
				}

				@Override
				public void onAdShow(String id) {
					// Counted when the ad appears rather than when it closes, so a second showAd
					// during display already sees the ad as used.
					shownCount++;
					if (showListener != null) {
						showListener.onAdShow(id);
					}
				}
			};
			// Shows whichever ad object requestAd stored last; the wrapper above is the only
			// listener the ad object sees.
			currentAd.showAD(isForce, context, safeListener);
		} else {
			if (listener != null) {
				listener.onAdFailed("", new AdsError(-1, "No ad instance available"));
			}
		}
	}

	/**
	 * Both refresh methods do nothing until requestAd has created an ad object.
	 */
	public void startAutoRefresh() {
		if (currentAd != null) {
			currentAd.startAutoRefresh();
		}
	}

	public void stopAutoRefresh() {
		if (currentAd != null) {
			currentAd.stopAutoRefresh();
		}
	}

	/**
	 * Request listener wrapper that holds its targets weakly and drops callbacks for a finishing activity
	 */
	public static class SafeRequestListenerWrapper implements AdsRequestListener {
		/**
		 * All three targets are weak; a null argument stays null and its part of each callback is
		 * skipped.
		 */
		private final WeakReference<AdsRequestListener> originalListenerRef;
		private final WeakReference<Activity> activityRef;
		private final WeakReference<AdManager> adManagerRef;

		public SafeRequestListenerWrapper(AdsRequestListener originalListener, Activity activity, AdManager adManager) {
			this.originalListenerRef = originalListener != null ? new WeakReference<>(originalListener) : null;
			this.activityRef = activity != null ? new WeakReference<>(activity) : null;
			this.adManagerRef = adManager != null ? new WeakReference<>(adManager) : null;
		}

		@Override
		public void onAdLoadedFailed(String adUnitId, com.valderen.adutech.ads.base.AdsError adsError) {
			Activity activity = activityRef != null ? activityRef.get() : null;

			// A collected activity counts as usable: callbacks are only dropped when the activity
			// is still reachable and finishing or destroyed.
			if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
				Log.w(TAG, "Activity not valid when ad load failed, ignoring callback");
				return;
			}

			AdsRequestListener originalListener = originalListenerRef != null ? originalListenerRef.get() : null;
			if (originalListener != null) {
				Log.e(TAG, "================onAdLoadedFailed Strategy adsError:" + adsError);
				originalListener.onAdLoadedFailed(adUnitId, adsError);
			}
		}

		@Override
		public void onAdLoadedSuccessed(String adUnitId) {
			Activity activity = activityRef != null ? activityRef.get() : null;

			if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
				Log.w(TAG, "Activity not valid when ad loaded, ignoring callback");
				return;
			}

			AdManager adManager = adManagerRef != null ? adManagerRef.get() : null;
			if (adManager != null) {
				// Raises the manager's load count just as the inner request listener in requestAd
				// does, so the cap and showAd checks see this load.
				adManager.requestedCount++;
				Log.e(TAG,
						"================onAdLoadedSuccessed Strategy flag:" + adManager.flag + " requestedCount:" + adManager.requestedCount);
			}

			AdsRequestListener originalListener = originalListenerRef != null ? originalListenerRef.get() : null;
			Log.e(TAG, "================onAdLoadedSuccessed Strategy originalListener:" + (originalListener != null));
			if (originalListener != null) {
				originalListener.onAdLoadedSuccessed(adUnitId);
			}
		}
	}

	/**
	 * Show listener wrapper that holds its targets weakly and drops callbacks for a finishing activity
	 */
	public static class AdsShowListenerWrapper implements AdsShowListener {
		/**
		 * Unlike the inner show listener in showAd, this wrapper counts a show when the ad is
		 * dismissed, not when it appears.
		 */
		private final WeakReference<AdsShowListener> originalListenerRef;
		private final WeakReference<AdManager> adManagerRef;
		private final WeakReference<Activity> activityRef;
		private final WeakReference<AdsRequestListener> requestListenerRef;
		private final int maxShowCount;
		private final String flag;

		public AdsShowListenerWrapper(AdsShowListener originalListener, AdManager adManager, Activity activity, int maxShowCount,
				AdsRequestListener requestListener) {
			this.originalListenerRef = new WeakReference<>(originalListener);
			this.adManagerRef = new WeakReference<>(adManager);
			this.activityRef = new WeakReference<>(activity);
			this.requestListenerRef = new WeakReference<>(requestListener);
			this.maxShowCount = maxShowCount;
			// The flag and the cap are copied at construction, so later changes on the manager do
			// not reach this wrapper.
			this.flag = adManager != null ? adManager.flag : "";
		}

		@Override
		public void onAdShow(String adUnitId) {
			Activity activity = activityRef.get();
			if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
				Log.w(TAG, "Activity not valid when ad shown, ignoring callback");
				return;
			}

			AdsShowListener originalListener = originalListenerRef.get();
			if (originalListener != null) {
				originalListener.onAdShow(adUnitId);
			}
		}

		@Override
		public void onAdDismissed(String adUnitId) {

			AdsShowListener originalListener = originalListenerRef.get();
			AdManager adManager = adManagerRef.get();
			Activity activity = activityRef.get();
			AdsRequestListener requestListener = requestListenerRef.get();

			// All references are read before this check; a dismissal for a finishing activity is
			// neither forwarded nor counted, and starts no new load.
			if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
				Log.w(TAG, "Activity not valid when ad dismissed, ignoring callback");
				return;
			}

			if (originalListener != null) {
				originalListener.onAdDismissed(adUnitId);
			}

			if (adManager != null) {
				adManager.shownCount++;
				Log.e(TAG,
						"================onAdDismissed Strategy flag:" + flag + " shownCount:" + adManager.shownCount + " maxShowCount:" + maxShowCount);

				// Request the next ad while the show limit has not been reached
				if (adManager.shownCount < maxShowCount) {
					// The next load needs both the activity and the request listener to still be
					// reachable; otherwise the count still rises but nothing is requested.
					if (activity != null && requestListener != null) {
						adManager.requestAd(activity, requestListener);
					}
				}
			}
		}

		@Override
		public void onAdFailed(String adUnitId, AdsError adsError) {
			Activity activity = activityRef.get();
			if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
				Log.w(TAG, "Activity not valid when ad failed, ignoring callback");
				return;
			}

			AdsShowListener originalListener = originalListenerRef.get();
			if (originalListener != null) {
				originalListener.onAdFailed(adUnitId, adsError);
			}
		}
	}
}
