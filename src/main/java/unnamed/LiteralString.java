/*
 * Holds a mutable raw string; getLiteral returns it with the prefix "literal=", so value abc gives
 * "literal=abc", while getValue returns it bare.
 */
package unnamed;

/**
 * Raw-string implementation of TextSource.
 */
public class LiteralString extends TextSource {

    public String value;

    public LiteralString(String value) {
        this.value = value;
    }

    @Override
    public String getLiteral() {
        return "literal=" + value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
