/*
 * Element type of the shared empty array in EmptyArrays.
 */
package unnamed;

public class EmptyElement {
}
