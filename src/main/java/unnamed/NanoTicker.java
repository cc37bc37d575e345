/*
 * Shared singleton clock whose reading comes straight from System.nanoTime.
 */
package unnamed;

public final class NanoTicker extends ElapsedClock {
    public static final NanoTicker INSTANCE = new NanoTicker();

    @Override
    public long getTimeMillis() {
        return System.nanoTime();
    }
}
