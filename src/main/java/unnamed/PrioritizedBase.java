/*
 * Fixes getPriority at 9 for every Prioritized subclass built on this base, unless overridden
 * again.
 */
package unnamed;

public abstract class PrioritizedBase extends Prioritized
{
    @Override
    public int getPriority()
    {
        return 9;
    }
}
