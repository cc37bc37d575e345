/*
 * Outcome of initializing a job (ContinueResult) or a dependency (InitResults).
 */
package unnamed;

public interface InitResult {
    /**
     * How long the job may take, 0 for no limit.
     */
    long getTimeoutMillis();
}
