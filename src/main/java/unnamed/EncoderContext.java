/*
 * State of one Data Matrix encoding run, shared by the mode encoders (ResultCallback3): the
 * message, the read position pos, the codewords written so far, the mode the current encoder asks
 * to switch to (-1 for none) and the smallest symbol that holds the codewords counted so far.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

public final class EncoderContext {
    public final String message;
    public final StringBuilder codewords;
    public int pos;
    public int newMode = -1;
    public SymbolInfo symbolInfo;

    public EncoderContext(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public String getMessage() {
        return message;
    }

    public char getCurrentChar() {
        return message.charAt(pos);
    }

    public boolean hasMoreCharacters() {
        return pos < message.length();
    }

    public int getRemainingCharacters() {
        return message.length() - pos;
    }

    public void writeCodewords(String codewords) {
        this.codewords.append(codewords);
    }

    public void writeCodeword(char codeword) {
        this.codewords.append(codeword);
    }

    public int getCodewordCount() {
        return codewords.length();
    }

    /** The current encoder hands over to the encoder of mode newMode. */
    public void signalEncoderChange(int newMode) {
        this.newMode = newMode;
    }

    public int getNewMode() {
        return newMode;
    }

    public SymbolInfo getSymbolInfo() {
        return symbolInfo;
    }

    /** Picks the symbol for the codewords written so far. */
    public void refreshSymbolInfo() {
        updateSymbolInfo(getCodewordCount());
    }

    /** Picks a larger symbol when the current one cannot hold len data codewords. */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(len);
        }
    }

    public void resetSymbolInfo() {
        symbolInfo = null;
    }
}
