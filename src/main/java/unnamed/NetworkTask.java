/*
 * Subclass of Node that adds no members of its own.
 */
package unnamed;

public class NetworkTask extends Node {
}
