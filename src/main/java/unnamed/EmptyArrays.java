/*
 * One zero-length EmptyElement array shared by every user of this constant.
 */
package unnamed;

public abstract class EmptyArrays {
    public static final EmptyElement[] EMPTY = {};
}
