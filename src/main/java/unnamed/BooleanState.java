/*
 * A boolean as an enum constant (BooleanStateSwitchMap maps it to switch cases).
 */
package unnamed;

public enum BooleanState {
    FALSE,
    TRUE
}
