/*
 * Builds single-value sources backed by a Callable. fromCallable rejects a null callable, wraps it
 * in FromCallableSingle and passes that through AssemblyHooks.wrap before returning it.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

public abstract class CallableSingle implements SingleValueSource {
   /**
    * 将 Callable 包装为 CallableSingle
    * @throws NullPointerException if callable is null
    */
   public static CallableSingle fromCallable(Callable callable) {
      Objects.requireNonNull(callable, "callable is null");
      return AssemblyHooks.wrap(new FromCallableSingle(callable));
   }
}
