/*
 * Encodes a run of characters from the context as one length-prefixed segment. It copies
 * characters until the look-ahead test stops returning 5, then writes a length header when one is
 * needed. Every character, header included, is written through shiftChar, which adds an offset
 * that depends on its codeword position.
 */
package unnamed;

public final class EncoderImpl implements ResultCallback3 {

    public static char shiftChar(char c, int i) {
        // For example, c = 250 at position 1 gets an offset of 150; the sum 400 exceeds 255 and
        // wraps to 144.
        int shiftValue = i * 149 % 255 + 1;
        int shiftCharNumber = c + shiftValue;
        // keep value within extended ASCII table (256 chars)
        if (shiftCharNumber <= 255) {
            return (char) shiftCharNumber;
        } else {
            return (char) (shiftCharNumber - 256);
        }
    }

    @Override
    public void onResult(EncoderContext encoderContext) {
        StringBuilder buffer = new StringBuilder();
        // Placeholder for the length header; it stays 0 when no header is written.
        buffer.append('\0');
        while (encoderContext.hasMoreCharacters()) {
            buffer.append(encoderContext.getCurrentChar());
            encoderContext.pos++;
            if (CharClassifier.lookAheadTest(encoderContext.getMessage(), encoderContext.pos,
                    getWindowSize()) !=
                    getWindowSize()) {
                encoderContext.signalEncoderChange(0);
                break;
            }
        }
        int dataCount = buffer.length() - 1;
        // Codewords used so far, plus the copied characters and one header character.
        int newMode = encoderContext.getCodewordCount() + dataCount + 1;
        encoderContext.updateSymbolInfo(newMode);
        boolean moreCharacters = encoderContext.hasMoreCharacters();
        boolean rest8bit = encoderContext.getSymbolInfo().getDataCapacity() -
                newMode > 0;
        // The real length is written only when characters remain or the symbol still has spare
        // capacity.
        if (moreCharacters || rest8bit) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else if (dataCount <= 1555) {
                buffer.setCharAt(0, (char) (dataCount / 250 + 249));
                buffer.insert(1, (char) (dataCount % 250));
            } else {
                throw new IllegalStateException("Message length not in valid ranges: " + dataCount);
            }
        }

        for (int i = 0, c = buffer.length(); i < c; i++) {
            encoderContext.writeCodeword(shiftChar(buffer.charAt(i), encoderContext.getCodewordCount() + 1));
        }
    }

    public int getWindowSize() { return 5; }
}
