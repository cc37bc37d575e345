/*
 * Extra data a CallbackAdapter may be given with its request.
 */
package unnamed;

public final class Metadata {
}
