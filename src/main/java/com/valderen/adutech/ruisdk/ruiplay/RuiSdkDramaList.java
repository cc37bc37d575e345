/*
 * Keeps the paging state of one query (title, drama id and the inherited category) and sends each
 * page request through SdkHttpUtil. Each request captures the generation current when it is sent,
 * so a reply to a query that doGetData has since replaced is dropped. requesting and hasMore gate
 * the page calls, while a restart always sends.
 */
package com.valderen.adutech.ruisdk.ruiplay;

import com.valderen.adutech.config.http.model.bo.ValdeRenNewListBo;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.ruisdk.utils.SdkHttpUtil;

/**
 * Pages the backend's drama list of one source provider, 10 per request: a feed (by category), a
 * search by title, or a lookup by drama id. A request is skipped while another runs or after a
 * page that was not full.
 */
public class RuiSdkDramaList extends BaseRuiSdkData {
    private final String sourceProvider;
    private final String language;
    /** the column the list is sorted by (descending); null for the backend's order */
    private final String orderByColumn;
    /**
     * The page last asked for, 1-based; it moves to the asked page before the reply comes.
     */
    private int page = 1;
    private boolean requesting = false;
    private boolean hasMore = true;
    /**
     * Raised on each restart; a callback whose captured value differs belongs to an older query.
     */
    private int generation = 0;
    private String title;
    private long dramaId;

    public RuiSdkDramaList(String sourceProvider, String language, String orderByColumn) {
        this.sourceProvider = sourceProvider;
        this.language = language;
        this.orderByColumn = orderByColumn;
    }

    @Override
    public void doGetData(String id, RuiInterface.ActionResultListener actionListener) {
        // A text query sends dramaId 0, so only the title narrows it.
        title = id;
        dramaId = 0;
        restart(actionListener);
    }

    @Override
    public void doGetData(long id, RuiInterface.ActionResultListener actionListener) {
        // An id lookup clears the title, so only the id narrows it.
        title = null;
        dramaId = id;
        restart(actionListener);
    }

    private void restart(RuiInterface.ActionResultListener actionListener) {
        page = 1;
        hasMore = true;
        generation++;
        // Sends even while a request runs; the raised generation makes that older reply stale.
        request(actionListener);
    }

    @Override
    public void addDataByOne(RuiInterface.ActionResultListener actionListener) {
        setDataByPage(page + 1, actionListener);
    }

    @Override
    public boolean isRequesting() {
        return requesting;
    }

    @Override
    public void setDataByPage(int page, RuiInterface.ActionResultListener actionListener) {
        // Does nothing while a page loads or after a short page: if page 3 comes back with hasMore
        // false, addDataByOne asks nothing until doGetData restarts.
        if (hasMore && !requesting) {
            this.page = page;
            request(actionListener);
        }
    }

    private void request(final RuiInterface.ActionResultListener actionListener) {
        requesting = true;
        final int current = generation;
        ValdeRenNewListBo bo = new ValdeRenNewListBo();
        bo.setSourceProvider(sourceProvider);
        bo.setLanguage(language);
        // categoryId is read at send time, so setCategoryId or setAllID takes effect on the next
        // request.
        bo.setCategoryId(categoryId);
        bo.setTitle(title);
        bo.setDramaId(dramaId);
        bo.setOrderByColumn(orderByColumn);
        bo.setPageNum(page);
        bo.setPageSize(10);
        SdkHttpUtil.getVideoNewList(bo, "RuiSdkDramaList_" + sourceProvider, new RuiInterface.ActionResultListener() {
            @Override
            public void onFail(RuiInterface.ErrorInfo errorInfo) {
                // A stale reply leaves requesting alone, since the newer request owns it.
                if (current != generation) {
                    return;
                }
                requesting = false;
                actionListener.onFail(errorInfo);
            }

            @Override
            public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
                if (current != generation) {
                    return;
                }
                requesting = false;
                hasMore = feedListLoadResult.hasMore;
                actionListener.onSuccess(feedListLoadResult);
            }
        });
    }
}
