/*
 * Mutable session and user IDs, each paired with a flag marking it set.
 */
package unnamed;

public final class PendingState {
  public String sessionId = null;
  public boolean hasSession = false;
  public String userId = null;
  public boolean hasUser = false;
}
