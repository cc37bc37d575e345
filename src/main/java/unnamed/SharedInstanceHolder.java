/*
 * Holds one IntegrityServiceProvider, created when the class is initialized, and every getInstance
 * call returns that same instance.
 */
package unnamed;

public abstract class SharedInstanceHolder {
   public static final IntegrityServiceProvider instance = new IntegrityServiceProvider();

   public static IntegrityServiceProvider getInstance() {
      return instance;
   }
}
