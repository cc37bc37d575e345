package com.valderen.adutech.config.http.model.vo;

/** The answer to a device registration (attr/device); no caller reads its content. */
public class ValdeRenDeviceVo {
}
