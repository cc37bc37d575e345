/*
 * Holds shared numeric constants for paging, banner count, font unit and an ad timeout.
 */
package com.valderen.adutech.cons;

public class NormalConst {
    // 每页请求数量
    public static final int PAGE_NUM = 10;
    public static final int BANNER_NUM = 5;

    // 字体单位
    public static final int FONT_UNIT = 2;
    public static final int AD_OUT_TIME = 30 * 60 * 1000;

}
