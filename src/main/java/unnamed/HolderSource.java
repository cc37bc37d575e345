/*
 * The source a ProfileHolder keeps.
 */
package unnamed;

public interface HolderSource {
}
