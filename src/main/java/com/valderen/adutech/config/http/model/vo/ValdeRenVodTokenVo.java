package com.valderen.adutech.config.http.model.vo;

/** The play token for one video of the VOD service. */
public class ValdeRenVodTokenVo {
    private String token;

    public String getToken() {
        return token;
    }
}
