/*
 * Something with a priority (PrioritizedBase).
 */
package unnamed;

public abstract class Prioritized {
    public abstract int getPriority();
}
