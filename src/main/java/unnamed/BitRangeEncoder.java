/*
 * Holds a value and a bit count as one step in a BitToken chain, and writes that value into a
 * ZXing BitArray as exactly that many bits.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class BitRangeEncoder extends BitToken {
    public final short start;
    public final short end;

    public BitRangeEncoder(final BitToken parent, final int start, final int end) {
        super(parent);
        this.start = (short) start;
        this.end = (short) end;
    }

    @Override
    public void appendTo(final BitArray writer, final byte[] args) {
        writer.appendBits(this.start, this.end);
    }

    @Override
    public String toString() {
        // Setting bit end and then dropping the first character pads the output to end digits:
        // start 5 and end 4 give 10101, which prints as <0101>.
        return "<" +
                Integer.toBinaryString(
                        ((this.start & ((1 << this.end) - 1))) | (1 << this.end) | (1 << this.end)
                ).substring(1) +
                ">";
    }
}
