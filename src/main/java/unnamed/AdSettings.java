/*
 * Settings of one ad: the key it is kept under once loaded, its ad unit id and the ad string its
 * request carries.
 */
package unnamed;

public final class AdSettings {
    public final String key;
    public final String adUnitId;
    public final String params;

    public AdSettings(String key, String adUnitId, String params) {
        this.key = key;
        this.adUnitId = adUnitId;
        this.params = params;
    }

    public String getKey() {
        return key;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getParams() {
        return params;
    }
}
