/*
 * Encodes text in mode 3, turning each character into one value and emitting the values three at a
 * time. After each full triplet it looks ahead, and if a different mode suits the rest of the
 * text, it switches to mode 0 and stops. finish then handles the leftover values and the end of
 * the symbol.
 */
package unnamed;

public final class ChunkedCharDecoder extends TripletEncoder {

    @Override
    public void onResult(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;
            this.encodeChar(c, buffer);
            // A triplet is emitted only when the buffer length is a multiple of three, and the
            // mode look-ahead happens only at those points.
            int remainder = buffer.length() % 3;
            if (remainder == 0) {
                TripletEncoder.emitTriplet(context, buffer);
                int nextMode = CharClassifier.lookAheadTest(context.getMessage(), context.pos, this.getMode());
                if (nextMode != this.getMode()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        this.finish(context, buffer);
    }

    @Override
    public int getMode() {
        return 3;
    }

    // Maps CR, '*', '>', space, digits and upper-case letters to their values
    @Override
    public int encodeChar(char c, StringBuilder buffer) {
        switch (c) {
            case '\r':
                buffer.append((char) 0);
                break;
            case '*':
                buffer.append((char) 1);
                break;
            case '>':
                buffer.append((char) 2);
                break;
            case ' ':
                buffer.append((char) 3);
                break;
            default:
                // Digits map to 4 through 13 ('0' is 48, and 48 - 44 = 4) and letters to 14
                // through 39 ('A' is 65, and 65 - 51 = 14), after the four symbols 0 to 3. Every
                // accepted character produces exactly one value.
                if (c >= '0' && c <= '9') {
                    buffer.append((char) (c - 44));
                } else if (c >= 'A' && c <= 'Z') {
                    buffer.append((char) (c - 51));
                } else {
                    CharClassifier.illegalCharacter(c);
                }
                break;
        }
        return 1;
    }

    @Override
    public void finish(EncoderContext context, StringBuilder buffer) {
        context.refreshSymbolInfo();

        int lastByteIndex = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int lastCharIndex = buffer.length();
        // Rewinds the input by the buffer's length, so the following mode reads those characters
        // again.
        context.pos -= lastCharIndex;

        // Codeword 0xFE is written unless the remaining characters and the free capacity are equal
        // and both at most 1. For example, 1 remaining with 1 free skips it, while 2 remaining, or
        // 1 remaining with 0 free, writes it.
        if (context.getRemainingCharacters() > 1 || lastByteIndex > 1 || context.getRemainingCharacters() != lastByteIndex) {
            context.writeCodeword('\u00fe');
        }

        if (context.getNewMode() < 0) {
            context.signalEncoderChange(0);
        }
    }

}
