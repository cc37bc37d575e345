package com.valderen.adutech.config.http.model.vo;

/** The deferred deep link answer of attr/deeplink; no caller reads its content. */
public class ValdeRenDeeplinkVo {
}
