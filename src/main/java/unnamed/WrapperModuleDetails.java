/*
 * Details of the wrapper (plugin) module the tracker is used through, if any.
 */
package unnamed;

public interface WrapperModuleDetails {
}
