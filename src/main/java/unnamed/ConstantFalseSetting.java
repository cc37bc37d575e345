/*
 * BooleanSetting fixed to false by passing false to its superclass constructor.
 */
package unnamed;

public final class ConstantFalseSetting extends BooleanSetting {
    public ConstantFalseSetting() {
        super(false);
    }
}
