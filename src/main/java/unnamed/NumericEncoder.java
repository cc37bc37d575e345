/*
 * Encodes one step of the message per call in mode 0. Two consecutive digits become one codeword;
 * otherwise lookahead may choose another mode, in which case a mode codeword is written and the
 * context is told to switch. Any other character becomes one codeword, or two in the extended
 * range.
 */
package unnamed;

public final class NumericEncoder implements ResultCallback3 {

    @Override
    public void onResult(EncoderContext context) {
        if (CharClassifier.countConsecutiveDigits(context.getMessage(), context.pos) >= 2) {
            // At least two digits stand at pos, so pos + 1 is in range, and pos advances past
            // both.
            context.writeCodeword(NumericEncoder.digitPair(context.getMessage().charAt(context.pos),
                    context.getMessage().charAt(context.pos + 1)));

            context.pos += 2;
        } else {
            int c = context.getCurrentChar();
            int newMode = CharClassifier.lookAheadTest(context.getMessage(), context.pos, getMode());
            if (newMode != getMode()) {
                // Each target mode writes its own codeword before the switch; pos is not advanced,
                // so the next encoder starts on the same character.
                switch (newMode) {
                    case 5:
                        context.writeCodeword((char) 0xE7);
                        context.signalEncoderChange(5);
                        break;
                    case 2:
                        context.writeCodeword((char) 0xEF);
                        context.signalEncoderChange(2);
                        break;
                    case 3:
                        context.writeCodeword((char) 0xEE);
                        context.signalEncoderChange(3);
                        break;
                    case 1:
                        context.writeCodeword((char) 0xE6);
                        context.signalEncoderChange(1);
                        break;
                    case 4:
                        context.writeCodeword((char) 0xF0);
                        context.signalEncoderChange(4);
                        break;
                    default:
                        throw new IllegalStateException("Illegal mode: " + newMode);
                }
            } else if (CharClassifier.isExtendedAscii((char) c)) {
                context.writeCodeword((char) 0xEB);
                context.writeCodeword((char) (c - 127));
                context.pos++;
            } else {
                // Other characters are written offset by one, e.g. 'A' (65) becomes 66.
                context.writeCodeword((char) (c + 1));
                context.pos++;
            }
        }
    }

    public int getMode() {
        return 0;
    }

    /**
     * Maps a digit pair to 130 plus its two-digit value, e.g. '4', '2' gives 172, so pairs cover
     * 130 to 229.
     */
    public static char digitPair(char c1, char c2) {

        if (!CharClassifier.isDigit(c1) || !CharClassifier.isDigit(c2)) {
            throw new IllegalArgumentException("not digits: " + c1 + c2);
        }

        return (char) ((c1 - 48) * 10 + (c2 - 48) + 130);

    }

}
