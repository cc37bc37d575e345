/*
 * Implements the provider contract without any SDK behind it. init reports success at once,
 * release does nothing, and CheckIsUse always answers supported. Every list request builds a new
 * RuiSdkDramaList from the supplier mapped from the drama type and the language last set. Only the
 * new-drama list passes an ordering field; the others pass null. Resolution changes go to the page
 * only when it is one of the app's own player fragments.
 */
package com.valderen.adutech.ruisdk;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruiplay.base.RuiFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.ruiplay.RuiSdkDramaList;
import com.valderen.adutech.ruisdk.sdk.PlaySdk;
import com.valderen.adutech.ruisdk.sdk.RuiUtils;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;

/**
 * The app's own dramas: lists from the backend (DramaNewShortService, through SdkHttpUtil) under
 * the supplier of the drama type, played by VideoPlayFragment. It needs nothing started, so it is
 * always usable. Loaded by name by ValdeRenSdk, which its static initialiser registers with.
 */
public class RuiPlayRuiSdk extends PlaySdk {
    static {
        ValdeRenSdk.registerProvider("RuiPlayRuiSdk", RuiPlayRuiSdk::new);
    }

    /**
     * This stays null until setLanguage is called, so any list built before then is created with a
     * null language.
     */
    private String language;

    @Override
    public void init(Context context, RuiInterface.InitListener initListener) {
        // A null listener is allowed, and success is then simply not reported.
        if (initListener != null) {
            initListener.oninitSuccess();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public String CheckIsUse() {
        return "CheckIsUse_SUPPORT";
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public BaseRuiSdkData newDrama(int dramaType) {
        // publishedAt is the only ordering value passed. Popular, feed and search lists are built
        // the same way apart from passing null here.
        return new RuiSdkDramaList(RuiUtils.dramaTypeToSupplier(dramaType), language, "publishedAt");
    }

    @Override
    public BaseRuiSdkData popularDrama(int dramaType) {
        return new RuiSdkDramaList(RuiUtils.dramaTypeToSupplier(dramaType), language, null);
    }

    @Override
    public BaseRuiSdkData feedListByCategoryIds(int dramaType) {
        return new RuiSdkDramaList(RuiUtils.dramaTypeToSupplier(dramaType), language, null);
    }

    @Override
    public BaseRuiSdkData searchDrama(int dramaType) {
        return new RuiSdkDramaList(RuiUtils.dramaTypeToSupplier(dramaType), language, null);
    }

    @Override
    public void setResolution(Fragment fragment, BaseResolution resolution) {
        // Fragments of any other type are ignored without error, so a page from another provider
        // is left unchanged.
        if (fragment instanceof RuiFragment) {
            ((RuiFragment) fragment).setResolution(resolution);
        }
    }

    @Override
    public Fragment showDetailFragment(RuiDrama ruiDrama, RuiPlayBuilder ruiPlayBuilder, RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        // Only the drama id reaches the page, so ruiDrama must be non-null, but its other fields
        // are not used here.
        return VideoPlayFragment.newInstance(ruiDrama.id, ruiPlayBuilder, dramaDetailPageListener);
    }
}
