/*
 * What a ResultCallback2 is called for, together with the node.
 */
package unnamed;

public interface ResultOwner {
}
