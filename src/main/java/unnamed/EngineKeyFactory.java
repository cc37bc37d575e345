/*
 * Passes all eight arguments unchanged to the EngineKey constructor and returns the new key; it
 * holds no state, so one instance can serve every call.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.util.Map;

public class EngineKeyFactory {
  public EngineKey build(
      Object model,
      CacheKey signature,
      int width,
      int height,
      Map<Class<?>, Object> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      Options options) {
    return new EngineKey(
        model, signature, width, height, transformations, resourceClass, transcodeClass, options);
  }
}
