/*
 * Background work that, when run, cleans up the holder's manager, then clears its callback and
 * marks it unbound, in that order.
 */
package unnamed;

public final class CleanupTask extends BackgroundWork {

    public final ConnectionHolder state;

    public CleanupTask(ConnectionHolder state) {
        super();
        this.state = state;
    }

    @Override
    public final void run() {
        ConnectionManager.cleanUp(this.state.manager);
        ConnectionManager.setCallback(this.state.manager, null);
        ConnectionManager.setBound(this.state.manager, false);
    }
}
