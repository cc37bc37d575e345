package com.valderen.adutech.config.http.model.vo;

/** The answer to an H5 task edit; callers only log it. */
public class ValdeRenFFTaskEditVo {
}
