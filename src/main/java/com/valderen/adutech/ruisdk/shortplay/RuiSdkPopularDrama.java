/*
 * Keeps a paged list of popular dramas from the PSSDK short-play feed, 20 per page, filtered by a
 * fixed set of category ids. doGetData starts over at page 1 and empties the shared LiveData list.
 * addDataByOne and setDataByPage fetch a further page only when the last result said more exist
 * and no request is running. Every request goes through popularDrama, whose callbacks convert each
 * ShortPlay into a RuiDrama, append it to the LiveData list, repost the list and report the page
 * to the caller's listener. A generation counter lets a fresh load discard callbacks from the
 * requests it replaced.
 */
package com.valderen.adutech.ruisdk.shortplay;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;

import java.util.ArrayList;

public class RuiSdkPopularDrama extends BaseRuiSdkData {
    /**
     * Page number sent with the next request. It starts at 1, doGetData sets it back to 1,
     * addDataByOne raises it by one and setDataByPage replaces it.
     */
    private int popularDramaStartPage = 1;
    /**
     * Keeps addDataByOne and setDataByPage from overlapping requests. It is set true just before
     * popularDrama is called and cleared by a callback of the current generation.
     */
    private boolean popularDramamRequesting = false;
    /**
     * Copied from hasMore of the last accepted page. Once it is false, only doGetData can request
     * again.
     */
    private boolean popularDramamHasMore = true;
    /**
     * Raised by each doGetData. A request remembers the value it started with, and its callbacks
     * return early when the value no longer matches. Example: a page-3 request starts at
     * generation 1 and doGetData raises it to 2, so when page 3 arrives it is dropped without
     * touching the flags, the list or the listener.
     */
    private int popularDramaGeneration = 0;
    /**
     * Holds the dramas of every page loaded since the last doGetData, in arrival order. The same
     * ArrayList is cleared or appended to in place and then reposted.
     */
    private final MutableLiveData<ArrayList<RuiDrama>> popularDramaList = new MutableLiveData<>();

    /**
     * Requests page popularDramaStartPage. Callers set the requesting flag before calling, and
     * both callbacks of the current request clear it, so the flag is false again once either runs.
     */
    private void popularDrama(final RuiInterface.ActionResultListener actionResultListener) {
        final int generation = popularDramaGeneration;
        // Rebuilds categoryIds right before the list is handed to the SDK as this request's
        // filter.
        setAllID();
        // The page number is read from the field at call time, so callers set
        // popularDramaStartPage before calling.
        PSSDK.requestPopularDrama(
                popularDramaStartPage,
                20,
                categoryIds,
                new PSSDK.FeedListResultListener() {
                    @Override
                    public void onFail(PSSDK.ErrorInfo errorInfo) {
                        if (generation != popularDramaGeneration) {
                            return;
                        }
                        popularDramamRequesting = false;
                        Log.d("TTTTTTTTT", "requestIndexRecommed: onFail" + errorInfo.code);
                        actionResultListener.onFail(new RuiInterface.ErrorInfo(errorInfo.code, errorInfo.msg));
                    }

                    @Override
                    public void onSuccess(PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult) {
                        if (generation != popularDramaGeneration) {
                            return;
                        }
                        Log.d("TTTTTTTTT", "requestIndexRecommed: onSuccess" + feedListLoadResult.dataList.size());
                        popularDramamRequesting = false;
                        // Stored so the next addDataByOne or setDataByPage knows whether a further
                        // page exists.
                        popularDramamHasMore = feedListLoadResult.hasMore;
                        RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                        result.fromCache = feedListLoadResult.fromCache;
                        result.hasMore = feedListLoadResult.hasMore;
                        // Each ShortPlay is wrapped in order. An empty page gives an empty result
                        // and still clears the requesting flag.
                        for (ShortPlay shortPlay : feedListLoadResult.dataList) {
                            result.dataList.add(new RuiDrama(shortPlay));
                        }
                        // Appends to the list the LiveData currently holds. If none is set yet,
                        // nothing is stored and null is posted, but the listener still receives
                        // the page.
                        ArrayList<RuiDrama> list = popularDramaList.getValue();
                        if (list != null) {
                            list.addAll(result.dataList);
                        }
                        // postValue delivers on the main thread later, so observers see the new
                        // page after this callback returns.
                        popularDramaList.postValue(list);
                        // The listener gets only this page, while the LiveData holds all pages
                        // loaded so far.
                        actionResultListener.onSuccess(result);
                    }
                }
        );
    }

