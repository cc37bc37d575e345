/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) ad unit, which Maven Central does not serve: the context it
 * runs in (b) and the web view that shows its content (e), and the callbacks of that web view.
 */
package com.tapjoy;

import android.content.Context;
import android.webkit.WebView;

public class TJAdUnit {
    public Context b;
    public WebView e;

    public interface TJAdUnitWebViewListener {
        void onClosed();

        void onContentReady();
    }
}
