package com.valderen.adutech.ads.strategy.model;

import java.util.List;

/** Told once a flag's ads have all been shown (or failed), with the tally per ad unit. */
public interface AdCompletionListener {
    void onSceneAdsCompleted(String flag, List<AdResult> results);
}
