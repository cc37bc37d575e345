package unnamed;

public final class Base64Encoder implements ResultCallback3 {
    public int getEncodingMode() {
        return 4;
    }

    @Override
    public void onResult(EncoderContext context) {
        StringBuilder sb = new StringBuilder();
        while (context.hasMoreCharacters()) {
            appendChar(context.getCurrentChar(), sb);
            context.pos++;
            if (sb.length() < 4) {
                continue;
            } else {
                context.writeCodewords(encodeGroup(sb, 0));
                sb.delete(0, 4);
                if (CharClassifier.lookAheadTest(context.getMessage(), context.pos, getEncodingMode()) != getEncodingMode()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        sb.append('\u001f');
        writeGroup(context, sb);
    }

    public static void appendChar(char c, StringBuilder sb) {
        if (c >= ' ' && c <= '?') {
            sb.append(c);
        } else if (c < '@' || c > '^') {
            CharClassifier.illegalCharacter(c);
        } else {
            sb.append((char) (c - 64));
        }
    }

    public static void writeGroup(EncoderContext context, CharSequence charSequence) {
        try {
            int length = charSequence.length();
            if (length == 0) {
                return;
            }
            boolean rewind = true;
            if (length == 1) {
                context.refreshSymbolInfo();
                int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
                int remaining = context.getRemainingCharacters();
                if (remaining > available) {
                    context.updateSymbolInfo(context.getCodewordCount() + 1);
                    available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (length > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int count = length - 1;
            String encodeGroup = encodeGroup(charSequence, 0);
            if (context.hasMoreCharacters() || count > 2) {
                rewind = false;
            }
            if (count <= 2) {
                context.updateSymbolInfo(context.getCodewordCount() + count);
                if (context.getSymbolInfo().getDataCapacity() - context.getCodewordCount() >= 3) {
                    context.updateSymbolInfo(context.getCodewordCount() + encodeGroup.length());
                    rewind = false;
                }
            }
            if (rewind) {
                // Step back over the characters that were not written
                context.resetSymbolInfo();
                context.pos -= count;
            } else {
                context.writeCodewords(encodeGroup);
            }
        } finally {
            context.signalEncoderChange(0);
        }
    }

    private static String encodeGroup(CharSequence charSequence, int start) {
        int length = charSequence.length() - start;
        if (length != 0) {
            int packed = (charSequence.charAt(start) << 18) + ((length >= 2 ? charSequence.charAt(start + 1) : '\u0000') << '\f') + ((length >= 3 ? charSequence.charAt(start + 2) : '\u0000') << 6) + (length >= 4 ? charSequence.charAt(start + 3) : '\u0000');
            char c = (char) ((packed >> 16) & 255);
            char c2 = (char) ((packed >> 8) & 255);
            char c3 = (char) (packed & 255);
            StringBuilder sb = new StringBuilder(3);
            sb.append(c);
            if (length >= 2) {
                sb.append(c2);
            }
            if (length >= 3) {
                sb.append(c3);
            }
            return sb.toString();
        }
        throw new IllegalStateException("StringBuilder must not be empty");
    }
}
