/*
 * String checks shared by the JSON helpers and the deeplink job.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class StringHelper {
    private StringHelper() {
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isNullOrBlank(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }
}
