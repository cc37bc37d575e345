/*
 * Looks up user data for a Platform as a map of string keys to string values; callers must handle
 * a null result.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

public interface UserDataProvider {

    /**
     * @return the user data for the given platform, or null
     */
    @Nullable Map<? extends String, ? extends String> getUserData(Platform platform);
}
