/*
 * Keeps subtitle fetch results in one process-wide in-memory map, keyed by a value derived from
 * selected query parameters rather than by the raw subtitle URL. Both get and put run the URL
 * through generateKey, which parses it, hashes the whitelisted parameters and remembers the
 * URL-to-key mapping in a static map. Callers reach the single instance through memoryCache(), and
 * clear() drops cached results but keeps the remembered keys.
 */
package com.ss.ttvideoengine.subtitle;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.fetcher.SubInfoFetcher;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class SubtitleMemoryCache {

    private static final String TAG = "SubtitleMemoryCache";
    private static volatile SubtitleMemoryCache sInstance = null;
    /**
     * Maps each URL to its derived key. It is unbounded, and nothing here empties it, including
     * clear().
     */
    private static Map<String, String> sKeyMap = new ConcurrentHashMap<>();
    /**
     * Only these query parameters feed a key. Vid becomes the prefix and the rest are hashed in
     * this list's order, so the order of parameters in the URL does not matter.
     */
    private static final List<String> TOB_SUBTITLE_KEYS = Arrays.asList(
            "Vid",
            "Action",
            "Version",
            "FileIds",
            "Languages",
            "Formats",
            "LanguageIds",
            "SubtitleIds",
            "Status",
            "Title",
            "Tag",
            "Offset",
            "PageSize",
            "Ssl");

    private final Map<String, MemoryCacheItem> sCacheMap = new ConcurrentHashMap<>();

    @NonNull
    public static String generateKey(String subURL) {
        if (TextUtils.isEmpty(subURL)) {
            return "";
        }

        // 1.查询缓存
        String subKey = sKeyMap.get(subURL);
        if (!TextUtils.isEmpty(subKey)) {
            return subKey;
        }

        // 2.计算key
        HttpUrl url = HttpUrl.parse(subURL);
        if (url == null) {
            // A URL that cannot be parsed is used as its own key and is not stored in sKeyMap.
            return subURL;
        }

        String vid = null;
        StringBuilder params = new StringBuilder();
        for (String entry : TOB_SUBTITLE_KEYS) {
            String value = url.queryParameter(entry);
            if (TextUtils.equals(entry, "Vid")) {
                vid = value;
            } else {
                if (!TextUtils.isEmpty(value)) {
                    params.append(entry);
                    params.append("=");
                    params.append(value);
                    params.append("&");
                }
            }
        }

        // Example: ...?Vid=v1&Formats=vtt&sign=x builds params "Formats=vtt&" and gives the key
        // "v1_" plus its MD5. sign is ignored, so URLs that differ only there share one entry. A
        // missing Vid becomes the text "null".
        subKey = vid + "_" + TTVideoEngine.computeMD5(params.toString());

        sKeyMap.put(subURL, subKey);

        return subKey;
    }

    public static SubtitleMemoryCache memoryCache() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance.
        if (sInstance == null) {
            synchronized (SubtitleMemoryCache.class) {
                if (sInstance == null) {
                    sInstance = new SubtitleMemoryCache();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        if(TTVideoEngineLog.d()) TTVideoEngineLog.d(TAG, "clear");
        sCacheMap.clear();
    }

    public MemoryCacheItem get(String subURL) {
        String key = generateKey(subURL);
        MemoryCacheItem item = sCacheMap.get(key);
        if (TTVideoEngineLog.d()) TTVideoEngineLog.d(TAG, "[subtitle][cache] get " + key + " " + item);
        return item;
    }

    public void put(String subURL, MemoryCacheItem item) {
        String key = generateKey(subURL);
        if (TTVideoEngineLog.d()) TTVideoEngineLog.d(TAG, "[subtitle][cache] put " + key + " " + item);
        sCacheMap.put(key, item);
    }

    /**
     * Immutable pair of a fetch result and a time value supplied by the caller.
     */
    public static class MemoryCacheItem {

        @NonNull
        public final SubInfoFetcher.SubResult result;
        public final long time;

        public MemoryCacheItem(@NonNull SubInfoFetcher.SubResult result, long time) {
            this.result = result;
            this.time = time;
        }
    }
}
