/*
 * Runs paged drama searches through PSSDK.searchDrama, 10 results per page, either by search text
 * or by a drama id sent as its decimal string. Each doGetData overload records which kind of
 * search is active, along with its text or id. It then resets to page 1, empties the shared
 * LiveData list and sends the first request. addDataByOne and setDataByPage reuse that stored
 * query for later pages. Both searchDrama overloads convert each ShortPlay into a RuiDrama, append
 * the page to the list, repost it and pass the page to the caller's listener, while a sequence
 * number lets a new search discard callbacks from the requests it replaced.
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

public class RuiSdkSearchDrama extends BaseRuiSdkData {
    private static final String TAG = "RuiSdkSearchDrama";
    /**
     * Page sent with the next request. Each new search resets it to 1.
     */
    private int searchDramaStartPage = 1;
    /**
     * True from the moment a request is sent until a callback of the current search clears it. It
     * blocks addDataByOne and setDataByPage in the meantime but never blocks a new search.
     */
    private boolean searchDramamRequesting = false;
    /**
     * hasMore of the last accepted page. While it is false, further paging stops until the next
     * doGetData.
     */
    private boolean searchDramamHasMore = true;
    /**
     * Text of the latest text search, reused for later pages while searchDramamById is false.
     */
    private String searchDramamContent = "";
    /**
     * Id of the latest id search. It stays -1 until doGetData(long) runs.
     */
    private long searchDramamDramaId = -1;
    /**
     * Chooses which searchDrama overload addDataByOne and setDataByPage call. Whichever doGetData
     * ran last sets it.
     */
    private boolean searchDramamById = false;
    /**
     * Raised by each doGetData, and every request keeps the value it started with. Example: a text
     * search runs with seq 4, a new search raises it to 5, and when the seq-4 page arrives its
     * callbacks return without changing the flags, the list or the listener.
     */
    private int searchDramaRequestSeq = 0;

    /**
     * Sends the id as a string through the same parameter a text search uses, with the same page
     * and page size.
     */
    private void searchDrama(long dramaId, final RuiInterface.ActionResultListener actionResultListener) {
        final int seq = searchDramaRequestSeq;
        PSSDK.searchDrama(
                String.valueOf(dramaId),
                true,
                searchDramaStartPage,
                10,
                new PSSDK.FeedListResultListener() {
                    @Override
                    public void onFail(PSSDK.ErrorInfo errorInfo) {
                        if (seq != searchDramaRequestSeq) {
                            return;
                        }
                        searchDramamRequesting = false;
                        Log.d(TAG, "requestIndexRecommed: onFail" + errorInfo.code);
                        actionResultListener.onFail(new RuiInterface.ErrorInfo(errorInfo.code, errorInfo.msg));
                    }

                    @Override
                    public void onSuccess(PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult) {
                        // The size is logged before the sequence check, so pages from superseded
                        // searches still appear in the log.
                        Log.d(TAG, "requestIndexRecommed: onSuccess:" + feedListLoadResult.dataList.size());
                        if (seq != searchDramaRequestSeq) {
                            return;
                        }
                        searchDramamRequesting = false;
                        // Read by the next addDataByOne or setDataByPage. A last page with hasMore
                        // false ends paging.
                        searchDramamHasMore = feedListLoadResult.hasMore;
                        RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                        result.fromCache = feedListLoadResult.fromCache;
                        result.hasMore = feedListLoadResult.hasMore;
                        for (ShortPlay shortPlay : feedListLoadResult.dataList) {
                            result.dataList.add(new RuiDrama(shortPlay));
                        }
                        // Appends to the list the LiveData holds. If none is set yet, nothing is
                        // stored and null is posted, but the listener still gets the page.
                        ArrayList<RuiDrama> list = searchDramaList.getValue();
                        if (list != null) {
                            list.addAll(result.dataList);
                        }
                        // postValue delivers on the main thread later, so observers see the page
                        // after this callback returns.
                        searchDramaList.postValue(list);
                        actionResultListener.onSuccess(result);
                    }
                }
        );
    }

    /**
     * Same flow as the id overload, but the text is sent as given. The caller stores it in
     * searchDramamContent first, so later pages repeat the same query.
     */
    private void searchDrama(String searchContent, final RuiInterface.ActionResultListener actionResultListener) {
        final int seq = searchDramaRequestSeq;
        PSSDK.searchDrama(
                searchContent,
                true,
                searchDramaStartPage,
                10,
                new PSSDK.FeedListResultListener() {
                    @Override
                    public void onFail(PSSDK.ErrorInfo errorInfo) {
                        if (seq != searchDramaRequestSeq) {
                            return;
                        }
                        searchDramamRequesting = false;
                        Log.d(TAG, "requestIndexRecommed: onFail" + errorInfo.code);
                        actionResultListener.onFail(new RuiInterface.ErrorInfo(errorInfo.code, errorInfo.msg));
                    }

                    @Override
                    public void onSuccess(PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult) {
                        Log.d(TAG, "requestIndexRecommed: onSuccess:" + feedListLoadResult.dataList.size());
                        if (seq != searchDramaRequestSeq) {
                            return;
                        }
                        searchDramamRequesting = false;
                        searchDramamHasMore = feedListLoadResult.hasMore;
                        RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                        result.fromCache = feedListLoadResult.fromCache;
                        result.hasMore = feedListLoadResult.hasMore;
                        for (ShortPlay shortPlay : feedListLoadResult.dataList) {
                            result.dataList.add(new RuiDrama(shortPlay));
                        }
                        ArrayList<RuiDrama> list = searchDramaList.getValue();
                        if (list != null) {
                            list.addAll(result.dataList);
                        }
                        searchDramaList.postValue(list);
                        actionResultListener.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public void doGetData(long id, RuiInterface.ActionResultListener actionListener) {
        // The id is stored and addDataByOne and setDataByPage request further pages by id.
        searchDramamDramaId = id;
        searchDramamById = true;
        // Raising the sequence before the request makes the callbacks of any earlier search stale.
        searchDramaRequestSeq++;
        searchDramaStartPage = 1;
        searchDramamHasMore = true;
        ArrayList<RuiDrama> list = searchDramaList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        searchDramaList.postValue(list);
        // The list is already emptied at this point. A request still running is superseded and
        // its results are dropped.
        searchDramamRequesting = true;
        searchDrama(searchDramamDramaId, actionListener);
    }

    @Override
    public void doGetData(String content, RuiInterface.ActionResultListener actionListener) {
        // New text restarts paging at page 1 and empties the list. A request still running is
        // superseded and its results are dropped.
        searchDramamContent = content;
        searchDramamById = false;
        // Raised before the list is cleared, so a late page from the previous text can no longer
        // append to it.
        searchDramaRequestSeq++;
        searchDramaStartPage = 1;
        searchDramamHasMore = true;
        ArrayList<RuiDrama> list = searchDramaList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        searchDramaList.postValue(list);
        // Set without checking the old value, so a new search always sends its request, even while
        // another is running.
        searchDramamRequesting = true;
        searchDrama(searchDramamContent, actionListener);
    }

    @Override
    public void addDataByOne(RuiInterface.ActionResultListener actionListener) {
        // The page moves on only when a request is sent.
        if (!searchDramamHasMore) {
            return;
        }
        if (searchDramamRequesting) {
            return;
        }
        // Example: after doGetData("abc") and a page 1 with hasMore true, this sends page 2 of
        // "abc". A failed page 2 leaves the page at 2, so the next call asks for page 3.
        searchDramaStartPage++;
        searchDramamRequesting = true;
        // Repeats the query of the last doGetData: text searches use searchDramamContent and id
        // searches use searchDramamDramaId.
        if (searchDramamById) {
            searchDrama(searchDramamDramaId, actionListener);
        } else {
            searchDrama(searchDramamContent, actionListener);
        }
    }

    /**
     * An instance field initializer, so it is created with the object before any method runs, even
     * though it is declared after them. It holds every page of the current search in arrival
     * order.
     */
    private final MutableLiveData<ArrayList<RuiDrama>> searchDramaList = new MutableLiveData<>();

    /**
     * Returns the same LiveData for every search. Its value is one ArrayList that each new search
     * clears and each page grows.
     */
    public MutableLiveData<ArrayList<RuiDrama>> getSearchDramaList() {
        return searchDramaList;
    }

    /**
     * True from sending a request until a callback of the current search runs. doGetData sets it
     * true even over a running request.
     */
    @Override
    public boolean isRequesting() {
        return searchDramamRequesting;
    }

    @Override
    public void setDataByPage(int page, RuiInterface.ActionResultListener actionListener) {
        // The page is stored only when the request below is sent.
        if (!searchDramamHasMore) {
            return;
        }
        if (searchDramamRequesting) {
            return;
        }
        // The page is used as given, so setDataByPage(4) after page 1 appends page 4 right after
        // page 1's items.
        searchDramaStartPage = page;
        searchDramamRequesting = true;
        if (searchDramamById) {
            searchDrama(searchDramamDramaId, actionListener);
        } else {
            searchDrama(searchDramamContent, actionListener);
        }
    }
}
