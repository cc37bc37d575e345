/*
 * A transition runs on the main thread; factories create one for a data source and options, and
 * the default factory creates NoneTransitioner instances.
 */
package unnamed;

import androidx.annotation.MainThread;

/**
 * A class whose transition runs on the main thread.
 */
public interface Transitioner {
  @MainThread
  void transition();

  /**
   * A factory class that produces {@link Transitioner}s.
   */
  interface Factory {
    final class Holder {
      public static final Holder INSTANCE = new Holder();
    }

    /**
     * Every Factory shares this single Holder instance.
     */
    Holder HOLDER = Holder.INSTANCE;

    /** Default factory. */
    Factory DEFAULT_FACTORY = new NoneTransitioner.Factory();

    Transitioner create(DataTier dataSource, TransitionOptions options);
  }
}
