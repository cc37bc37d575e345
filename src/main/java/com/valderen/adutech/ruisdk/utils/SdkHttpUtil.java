/*
 * Fetches drama lists from the app's backend through DramaNewShortService and turns them into
 * RuiDrama results for a RuiInterface listener. Each of the two methods maps every returned item
 * to a RuiDrama type chosen by its source provider string and shuffles the list. Each also passes
 * the callback's playNow flag on as hasMore and marks the result as not from cache. A null data
 * list or an error callback becomes onFail with code -9999. Exceptions caught around the service
 * call are only logged, and the listener is not told.
 */
package com.valderen.adutech.ruisdk.utils;

import android.util.Log;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.bo.ValdeRenNewListBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenNewRecommonListBo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkHttpUtil {
    private static final String TAG = "RuiPlay_HttpUtil_Ruisdk";

    /**
     * Sends the list request with the given request object and key. Results arrive only through
     * the HttpCallback, never as a return value.
     */
    public static void getVideoNewList(ValdeRenNewListBo valdeRenNewListBo, String key, final RuiInterface.ActionResultListener actionResultListener) {
        try {
            DramaNewShortService dramaNewShortService = new DramaNewShortService();
            dramaNewShortService.getPlayletDramaList(valdeRenNewListBo, key, new HttpCallback<List<ValdeRenNewListVo>>() {
                @Override
                public void success(List<ValdeRenNewListVo> data, boolean playNow) {
                    // Only a null list counts as failure here. An empty list is a success with an
                    // empty dataList.
                    if (data != null) {
                        Log.e(TAG, "getPlayletDramaList valdeRenNewListVos.size:" + data.size());
                        RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                        ArrayList<RuiDrama> ruiDramaList = new ArrayList<>();
                        // Provider "2" gives DRAMA_BAICHUAN, "3" and "4" give DRAMA_RUIPLAY2, and
                        // any other value gives DRAMA_RUIPLAY. Example: providers "2", "4" and "7"
                        // give BAICHUAN, RUIPLAY2 and RUIPLAY.
                        for (ValdeRenNewListVo vo : data) {
                            // equals is called on the literal, so a null provider maps to type 1.
                            if ("2".equals(vo.getSourceProvider())) {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_BAICHUAN));
                            } else if ("3".equals(vo.getSourceProvider())) {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_RUIPLAY2));
                            } else if ("4".equals(vo.getSourceProvider())) {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_RUIPLAY2));
                            } else {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_RUIPLAY));
                            }
                            // The whole list is reshuffled after each add, so the final order is
                            // random and does not follow the server's order.
                            Collections.shuffle(ruiDramaList);
                        }
                        result.dataList.addAll(ruiDramaList);
                        // The callback's second flag is what this result reports as hasMore.
                        result.hasMore = playNow;
                        result.fromCache = false;
                        actionResultListener.onSuccess(result);
                    } else {
                        Log.e(TAG, "getVideoList size is null");
                        // -9999 is used both for a null list and for the error callback. Only the
                        // message tells them apart.
                        actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, "getVideoList size is null"));
                    }
                }

                @Override
                public void error(Throwable throwable) {
                    Log.e(TAG, "getVideoList error:" + throwable.getMessage(), throwable);
                    // The Throwable's message may be null, and it is passed on as the error text
                    // unchanged.
                    actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, throwable.getMessage()));
                }
            });
        } catch (Exception e) {
            // If creating the service or starting the request throws, the exception is only logged
            // and the listener gets neither callback.
            Log.e(TAG, "getVideoList Exception error:" + e.getMessage(), e);
        }
    }

    /**
     * Same flow as getVideoNewList, but for the recommendation request with its own request
     * object.
     */
    public static void getVideoNewRecommonList(ValdeRenNewRecommonListBo valdeRenNewRecommonListBo, String key, final RuiInterface.ActionResultListener actionResultListener) {
        try {
            DramaNewShortService dramaNewShortService = new DramaNewShortService();
            dramaNewShortService.getPlayletRecommonDramaList(valdeRenNewRecommonListBo, key, new HttpCallback<List<ValdeRenNewListVo>>() {
                @Override
                public void success(List<ValdeRenNewListVo> data, boolean playNow) {
                    if (data != null) {
                        Log.e(TAG, "getPlayletDramaList valdeRenNewListVos.size:" + data.size());
                        RuiInterface.FeedListLoadResult<RuiDrama> result = new RuiInterface.FeedListLoadResult<>();
                        ArrayList<RuiDrama> ruiDramaList = new ArrayList<>();
                        for (ValdeRenNewListVo vo : data) {
                            // Provider "4" is not listed here, so it falls through to
                            // DRAMA_RUIPLAY like any other value. Example: "4" gives
                            // DRAMA_RUIPLAY2 in getVideoNewList but DRAMA_RUIPLAY here.
                            if ("2".equals(vo.getSourceProvider())) {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_BAICHUAN));
                            } else if ("3".equals(vo.getSourceProvider())) {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_RUIPLAY2));
                            } else {
                                ruiDramaList.add(new RuiDrama(vo, RuiDrama.DRAMA_RUIPLAY));
                            }
                            // Same reshuffle after each add, leaving the list in random order.
                            Collections.shuffle(ruiDramaList);
                        }
                        result.dataList.addAll(ruiDramaList);
                        // hasMore again comes from the callback's playNow flag.
                        result.hasMore = playNow;
                        result.fromCache = false;
                        actionResultListener.onSuccess(result);
                    } else {
                        Log.e(TAG, "getVideoList size is null");
                        actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, "getVideoList size is null"));
                    }
                }

                @Override
                public void error(Throwable throwable) {
                    Log.e(TAG, "getVideoList error:" + throwable.getMessage(), throwable);
                    actionResultListener.onFail(new RuiInterface.ErrorInfo(-9999, throwable.getMessage()));
                }
            });
        } catch (Exception e) {
            // The exception is logged under this method's name, and the listener is not called.
            Log.e(TAG, "getVideoNewRecommonList Exception error:" + e.getMessage(), e);
        }
    }
}
