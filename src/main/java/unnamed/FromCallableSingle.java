/*
 * A CallableSingle whose value is the result of a Callable, asked when the value is wanted.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FromCallableSingle extends CallableSingle {
    public final Callable callable;

    public FromCallableSingle(Callable callable) {
        this.callable = callable;
    }
}
