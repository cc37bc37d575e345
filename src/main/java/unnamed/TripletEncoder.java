/*
 * Turns message characters into small values, one per character or a shift value plus more,
 * buffers them, and packs every three values into two codewords. onResult recomputes the symbol
 * size after each character; at message end it backtracks characters so the leftover count fits
 * the free space, and elsewhere it stops on a triplet boundary when lookahead picks another mode.
 * finish flushes triplets, pads or rewinds the remainder and switches the context to mode 0.
 */
package unnamed;

public class TripletEncoder implements ResultCallback3 {

    @Override
    public void onResult(EncoderContext context) {
        StringBuilder builder = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;
            int after = encodeChar(c, builder);
            // Each complete triplet becomes two codewords, e.g. a 7-value buffer counts as 4
            // pending codewords on top of those already written.
            int unwritten = (builder.length() / 3) << 1;
            int codewordCount = context.getCodewordCount() + unwritten;
            context.updateSymbolInfo(codewordCount);
            int available = context.getSymbolInfo().getDataCapacity() - codewordCount;
            if (!context.hasMoreCharacters()) {
                StringBuilder back = new StringBuilder();
                // Two leftover values are kept only when exactly two codewords are free, so finish
                // can pad them to a triplet; otherwise the last character is pushed back.
                if (builder.length() % 3 == 2 && (available < 2 || available > 2)) {
                    after = backtrack(context, builder, back, after);
                }

                // Keeps removing characters while one value is left over, unless the last count
                // was 3 or less and exactly one codeword is free.
                while (builder.length() % 3 == 1 &&
                        ((after <= 3 && available != 1) ||
                                after > 3)
                ) {
                    after = backtrack(context, builder, back, after);
                }

                break;
            } else {
                // Leaving only on a triplet boundary means finish has no partial triplet to pad or
                // rewind here.
                if (builder.length() % 3 == 0 && CharClassifier.lookAheadTest(context.getMessage(), context.pos,
                        getMode()) != getMode()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        finish(context, builder);
    }

    /**
     * Deletes the last after values, moves pos back and re-encodes the character now at pos into
     * back, not buffer, only to learn its value count for the next call; symbol info is reset
     * because the pending count changed.
     */
    public final int backtrack(EncoderContext context, StringBuilder buffer, StringBuilder back,
                          int after) {
        int length = buffer.length();
        buffer.delete(length - after, length);
        context.pos--;
        char c = context.getCurrentChar();
        int encodedCharacters = encodeChar(c, back);
        context.resetSymbolInfo();
        return encodedCharacters;
    }

    // Appends the values for one character, prefixed by a shift value where needed,
    // and returns how many values were appended
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append((char) 0x03);
            return 1;
        } else if (c >= '0' && c <= '9') {
            // '0' (48) maps to 4 and 'A' (65) to 14, so space, digits and capitals fill values 3
            // to 39 without a shift.
            sb.append((char) (c - 44));
            return 1;

        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 51));
            return 1;

        } else if (c < ' ') {
            sb.append((char) 0);
            sb.append(c);
            return 2;

        } else if (c >= '!' && c <= '/') {
            sb.append((char) 1);
            sb.append((char) (c - 33));
            return 2;
        } else if (c >= ':' && c <= '@') {
            sb.append((char) 1);
            sb.append((char) (c - 43));
            return 2;
        } else if (c >= '[' && c <= '_') {
            sb.append((char) 1);
            sb.append((char) (c - 69));
            return 2;
        } else if (c >= '`' && c <= '\u007F') {
            sb.append((char) 2);
            sb.append((char) (c - 96));
            return 2;
        } else {
            // Characters above 127 get a two-value prefix and are encoded as c - 128
            sb.append((char) 1);
            sb.append((char) 30);
            // For example 193 writes 1, 30, then 14 for 'A' (65), returning 3.
            return 2 + encodeChar((char) (c - 128), sb);
        }
    }

    public int getMode() {
        return 1;
    }

    /**
     * Packs three base-40 values plus one into 16 bits split into high and low bytes, e.g. 14, 15,
     * 16 gives 23017, so chars 89 and 233; the maximum, 39, 39, 39, gives 64000.
     */
    public static String decodeTriplet(CharSequence input, int position) {
        int val1 = input.charAt(position);
        int val2 = input.charAt(position + 1);
        int val3 = input.charAt(position + 2);

        int value = val1 * 1600 + val2 * 40 + val3 + 1;

        char c1 = (char) (value / 256);
        char c2 = (char) (value % 256);
        return new String(new char[]{c1, c2});
    }

    /**
     * Needs at least three values in the buffer; writes the first triplet's two codewords and
     * removes it.
     */
    public static void emitTriplet(EncoderContext context, StringBuilder buffer) {
        context.writeCodewords(TripletEncoder.decodeTriplet(buffer, 0));
        buffer.delete(0, 3);
    }

    public void finish(EncoderContext context, StringBuilder sb) {
        int unwritten = (sb.length() / 3) << 1;
        int unwrittenLastBlock = sb.length() % 3;

        int determinedUnwritten = context.getCodewordCount() + unwritten;
        context.updateSymbolInfo(determinedUnwritten);
        int remaining = context.getSymbolInfo().getDataCapacity() - determinedUnwritten;

        // Two leftovers are padded with a 0 value to form a full triplet.
        if (unwrittenLastBlock == 2) {
            sb.append((char) 0);
            while (sb.length() >= 3) {
                emitTriplet(context, sb);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword((char) 0xFE);
            }
        } else if (remaining == 1 && unwrittenLastBlock == 1) {
            while (sb.length() >= 3) {
                emitTriplet(context, sb);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword((char) 0xFE);
            }
            // The single leftover value is never written; moving pos back makes its character be
            // read again after the switch to mode 0.
            context.pos--;
        } else if (unwrittenLastBlock == 0) {

            while (sb.length() >= 3) {
                emitTriplet(context, sb);
            }
            // With no leftovers, 0xFE is skipped only when the data exactly fills the symbol at
            // message end.
            if (remaining > 0 || context.hasMoreCharacters()) {

                context.writeCodeword((char) 0xFE);
            }
        } else {
            // Any other mix, such as one leftover with more than one codeword free, is rejected.
            throw new IllegalStateException("Unexpected case. Please report!");
        }

        context.signalEncoderChange(0);
    }

}
