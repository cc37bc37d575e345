package com.valderen.adutech.config.http.model.vo;

/** One entry of a backend dictionary: the label shown and the value sent. */
public class ValdeRenDictTypeVo {
    private String dictLabel;
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }
}
