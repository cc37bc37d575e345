/*
 * Home page content modules, each with a lowercase string in type, such as "banner" or "more".
 */
package com.valderen.adutech.track.event.content.enums;

public enum HomePageShowContentModuleType {
    BANNER("banner"),
    NEW("new"),
    FREE("free"),
    ANIME("anime"),
    MORE("more");

    public final String type;

    HomePageShowContentModuleType(String type) {
        this.type = type;
    }
}
