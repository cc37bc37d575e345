/*
 * Function type taking six untyped arguments and returning an untyped result.
 */
package unnamed;

import kotlin.Function;

public interface SixArgInvoker extends Function {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
