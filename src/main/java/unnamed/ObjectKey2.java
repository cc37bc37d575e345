/*
 * Cache key that lets any non-null object act as a key by forwarding equality and hash code to it
 * and by deriving its disk-cache bytes from the object's text.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A {@link CacheKey} implementation that wraps any object and delegates {@link #equals(Object)} ,
 * {@link #hashCode()} to the wrapped object.
 */
public final class ObjectKey2 implements CacheKey {

  public final Object object;

  public ObjectKey2(@NonNull Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey2) {
      ObjectKey2 other = (ObjectKey2) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Disk identity uses toString, not equals, so equal wrapped objects need matching toString
    // output to share a disk entry.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }
}
