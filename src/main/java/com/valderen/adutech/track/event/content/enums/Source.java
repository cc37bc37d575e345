package com.valderen.adutech.track.event.content.enums;

/** Where the user came from into a drama; type is its tracking value. */
public enum Source {
    OTHER("other"),
    DEEPLINK("deeplink"),
    TAB2_RECOMMENDATION("tab2_recommendation"),
    HOME_FREE_BANNER("home_free_banner"),
    HOME_FREE_POPULAR_RANKING("home_free_popular_ranking"),
    HOME_FREE_NEW_DRAMA("home_free_new_drama"),
    HOME_FREE_FREE_THEATER("home_free_free_theater"),
    HOME_FREE_RECOMMENDATION("home_free_recommendation"),
    HOME_COMICDRAMA_BANNER("home_comicdrama_banner"),
    HOME_COMICDRAMA_RECOMMENDATION("home_comicdrama_recommendation"),
    HOME_HEART_COMINGSOON("home_heart_comingsoon"),
    HOME_HEART_MORE("home_heart_more"),
    HOME_HEART_NIGHTTHEATER("home_heart_nighttheater"),
    MY_BROWSING_HISTORY("my_browsing_history"),
    MY_MY_LIKE("my_my_like"),
    PLAY_PAGE_EXIT_RETENTION("play_page_exit_retention");

    public final String type;

    Source(String type) {
        this.type = type;
    }

    /** The Source with this type; OTHER for an unknown or null one. */
    public static Source fromType(String type) {
        for (Source source : values()) {
            if (source.type.equals(type)) {
                return source;
            }
        }
        return OTHER;
    }
}
