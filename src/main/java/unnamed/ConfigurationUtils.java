/*
 * Writes a color-mode value directly into the given Configuration, changing that object in place.
 */
package unnamed;

import android.content.res.Configuration;

public abstract class ConfigurationUtils {
    public static void setColorMode(final Configuration configuration,
            final int value) {
        configuration.colorMode = value;
    }
}
