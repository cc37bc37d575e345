/*
 * Holds the ConnectionManager of one bound service.
 */
package unnamed;

public final class ConnectionHolder {
    public final ConnectionManager manager;

    public ConnectionHolder(ConnectionManager manager) {
        this.manager = manager;
    }
}
