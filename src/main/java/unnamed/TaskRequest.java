/*
 * Task carrying a request payload plus the constructor's and flag, kept as fromCache.
 */
package unnamed;

public final class TaskRequest extends BaseTask {
    public final RequestPayload request;
    public final boolean fromCache;

    public TaskRequest(TaskScope scope, RequestPayload request, boolean and) {
        super(scope);
        this.request = request;
        this.fromCache = and;
    }
}
