/*
 * What an ad's content runs in: its Context and the web view that shows it.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public abstract class AdContext {
    public abstract Context getContext();

    public abstract WebView getWebView();
}
