/*
 * Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded): the reward a
 * user earned.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
