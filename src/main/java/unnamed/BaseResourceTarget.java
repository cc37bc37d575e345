/*
 * Base image target that stores the request handed to it and treats every lifecycle and load
 * callback as a no-op. Subclasses supply size measurement, resource delivery and callback removal.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public abstract class BaseResourceTarget implements ImageTarget {
  /**
   * Null until setRequest is called; getRequest returns it as is.
   */
  public Request request;

  @Override
  @Nullable
  public Request getRequest() {
    return request;
  }

  @Override
  public abstract void getSize(@NonNull SizeReadyCallback cb);

  @Override
  public abstract void onResourceReady(@NonNull Object resource,
      @Nullable DataSource2 dataSource);

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public abstract void removeCallback(@NonNull SizeReadyCallback cb);

  @Override
  public void setRequest(@Nullable Request request) {
    this.request = request;
  }

  @Override
  public void onDestroy() {
  }
}
