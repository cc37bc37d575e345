/*
 * Supplies PlaybackMetrics builders, and every call returns a new, unconfigured Builder instance.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;

/**
 * Factory to create a playback metrics builder.
 */
public abstract class PlaybackMetricsFactory {
  public static PlaybackMetrics.Builder newBuilder() {
    PlaybackMetrics.Builder builder = new PlaybackMetrics.Builder();
    return builder;
  }
}
