/*
 * What a profile load needs from the tracker instance.
 */
package unnamed;

public interface ProfileLoadContext {
}
