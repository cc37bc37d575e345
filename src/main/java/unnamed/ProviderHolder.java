/*
 * Interface for objects that expose a ValueProvider through a single getter.
 */
package unnamed;

public interface ProviderHolder {
  /**
   * 获取
   */
    ValueProvider getProvider();
}
