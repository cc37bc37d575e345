package com.valderen.adutech.config.http.model.vo;

/** A page of coin transactions; no caller reads its content. */
public class ValdeRenConvertLogVo {
}
