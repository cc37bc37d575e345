/*
 * Requests ad query signals by calling QueryInfo.generate for the requested slot type.
 * loadWithParams derives a caller hash from the slot and delegates to loadWithNameAndParams. That
 * method builds an AdRequest through the stored AdPlacement. The result goes to a
 * QueryInfoCallback that carries the hash and wraps the options and listener in a CallbackAdapter.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class AdFormatSigner extends SignalsLoaderBase implements AdSourceLoader {
    public AdPlacement requestFactory;

    public AdFormatSigner(AdPlacement requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void loadWithParams(Context context, AdSlot format, AdOptions config, AdListener callback) {
        String callerHash = getCallerHash(format);
        loadWithNameAndParams(context, callerHash, format, config, callback);
    }

    @Override
    public void loadWithNameAndParams(Context context, String callerHash, AdSlot format, AdOptions config, AdListener callback) {
        // A fresh AdRequest is built for every load.
        AdRequest request = requestFactory.buildRequest();
        QueryInfoCallback future = new QueryInfoCallback(callerHash, new CallbackAdapter(config,
                callback));
        QueryInfo.generate(context, toAdFormat(format), request, future);
    }

    public AdFormat toAdFormat(AdSlot format) {
        // Switching on a null slot throws NullPointerException before any request is made.
        switch (format) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            // Every slot value other than BANNER or REWARDED maps to INTERSTITIAL.
            default:
                return AdFormat.INTERSTITIAL;
        }
    }

}
