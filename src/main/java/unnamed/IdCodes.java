/*
 * Holds a fixed table of ten int codes in a public static array.
 */
package unnamed;

public abstract class IdCodes extends CodeTableBase {
	public static final int[] codes = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
}
