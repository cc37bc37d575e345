/*
 * Supplies a raw, untyped set of keys to whoever asks for it.
 */
package unnamed;

import java.util.Set;

public interface KeySetProvider {
    Set getKeys();
}
