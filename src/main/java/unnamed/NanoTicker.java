/*
 * Shared singleton clock whose reading is System.nanoTime converted to milliseconds.
 */
package unnamed;

public final class NanoTicker extends ElapsedClock {
    public static final NanoTicker INSTANCE = new NanoTicker();

    @Override
    public long getTimeMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
