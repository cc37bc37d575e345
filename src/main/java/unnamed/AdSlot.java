/*
 * The ad slot types signals are collected for.
 */
package unnamed;

public enum AdSlot {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
