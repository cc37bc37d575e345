/*
 * Cache key that extends an app-level key with masked uiMode bits, so cached resources for
 * different UI modes don't collide.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ThemeCacheKey implements CacheKey {
    public final int uiMode;
    public final CacheKey wrappedKey;

    public ThemeCacheKey(int uiMode, CacheKey wrappedKey) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedKey;
    }

    @NonNull
    public static CacheKey obtain(@NonNull Context context) {
        // Masking with 48 keeps only bits 4 and 5 of uiMode, so for example 33 becomes 32 and
        // other mode bits do not split the key.
        return new ThemeCacheKey(context.getResources().getConfiguration().uiMode & 48, AppCacheKey.obtain(context));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.wrappedKey.updateDiskCacheKey(messageDigest);
        // Appends uiMode as four big-endian bytes after the wrapped key's bytes, so keys differing
        // only in uiMode get different digests.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ThemeCacheKey)) {
            return false;
        }
        ThemeCacheKey themeCacheKey = (ThemeCacheKey) obj;
        return this.uiMode == themeCacheKey.uiMode && this.wrappedKey.equals(themeCacheKey.wrappedKey);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(this.wrappedKey, this.uiMode);
    }
}
