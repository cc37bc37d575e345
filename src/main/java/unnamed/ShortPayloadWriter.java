/*
 * Writes bytes offset through offset+length-1 of the data array into a bit array, 8 bits each,
 * after header fields.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class ShortPayloadWriter extends BitToken {
    public final short offset;
    public final short length;

    @Override
    public void appendTo(BitArray bits, byte[] data) {
        for (int i = 0; i < this.length; i++) {
            // Up to 31 bytes get one header: 31 in 5 bits, then the length in 5 bits. For 32 to 62
            // bytes, headers appear before byte 0 and byte 31, with lengths 31 and length-31; for
            // example, 40 bytes give 31, then 9. Above 62 bytes, a single header carries length-31
            // in 16 bits.
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bits.appendBits(31, 5);
                if (this.length > 62) {
                    bits.appendBits(this.length - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min((int) this.length, 31), 5);
                } else {
                    bits.appendBits(this.length - 31, 5);
                }
            }
            bits.appendBits(data[this.offset + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + this.offset + "::" + (this.offset + this.length + -1) + '>';
    }

    public ShortPayloadWriter(BitToken previous, int offset, int length) {
        super(previous);
        this.offset = (short) offset;
        this.length = (short) length;
    }
}
