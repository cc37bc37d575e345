/*
 * A function of three arguments. dispatch calls target with the given arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface TriFunction extends Function3 {
    static Object dispatch(TriFunction target, Object first, Object second, Object third) {
        return target.invoke(first, second, third);
    }
}
