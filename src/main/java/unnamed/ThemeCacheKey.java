/*
 * Cache key that extends an app-level key with masked uiMode bits, so cached resources for
 * different UI modes don't collide.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ThemeCacheKey implements CacheKey {
    public final int uiMode;
    public final Key wrappedKey;

    public ThemeCacheKey(int uiMode, Key wrappedKey) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedKey;
    }

    @NonNull
    public static CacheKey obtain(@NonNull Context context) {
        // Masking with 48 keeps only bits 4 and 5 of uiMode, so for example 33 becomes 32 and
        // other mode bits do not split the key.
        return new ThemeCacheKey(context.getResources().getConfiguration().uiMode & 48, ApplicationVersionSignature.obtain(context));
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
        return Util.hashCode(this.wrappedKey, this.uiMode);
    }
}
