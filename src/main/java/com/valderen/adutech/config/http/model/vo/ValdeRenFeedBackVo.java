package com.valderen.adutech.config.http.model.vo;

/** The answer to a feedback post; callers only log it. */
public class ValdeRenFeedBackVo {
}
