/*
 * A setting with a fixed boolean value (ConstantFalseSetting).
 */
package unnamed;

public class BooleanSetting {
    public final boolean value;

    public BooleanSetting(boolean value) {
        this.value = value;
    }
}
