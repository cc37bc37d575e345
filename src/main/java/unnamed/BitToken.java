/*
 * One step of an Aztec high-level encoding: tokens form a chain back to the first one (previous),
 * and each appends its bits for the data to a BitArray.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public abstract class BitToken {
    public final BitToken previous;

    public BitToken(BitToken previous) {
        this.previous = previous;
    }

    public abstract void appendTo(BitArray bits, byte[] data);
}
