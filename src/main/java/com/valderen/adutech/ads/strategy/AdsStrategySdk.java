/*
 * Supplies the app's ad strategy through one shared instance and passes ad show, request, count
 * and release calls on to the AdManagerStrategy singleton. init stores the application context and
 * calls requestWithRetry. That method first takes a cached strategy if it is no more than 24 hours
 * old, otherwise the bundled strategy.json. In every branch it then starts a network request that
 * runs up to three attempts, 500 ms apart, on the main looper. A successful network result
 * replaces mAdsStrategyVo and is written to SharedPreferences with a timestamp. The cache and
 * asset readers need a context, so init must run before they find anything.
 */
package com.valderen.adutech.ads.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.ads.strategy.manager.AdManagerStrategy;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.ads.strategy.model.AdsStrategyVo;
import com.valderen.adutech.ads.strategy.service.AdsStrategyService;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class AdsStrategySdk {

    private static final String TAG = "AdsStrategySdk";
    private static final String PREF_NAME = "ads_strategy_cache";
    private static final String KEY_STRATEGY_DATA = "strategy_data";
    private static final String KEY_CACHE_TIME = "cache_time";
    /**
     * Equals 86,400,000 ms. The product is computed in int arithmetic and fits well below
     * Integer.MAX_VALUE before it is widened to long.
     */
    private static final long CACHE_EXPIRATION_TIME = 24 * 60 * 60 * 1000; // 1天缓存时间
    private static final long RETRY_DELAY_MS = 500; // 重试延迟500ms

    /**
     * The nested holder class is initialised by the JVM on the first getInstance call, so the
     * single instance is created lazily and exactly once, even across threads.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final AdsStrategySdk INSTANCE = new AdsStrategySdk();

        private Holder() {
        }
    }

    /**
     * Holds the application context set by init. It is null until then, which makes the cache and
     * asset readers return null and the cache writer do nothing.
     */
    private Context mContext;
    /**
     * Holds the latest strategy, taken from the cache, the asset file or a successful network
     * response, whichever set it last. It is null until one of them succeeds.
     */
    private AdsStrategyVo mAdsStrategyVo;

    private AdsStrategySdk() {
    }

    /**
     * Returns whatever init stored, so it gives null before init or after init(null).
     */
    private Context getContext() {
        try {
            return mContext;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get application context: " + e.getMessage(), e);
            return null;
        }
    }

    public static AdsStrategySdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 加载默认的AdsStrategyVo
     * @return AdsStrategyVo对象
     */
    private AdsStrategyVo loadDefaultStrategyFromAssets() {
        try {
            Context context = getContext();
            if (context != null) {
                AssetManager assetManager = context.getAssets();
                // The asset must hold the full server envelope, not a bare strategy, because the
                // text is parsed as ValdeRenServerReturnResponse and only its data field is
                // returned.
                InputStream inputStream = assetManager.open("strategy.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                inputStream.close();
                
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
                // the nested AdsStrategyVo inside the envelope.
                Type type = new TypeToken<ValdeRenServerReturnResponse<AdsStrategyVo>>(){}.getType();
                ValdeRenServerReturnResponse<AdsStrategyVo> response = gson.fromJson(stringBuilder.toString(), type);
                // An empty file makes Gson return null, and an envelope without data fails this
                // check too, so both fall through to the null return.
                if (response != null && response.getData() != null) {
                    Log.i(TAG, "Successfully loaded default AdsStrategyVo from assets");
                    return response.getData();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to load default AdsStrategyVo from assets: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 从缓存中加载广告策略
     * @return 有效的AdsStrategyVo或null
     */
    private AdsStrategyVo loadStrategyFromCache() {
        try {
            Context context = getContext();
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                if (sharedPreferences.contains(KEY_STRATEGY_DATA)) {
                    // A missing timestamp defaults to 0, so the computed age is enormous and the
                    // entry counts as expired.
                    long cacheTime = sharedPreferences.getLong(KEY_CACHE_TIME, 0);
                    // 检查缓存是否过期
                    if (System.currentTimeMillis() - cacheTime <= CACHE_EXPIRATION_TIME) {
                        String strategyJson = sharedPreferences.getString(KEY_STRATEGY_DATA, null);
                        if (strategyJson != null) {
                            Gson gson = new Gson();
                            AdsStrategyVo strategyVo = gson.fromJson(strategyJson, AdsStrategyVo.class);
                            Log.i(TAG, "Successfully loaded AdsStrategyVo from cache");
                            return strategyVo;
                        }
                    } else {
                        Log.i(TAG, "Cached AdsStrategyVo has expired");
                        // 清除过期缓存
                        sharedPreferences.edit().clear().apply();
                    }
                } else {
                    Log.i(TAG, "No cached AdsStrategyVo found");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to load AdsStrategyVo from cache: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 带重试功能的请求策略
     * @param retryCount 剩余重试次数
     * @param callback 回调函数
     */
    private void performRequestWithRetry(int retryCount, HttpCallback<AdsStrategyVo> callback) {
        // A fresh service object is created for each attempt, including each retry.
        AdsStrategyService adsStrategyService = new AdsStrategyService();
        adsStrategyService.postGetStrategy(new HttpCallback<AdsStrategyVo>() {
            @Override
            public void success(AdsStrategyVo adsStrategyVo, boolean fromCache) {
                if (adsStrategyVo != null) {
                    Log.i(TAG, "postGetStrategy getStrategy success:" + adsStrategyVo.toString());
                    // The field and the cache are updated before the caller's callback runs, so
                    // getAdsStrategyVo already returns the new strategy inside that callback.
                    AdsStrategySdk.this.mAdsStrategyVo = adsStrategyVo;
                    // 请求成功，保存到缓存
                    saveStrategyToCache(adsStrategyVo);
                    if (callback != null) {
                        callback.success(adsStrategyVo, fromCache);
                    }
                }
            }

            @Override
            public void error(Throwable t) {
                Log.e(TAG, "postGetStrategy getStrategy error:" + t.getMessage(), t);
                // 如果还有重试次数，延迟后重试
                if (retryCount > 1) {
                    Log.i(TAG, "postGetStrategy Retrying... remaining attempts: " + (retryCount - 1));
                    // The retry is posted to the main looper whichever thread delivered the error,
                    // so every later attempt starts on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        performRequestWithRetry(retryCount - 1, callback);
                    }, RETRY_DELAY_MS);
                } else {
                    Log.e(TAG, "postGetStrategy All retries failed and no cached strategy available");
                    if (callback != null) {
                        callback.error(t);
                    }
                }
            }
        });
    }

    /**
     * 带重试功能的请求策略
     * @param retryCount 重试次数
     * @param callback 回调函数
     */
    private void requestWithRetry(int retryCount, HttpCallback<AdsStrategyVo> callback) {
        // 从缓存加载策略，如果有可用缓存则先使用缓存并回调
        AdsStrategyVo cachedStrategy = loadStrategyFromCache();
        // In the cache branch the caller hears only the cached result, reported with fromCache
        // false, and the method returns without reading the asset file.
        if (cachedStrategy != null) {
            Log.i(TAG, "postGetStrategy使用缓存的AdsStrategyVo");
            this.mAdsStrategyVo = cachedStrategy;
            if (callback != null) {
                callback.success(cachedStrategy, false);
            }
            // 后台刷新策略，结果只写入缓存
            performRequestWithRetry(retryCount, new HttpCallback<AdsStrategyVo>() {
                @Override
                public void success(AdsStrategyVo adsStrategyVo, boolean fromCache) {
                    // 最终结果已通过callback回调
                }

                @Override
                public void error(Throwable t) {
                    // 最终结果已通过callback回调
                }
            });
            return;
        }
        
        // 如果没有缓存，则尝试从Assets中读取默认的strategy.json文件
        AdsStrategyVo defaultStrategy = loadDefaultStrategyFromAssets();
        // Here the caller's callback is also handed to the network request, so it can fire twice:
        // success with the asset default, then success with the server result or a final error.
        if (defaultStrategy != null) {
            Log.i(TAG, "postGetStrategy从Assets中使用默认AdsStrategyVo");
            this.mAdsStrategyVo = defaultStrategy;
            if (callback != null) {
                callback.success(defaultStrategy, false);
            }
            performRequestWithRetry(retryCount, callback);
        } else {
            // 如果既没有缓存也没有Assets中的默认文件，则尝试从服务器重试
            performRequestWithRetry(retryCount, callback);
        }
    }

    public boolean isStrategyRequesting(String flag) {
        return AdManagerStrategy.getInstance().isStrategyRequesting(flag);
    }

    public boolean isStrategyRequestingInterstitial(String flag) {
        return AdManagerStrategy.getInstance().isStrategyRequestingInterstitial(flag);
    }

    public void clearStrategyAdsByFlag(String flag) {
        AdManagerStrategy.getInstance().clearStrategyAdsByFlag(flag);
    }

    public void releaseStrategyByFlag(String flag) {
        AdManagerStrategy.getInstance().releaseStrategyByFlag(flag);
    }

    /**
     * Returns the current strategy without loading anything. It is null if no source has succeeded
     * yet.
     */
    public AdsStrategyVo getAdsStrategyVo() {
        return mAdsStrategyVo;
    }

    public int getStrategyCount(String flag){
        return AdManagerStrategy.getInstance().getStrategyCount(flag);
    }

    public int getStrategyCountInterstitial(String flag){
        return AdManagerStrategy.getInstance().getStrategyCountInterstitial(flag);
    }

    /**
     * 初始化方法
     * @param context android.content.Context
     * @param callback 用于初始化结果的回调函数
     */
    public void init(Context context, HttpCallback<AdsStrategyVo> callback) {
        // Storing the application context rather than the given one means an Activity passed here
        // is not held by the singleton. A null context leaves only the network path usable.
        this.mContext = context == null ? null : context.getApplicationContext();
        Log.i(TAG, "getStrategyBySceneId init");
        // 默认重试3次
        requestWithRetry(3, callback);
    }

    /**
     * 显示广告 - 根据 SceneId。
     * @param activity Activity,
     * @param sceneId 请传入场景标识
     * */
    public void showStrategyAdByFlag(Activity activity, String sceneId, AdCompletionListener adCompletionListener){
        AdManagerStrategy.getInstance().showStrategyAdByFlag(activity, sceneId, adCompletionListener);
    }

    /**
     * 请求广告 - 根据 SceneId。
     * */
    public void requestStrategyByFlag(Activity activity, String languageCode, boolean showLoading, FrameLayout container, String sceneId, AdsListener adsListener){
        AdManagerStrategy.getInstance().requestStrategyByFlag(activity, languageCode, showLoading, container, sceneId, adsListener);
    }

    /**
     * Sends the request and discards the outcome. Both the success string and the error are only
     * written to the log.
     */
    public void postGetUser(int flag, int type) {
        AdsStrategyService adsStrategyService = new AdsStrategyService();
        adsStrategyService.postGetUser(flag, type, new HttpCallback<String>() {
            @Override
            public void success(String s, boolean fromCache) {
                Log.e(TAG, "postGetUser AdsStrategyService success s:" + s);
            }

            @Override
            public void error(Throwable t) {
                Log.e(TAG, "postGetUser AdsStrategyService error t:" + t.getMessage(), t);
            }
        });
    }
    
    /**
     * 保存策略到SharedPreferences缓存中
     * @param strategyVo 要保存的AdsStrategyVo对象
     */
    private void saveStrategyToCache(AdsStrategyVo strategyVo) {
        try {
            Context context = getContext();
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Gson gson = new Gson();
                // The bare AdsStrategyVo is serialised, with no envelope, which matches
                // loadStrategyFromCache parsing the stored JSON directly as AdsStrategyVo.
                String strategyJson = gson.toJson(strategyVo);
                editor.putString(KEY_STRATEGY_DATA, strategyJson);
                // The save time is the base for the 24-hour expiry check in loadStrategyFromCache.
                editor.putLong(KEY_CACHE_TIME, System.currentTimeMillis());
                // apply() writes asynchronously, so a read that follows immediately still sees the
                // in-memory values.
                editor.apply();
                Log.i(TAG, "Successfully saved AdsStrategyVo to cache");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to save AdsStrategyVo to cache: " + e.getMessage(), e);
        }
    }
    
}
