/*
 * Converts 32-byte little-endian numbers of the field 2^255 - 19 into ten limbs of alternately 26
 * and 25 bits (limb i holds bits from ceil(25.5 * i) on), the form the limb arithmetic works on.
 */
package unnamed;

public abstract class FieldElementCodec {
    public static final int LIMB_COUNT = 10;

    public static long[] toLimbs(byte[] input) {
        long[] limbs = new long[LIMB_COUNT];
        int bit = 0;
        for (int i = 0; i < LIMB_COUNT; i++) {
            int width = (i % 2 == 0) ? 26 : 25;
            long value = 0;
            for (int b = 0; b < width; b++) {
                int pos = bit + b;
                // Bit 255 and above are not part of a field element.
                if (pos < 255 && ((input[pos >> 3] >> (pos & 7)) & 1) != 0) {
                    value |= 1L << b;
                }
            }
            limbs[i] = value;
            bit += width;
        }
        return limbs;
    }
}
