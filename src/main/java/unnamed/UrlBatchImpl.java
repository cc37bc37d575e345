/*
 * One URL batch of a rotation entry, read from and written back to JSON with the keys "urls",
 * "start_ymd" and "count".
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Holds one batch's URLs, start day text and count; buildWithJson reads them from a JsonObject and
 * toJson writes them back under the same three keys, so a batch written out and read again keeps
 * its values.
 */
public final class UrlBatchImpl implements UrlBatch {
    @NonNull
    public final Uri[] urls;
    @NonNull
    public final String startYmd;
    public final int count;

    public UrlBatchImpl(@NonNull Uri[] urls, @NonNull String startYmd, int count) {
        this.urls = urls;
        this.startYmd = startYmd;
        this.count = count;
    }

    @NonNull
    public static UrlBatch buildWithJson(@NonNull JsonObject json) {
        // When the "start_ymd" or "count" key is absent, the default passed here is used instead,
        // so a missing count reads as 0.
        return new UrlBatchImpl(
                JsonUtils.jsonArrayToUriArray(json.getJsonArray("urls", true)),
                json.getString("start_ymd", ""),
                json.getInt("count", 0));
    }

    @NonNull
    @Override
    public Uri[] getUrls() {
        // The array itself is returned, not a copy, so a caller's changes to it show in this batch
        // and in later toJson output.
        return urls;
    }

    @NonNull
    @Override
    public String getStartYmd() {
        return startYmd;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        JsonObject json = JsonProperties.build();
        json.setJsonArray("urls", JsonUtils.uriArrayToJsonArray(urls));
        json.setString("start_ymd", startYmd);
        json.setInt("count", count);
        return json;
    }
}
