/*
 * Adapts a Tapjoy TJAdUnit to AdContext, exposing its field e as the web view and deriving a
 * Context from field b or from that web view.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.tapjoy.TJAdUnit;

public final class TapjoyAdUnitContext extends AdContext {

    public final TJAdUnit adUnit;

    public TapjoyAdUnitContext(final TJAdUnit adUnit) {

        this.adUnit = adUnit;
    }

    @Override
    public final Context getContext() {

        // Prefers b, falls back to the web view's own context, and returns null when both b and e
        // are null.
        Context context = null;

        if (this.adUnit.b != null)
            context = this.adUnit.b;
        else if (this.adUnit.e != null)
            context = this.adUnit.e.getContext();

        return context;
    }

    @Override
    public final WebView getWebView() {

        return this.adUnit.e;
    }
}
