/*
 * Supplies a header string on demand, and may return null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface HeaderProvider {

    @Nullable
    String buildHeader();
}
