package com.valderen.adutech.ads.base;

/**
 * The analytics event names of one ad slot (an ads type such as GOOGLE or BROWSE, and the slot's tag), and the
 * layout a native ad of that slot inflates.
 */
public class BaseAdsStatus {
    private final String adsTypeTag;
    private final String adsTag;
    /** hours a native slot may go on requesting; -1 for no limit */
    private final int canRequestHours;
    private int layoutid;

    public BaseAdsStatus(String adsTypeTag, String adsTag, int canRequestHours) {
        this.adsTypeTag = adsTypeTag;
        this.adsTag = adsTag;
        this.canRequestHours = canRequestHours;
    }

    private String event(String flag, String step) {
        return adsTypeTag.toLowerCase() + "_" + flag + "_" + step;
    }

    public String getEvent_request(String flag) {
        return event(flag, "request");
    }

    public String getEvent_request_suc(String flag) {
        return event(flag, "request_suc");
    }

    public String getEvent_show(String flag) {
        return event(flag, "show");
    }

    public String getEvent_show_suc(String flag) {
        return event(flag, "show_suc");
    }

    public String getEvent_click(String flag) {
        return event(flag, "click");
    }

    public int getLayoutid() {
        return layoutid;
    }

    public void setLayoutid(int layoutid) {
        this.layoutid = layoutid;
    }

    @Override
    public String toString() {
        return "BaseAdsStatus{" + adsTypeTag + ", " + adsTag + ", canRequestHours=" + canRequestHours + "}";
    }
}
