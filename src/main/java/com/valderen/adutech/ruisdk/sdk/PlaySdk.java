package com.valderen.adutech.ruisdk.sdk;

import androidx.fragment.app.Fragment;

import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.ruisdk.sdk.base.BaseSdk;

/**
 * A drama provider of ValdeRenSdk: its lists (new, popular, by category, search), its detail page
 * and whether it can be used here (CheckIsUse: "CheckIsUse_SUPPORT", "CheckIsUse_UNSUPPORT", or
 * anything else while it does not know yet).
 */
public abstract class PlaySdk extends BaseSdk {
    public abstract String CheckIsUse();

    public abstract void setLanguage(String language);

    public abstract BaseRuiSdkData newDrama(int dramaType);

    public abstract BaseRuiSdkData popularDrama(int dramaType);

    public abstract BaseRuiSdkData feedListByCategoryIds(int dramaType);

    public abstract BaseRuiSdkData searchDrama(int dramaType);

    public abstract void setResolution(Fragment fragment, BaseResolution resolution);

    public abstract Fragment showDetailFragment(RuiDrama ruiDrama, RuiPlayBuilder ruiPlayBuilder, RuiInterface.DramaDetailPageListener dramaDetailPageListener);
}
