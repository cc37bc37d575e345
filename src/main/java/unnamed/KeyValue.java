/*
 * Holds a Key and its value in final fields; neither is checked for null.
 */
package unnamed;

public final class KeyValue {
    public final Key key;
    public final Object value;

    public KeyValue(Key key, Object value) {
        this.key = key;
        this.value = value;
    }
}
