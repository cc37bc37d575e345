package com.valderen.adutech.config.http.model.vo;

/** A support channel: its icon and title, the link it opens and the app that should open it. */
public class ValdeRenOpsChatVo {
    private String iconUrl;
    private String title;
    private String jumpUrl;
    private String targetPackage;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}
