package com.valderen.adutech.config.http.model.vo;

/** The backend's answer to a purchase verification; callers only log it. */
public class ValdeRenGoogleVerifyVo {
}
