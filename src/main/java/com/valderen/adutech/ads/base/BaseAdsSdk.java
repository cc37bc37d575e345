package com.valderen.adutech.ads.base;

/** Holds the listener type that native ads use to report their close countdown. */
public abstract class BaseAdsSdk {

    /** Told when a native ad's countdown starts (true) and when it has run out (false). */
    public interface countDownListener {
        void isCountDowning(boolean isCountDowning);
    }
}
