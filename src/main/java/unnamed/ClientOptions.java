/*
 * Lists the supported option keys and holds one process-wide table for option values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Contains options for configuring the behavior of the SDK.
 */
public abstract class ClientOptions {

    // These options are supported
    public static final String[] OPTION_NAMES = new String[] {
        "TJC_OPTION_USER_ID", "TJC_OPTION_ENABLE_LOGGING", "TJC_OPTION_SERVICE_URL",
        "TJC_OPTION_PLACEMENT_SERVICE_URL", "TJC_OPTION_DISABLE_ADVERTISING_ID_CHECK",
        "TJC_OPTION_ALLOW_LEGACY_ID_FALLBACK"
    };

    /**
     * A raw Hashtable shared by every caller; its keys and values are untyped Objects, and each
     * single call is synchronized.
     */
    public static final Hashtable OPTIONS = new OptionsTable();
}
