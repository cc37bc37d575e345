/*
 * A mutable holder of a state handler with its index, count, maximum count and active flag; the
 * setters store values without checks.
 */
package unnamed;

public final class ConfigState {
    public boolean active;
    public int count;
    public StateHandler handler;
    public int index;
    public int maxCount;

    public final StateHandler getHandler() {
        return this.handler;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setHandler(StateHandler handler) {
        this.handler = handler;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
