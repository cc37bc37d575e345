/*
 * Holds ad-browse state shared through one lazily created instance. Scene, task ID and open type
 * are written through ShareUtils, so they outlive the process. The request flag, background flag
 * and listener live only in memory, so they start as false or null again after each launch.
 */
package com.valderen.adutech.ads.utils;

import android.annotation.SuppressLint;

import com.valderen.adutech.config.utils.ShareUtils;

public class AdsBrowseUtil {
    private static final String TAG = "AdsStrategy";

    private static final String ADSBROWSE_SCENE = "adsbrowse_scene";

    private static final String ADSBROWSE_TASKID = "adsbrowse_taskID";

    private static final String ADSBROWSE_OPEN_TYPE = "adsbrowse_open_type";

    /**
     * Writes both keys one after the other. getCurrentScene and getCurrentTaskID then return
     * whatever the latest call stored.
     */
    public void saveSceneAndTaskID(String scene, String taskID) {
        ShareUtils.getInstance().setString(ADSBROWSE_SCENE, scene);
        ShareUtils.getInstance().setString(ADSBROWSE_TASKID, taskID);
    }
    public String getCurrentScene() {
        return ShareUtils.getInstance().getString(ADSBROWSE_SCENE);
    }

    public String getCurrentTaskID() {
        return ShareUtils.getInstance().getString(ADSBROWSE_TASKID);
    }

    public String getCurrentOpenType() {
        return ShareUtils.getInstance().getString(ADSBROWSE_OPEN_TYPE);
    }

    public void setCurrentOpenType(String type) {
        ShareUtils.getInstance().setString(ADSBROWSE_OPEN_TYPE, type);
    }

    /**
     * Kept in memory only, so it is false again whenever the process, and with it the instance, is
     * recreated.
     */
    private boolean canRequest = false;
    public boolean isCanRequest() {
        return canRequest;
    }
    public void setCanRequest(boolean canRequest) {
        this.canRequest = canRequest;
    }


    private boolean isInBackGround = false;
    public boolean isInBackGround() {
        return isInBackGround;
    }

    public void setInBackGround(boolean inBackGround) {
        isInBackGround = inBackGround;
    }

    public void setAdsBrowseActivityListener(AdsBrowseActivityListener listener) {
        this.adsBrowseActivityListener = listener;
    }

    public AdsBrowseActivityListener getAdsBrowseActivityListener() {
        return this.adsBrowseActivityListener;
    }

    /**
     * Holder's static field is created the first time Holder is touched here, and every caller
     * gets that same instance.
     */
    public static AdsBrowseUtil getInstance() {
        return Holder.INSTANCE;
    }

    private AdsBrowseActivityListener adsBrowseActivityListener;

    private AdsBrowseUtil() {

    }

    /**
     * The stored listener stays in place until setAdsBrowseActivityListener replaces it, including
     * with null.
     */
    public interface AdsBrowseActivityListener{
        void success();

        void failed();
    }

    public static class Holder {

        @SuppressLint("StaticFieldLeak")
        private static final AdsBrowseUtil INSTANCE = new AdsBrowseUtil();

        private Holder() {


        }
    }
}