    /**
     * Category filter sent with every popular request. setAllID refills it with 14 ids in a fixed
     * order.
     */
    private final ArrayList<Long> categoryIds = new ArrayList<>();

    @Override
    public void setAllID() {
        // Called before every request, so start from an empty list to avoid duplicates
        categoryIds.clear();
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_2_FEMALE.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_1_MALE.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_3_CITY.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_4_SUSPENSE.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_5_MODERN.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_6_ANCIENT.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_7_MILITARY.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_8_FANTASY.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_9_WARMBLOOD.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_10_HISTORY.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_11_COMEDY.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_12_ACTION.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_13_PIXIV.id));
        categoryIds.add(Long.valueOf(RuiInterface.categoryId.FREQ_14_OTHER.id));

    }


    @Override
    public void doGetData(String id, RuiInterface.ActionResultListener actionListener) {
        // A fresh load goes back to page 1, empties the list and sends a page-1 request even while
        // a request is running. In that case the running request's result is ignored.
        popularDramaGeneration++;
        popularDramamRequesting = false;
        popularDramaStartPage = 1;
        popularDramamHasMore = true;
        ArrayList<RuiDrama> list = popularDramaList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        popularDramaList.postValue(list);
        if (popularDramamRequesting) {
            return;
        }
        popularDramamRequesting = true;
        popularDrama(actionListener);
    }

    /**
     * Performs the same reset and page-1 request as the String overload.
     */
    @Override
    public void doGetData(long id, RuiInterface.ActionResultListener actionListener) {
        popularDramaGeneration++;
        popularDramamRequesting = false;
        popularDramaStartPage = 1;
        popularDramamHasMore = true;
        ArrayList<RuiDrama> list = popularDramaList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        popularDramaList.postValue(list);
        if (popularDramamRequesting) {
            return;
        }
        popularDramamRequesting = true;
        popularDrama(actionListener);
    }

    @Override
    public void addDataByOne(RuiInterface.ActionResultListener actionListener) {
        // The page moves on only when a request is sent.
        if (!popularDramamHasMore) {
            return;
        }
        if (popularDramamRequesting) {
            return;
        }
        // Example: after page 2 returned with hasMore true, this sends page 3. If that request
        // fails, the page stays at 3, so the next call asks for page 4.
        popularDramaStartPage++;
        popularDramamRequesting = true;
        popularDrama(actionListener);
    }

    /**
     * Observers keep the same LiveData across reloads. Its value is one ArrayList that is emptied
     * on reload and grows as pages arrive.
     */
    public MutableLiveData<ArrayList<RuiDrama>> getPopularDramaList() {
        return popularDramaList;
    }

    /**
     * True from the moment a request is sent until a callback of that request's generation runs.
     */
    @Override
    public boolean isRequesting() {
        return popularDramamRequesting;
    }

    @Override
    public void setDataByPage(int page, RuiInterface.ActionResultListener actionListener) {
        // The page is stored only when the request below is sent.
        if (!popularDramamHasMore) {
            return;
        }
        if (popularDramamRequesting) {
            return;
        }
        // The page is used as given, so setDataByPage(5) after page 1 appends page 5 right after
        // page 1's items.
        popularDramaStartPage = page;
        popularDramamRequesting = true;
        popularDrama(actionListener);
    }
}
