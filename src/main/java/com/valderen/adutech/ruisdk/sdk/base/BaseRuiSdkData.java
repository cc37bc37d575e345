package com.valderen.adutech.ruisdk.sdk.base;

import com.valderen.adutech.ruisdk.model.RuiInterface;

/**
 * A paged list of dramas from one provider. doGetData starts again at the first page (by text or
 * by drama id), addDataByOne loads the next page and setDataByPage a given one. The category
 * narrows a feed; setAllID asks for every category again.
 */
public abstract class BaseRuiSdkData {
    /** null: every category */
    protected Long categoryId;

    public abstract void doGetData(String id, RuiInterface.ActionResultListener actionListener);

    public abstract void doGetData(long id, RuiInterface.ActionResultListener actionListener);

    public abstract void addDataByOne(RuiInterface.ActionResultListener actionListener);

    public abstract boolean isRequesting();

    public abstract void setDataByPage(int page, RuiInterface.ActionResultListener actionListener);

    public void setAllID() {
        categoryId = null;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
