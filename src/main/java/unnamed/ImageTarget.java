/*
 * The contract for a destination of image loads. It holds the current request and reports its size
 * later through a callback, which can be removed before it fires. It receives start, ready,
 * failure and clear notifications, each with an optional drawable, and also inherits lifecycle
 * callbacks from LifecycleListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * A target that receives load callbacks and size requests for a {@link Request}.
 */
public interface ImageTarget extends LifecycleListener {
  /**
   * Returns whatever was last passed to setRequest. The result is nullable because setRequest
   * accepts null, so callers must handle a target with no attached request.
   */
  @Nullable
  Request getRequest();

  /**
   * Sets the current request to the {@link Request}.
   *
   * @param request The request to use.
   */
  void setRequest(@Nullable Request request);

  /**
   * Asks for the size of this target.
   *
   * @param cb The callback to call when the width and height are available.
   */
  void getSize(@NonNull SizeReadyCallback cb);

  /**
   * Called when the load has finished successfully.
   *
   * @param resource   the loaded {@link Object}.
   */
  void onResourceReady(@NonNull Object resource, @Nullable DataSource2 dataSource);

  /**
   * Called when the load fails.
   *
   * @param errorDrawable The drawable to optionally show (may be null).
   */
  void onLoadFailed(@Nullable Drawable errorDrawable);

  /**
   * Called when the load has been cancelled.
   *
   * @param placeholderDrawable The drawable to show (may be null).
   */
  void onLoadCleared(@Nullable Drawable placeholderDrawable);

  /**
   * Called when the load has started.
   *
   * @param placeholderDrawable the placeholder to show, or null.
   */
  void onLoadStarted(@Nullable Drawable placeholderDrawable);

  /**
   * Removes a callback that was passed to {@link #getSize(SizeReadyCallback)}.
   */
  void removeCallback(@NonNull SizeReadyCallback cb);
}
