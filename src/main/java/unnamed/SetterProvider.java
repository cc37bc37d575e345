/*
 * Combines ValueHolder and Configurable with access to a Setter, which is both Writable and
 * Function3.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface SetterProvider extends ValueHolder, Configurable
{
    Setter getSetter();

    interface Setter extends Writable, Function3
    {
    }
}
