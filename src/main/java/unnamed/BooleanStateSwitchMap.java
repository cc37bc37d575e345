/*
 * Maps each BooleanState ordinal to a case number, 1 for FALSE and 2 for TRUE, for use in switch
 * statements.
 */
package unnamed;

public abstract class BooleanStateSwitchMap {

    public static final int[] caseByOrdinal;

    static {
        caseByOrdinal = new int[BooleanState.values().length];
        // If a constant is missing, its slot stays 0, which matches no case, and class setup does
        // not fail.
        try {
            caseByOrdinal[BooleanState.FALSE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseByOrdinal[BooleanState.TRUE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
