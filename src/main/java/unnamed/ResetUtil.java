/*
 * Abstract class that only holds one static reset method.
 */
package unnamed;

public abstract class ResetUtil
{
    /**
     * Does nothing.
     */
    public static void reset() {}
}
