/*
 * Combines two ints into one long, with high shifted left by 27 bits plus low, and scales it to a
 * double. For example, high 1 and low 0 give 2^27 / 2^53 = 2^-26.
 */
package unnamed;

/**
 * Utility class for building doubles from integer bits.
 *
 */
public abstract class DoubleBits {

/**
     * Combines the given bits into a double by scaling
     * ((high << 27) + low) with 2^-53.
     *
     * @param high the high bits.
     * @param low the low bits.
     * @return the scaled double.
     */
public static final double toUnitDouble(final int high, final int low) {
    final double value = ((((long)high << 27) + low)
                          * 1.0);
    return (value / 9.007199254740992E15);
}
}
