package com.valderen.adutech.ruisdk.sdk.base;

import android.content.Context;

import com.valderen.adutech.ruisdk.model.RuiInterface;

/** A part of the app that is started once (init, which reports to the listener) and released. */
public abstract class BaseSdk {
    public abstract void init(Context context, RuiInterface.InitListener initListener);

    public abstract void release();
}
