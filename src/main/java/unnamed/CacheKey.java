/*
 * Identifies a cached resource: implementations feed their identity into a digest for disk caching
 * and must define equality and hashing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for uniquely identifying a cached resource.
 */
public interface CacheKey extends Key {
  /**
   * UTF-8 charset for implementations turning strings into digest bytes.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
