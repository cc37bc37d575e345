/*
 * Character classes of the Data Matrix modes and the look-ahead that picks the mode for the rest
 * of a message. Modes: 0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base 256.
 */
package unnamed;

public abstract class CharClassifier {

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isExtendedAscii(char c) {
        // Characters from 128 to 255 take extra codewords in every mode, as the cost sums in
        // lookAheadTest show.
        return c >= 128 && c <= 255;
    }

    public static void illegalCharacter(char c) {
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ')');
    }

    /** Number of digits in a row from startpos. */
    public static int countConsecutiveDigits(CharSequence msg, int startpos) {
        int i = startpos;
        while (i < msg.length() && isDigit(msg.charAt(i))) {
            i++;
        }
        return i - startpos;
    }

    static boolean isNativeC40(char c) {
        return c == ' ' || isDigit(c) || (c >= 'A' && c <= 'Z');
    }

    static boolean isNativeText(char c) {
        return c == ' ' || isDigit(c) || (c >= 'a' && c <= 'z');
    }

    static boolean isX12Terminator(char c) {
        return c == '\r' || c == '*' || c == '>';
    }

    static boolean isNativeX12(char c) {
        return isX12Terminator(c) || isNativeC40(c);
    }

    static boolean isNativeEdifact(char c) {
        // EDIFACT covers space up to '^', that is 0x20 to 0x5E.
        return c >= ' ' && c <= '^';
    }

    /**
     * Counts, for each mode, the codewords the characters from startpos would cost, and returns the
     * mode that wins (ISO/IEC 16022 look-ahead test). The current mode starts at no cost, every
     * other mode with the cost of latching to it.
     */
    public static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
        if (startpos >= msg.length()) {
            // Nothing is left to encode, so there is no reason to switch.
            return currentMode;
        }
        float[] cost;
        if (currentMode == 0) {
            // From ASCII a latch costs one codeword and Base 256 a quarter more; from any other
            // mode every mode starts one higher, and the current mode is then reset to no cost.
            cost = new float[]{0, 1, 1, 1, 1, 1.25f};
        } else {
            cost = new float[]{1, 2, 2, 2, 2, 2.25f};
            cost[currentMode] = 0;
        }
        int read = 0;
        while (true) {
            // At the end of the message costs are rounded up to whole codewords, ASCII wins ties,
            // and Base 256, EDIFACT, Text and X12 must each strictly beat all others, else C40.
            // For "ABCD" from ASCII the rounded costs are 4, 4, 7, 4, 4, 6, so ASCII wins the tie.
            if (startpos + read == msg.length()) {
                int[] rounded = new int[6];
                for (int i = 0; i < 6; i++) {
                    rounded[i] = (int) Math.ceil(cost[i]);
                }
                if (rounded[0] <= minOthers(rounded, 0)) {
                    return 0;
                }
                for (int mode : new int[]{5, 4, 2, 3}) {
                    if (rounded[mode] < minOthers(rounded, mode)) {
                        return mode;
                    }
                }
                return 1;
            }
            char c = msg.charAt(startpos + read);
            read++;

            if (isDigit(c)) {
                // Two digits pack into one ASCII codeword, so each digit adds half a codeword.
                cost[0] += 0.5f;
            } else if (isExtendedAscii(c)) {
                // Rounding up first means a half-used codeword is not shared: after one digit
                // (0.5) a letter gives ceil(0.5) + 1 = 2.
                cost[0] = (float) Math.ceil(cost[0]) + 2;
            } else {
                cost[0] = (float) Math.ceil(cost[0]) + 1;
            }
            // C40 and Text pack three values into two codewords, so a native character adds 2/3, a
            // shifted one 4/3 and an extended one 8/3.
            cost[1] += isNativeC40(c) ? 2f / 3 : isExtendedAscii(c) ? 8f / 3 : 4f / 3;
            cost[2] += isNativeText(c) ? 2f / 3 : isExtendedAscii(c) ? 8f / 3 : 4f / 3;
            cost[3] += isNativeX12(c) ? 2f / 3 : isExtendedAscii(c) ? 13f / 3 : 10f / 3;
            // EDIFACT packs four characters into three codewords, so each native character adds
            // 3/4.
            cost[4] += isNativeEdifact(c) ? 3f / 4 : isExtendedAscii(c) ? 17f / 4 : 13f / 4;
            cost[5] += 1;

            // A mode is picked early only after four characters, and only when it leads by at
            // least one codeword. For "1234" from ASCII, ASCII costs 2, and 2 + 1 is at most C40's
            // 1 + 8/3, so ASCII is returned.
            if (read >= 4) {
                if (cost[0] + 1 <= minOthers(cost, 0)) {
                    return 0;
                }
                if (cost[5] + 1 <= cost[0] || cost[5] + 1 < minOthers(cost, 5)) {
                    return 5;
                }
                if (cost[4] + 1 < minOthers(cost, 4)) {
                    return 4;
                }
                if (cost[2] + 1 < minOthers(cost, 2)) {
                    return 2;
                }
                if (cost[3] + 1 < minOthers(cost, 3)) {
                    return 3;
                }
                // C40 must lead ASCII, Base 256, EDIFACT and Text by one codeword; X12 is weighed
                // against it separately below.
                if (cost[1] + 1 < Math.min(Math.min(cost[0], cost[5]), Math.min(cost[4], cost[2]))) {
                    if (cost[1] < cost[3]) {
                        return 1;
                    }
                    if (cost[1] == cost[3]) {
                        // X12 wins a tie only when an X12 terminator comes before any character
                        // that X12 cannot encode.
                        for (int p = startpos + read; p < msg.length(); p++) {
                            char next = msg.charAt(p);
                            if (isX12Terminator(next)) {
                                return 3;
                            }
                            if (!isNativeX12(next)) {
                                break;
                            }
                        }
                        return 1;
                    }
                }
            }
        }
    }

    /**
     * The smallest cost among all modes but the given one, used to test whether that mode beats
     * every other.
     */
    private static float minOthers(float[] cost, int mode) {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < cost.length; i++) {
            if (i != mode) {
                min = Math.min(min, cost[i]);
            }
        }
        return min;
    }

    private static int minOthers(int[] cost, int mode) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < cost.length; i++) {
            if (i != mode) {
                min = Math.min(min, cost[i]);
            }
        }
        return min;
    }
}
