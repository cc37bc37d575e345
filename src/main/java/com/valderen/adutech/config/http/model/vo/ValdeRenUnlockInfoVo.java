package com.valderen.adutech.config.http.model.vo;

/** How many unlocking ads the user has already watched for an episode. */
public class ValdeRenUnlockInfoVo {
    private int adUsedCount;

    public int getAdUsedCount() {
        return adUsedCount;
    }

    @Override
    public String toString() {
        return "ValdeRenUnlockInfoVo{adUsedCount=" + adUsedCount + "}";
    }
}
