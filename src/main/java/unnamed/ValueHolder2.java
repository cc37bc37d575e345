/*
 * Mutable holder for one float value, with a plain getter and setter.
 */
package unnamed;

public class ValueHolder2 {
    public float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
