package com.valderen.adutech.ads.base;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of one format for one strategy flag. The strategy hands it its ad unit ids, its tag (flag_type code), its
 * flag and the drama info for tracking; each request takes the next id of the list.
 */
public abstract class BaseAds implements IBaseAdsInterface {
    private static final String TAG = "BaseAds";

    protected final WeakReference<Context> mContext;
    protected String adUnitID;
    protected String flag;
    protected String tag;
    protected String dramaInfo;
    protected boolean isReleased = false;
    /** ms between refreshes of a banner or native ad; 0 means no refresh */
    protected int autoRefreshInterval = 0;
    private List<String> adUnitIDs = new ArrayList<>();
    private int nextAdUnitIndex = 0;

    public BaseAds(Context context) {
        this.mContext = new WeakReference<>(context);
    }

    public void setAdUnitID(List<String> adUnitIDs, String tag, String flag, String dramaInfo) {
        this.adUnitIDs = adUnitIDs != null ? new ArrayList<>(adUnitIDs) : new ArrayList<>();
        this.tag = tag;
        this.flag = flag;
        this.dramaInfo = dramaInfo;
        this.nextAdUnitIndex = 0;
        this.adUnitID = this.adUnitIDs.isEmpty() ? null : this.adUnitIDs.get(0);
    }

    /** Takes the next ad unit id of the list, round by round; null when the list is empty. */
    public void tryToChangeAdUnitID() {
        if (adUnitIDs.isEmpty()) {
            adUnitID = null;
            return;
        }
        adUnitID = adUnitIDs.get(nextAdUnitIndex % adUnitIDs.size());
        nextAdUnitIndex++;
        Log.d(TAG, "tryToChangeAdUnitID flag:" + flag + " adUnitID:" + adUnitID);
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    public boolean isReleased() {
        return isReleased;
    }

    public void release() {
        isReleased = true;
    }
}
