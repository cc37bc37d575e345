/*
 * Retry policy: whether to retry, backoff delay and exhaustion.
 */
package unnamed;

/**
 * Policy interface for retry
 */
public interface RetryPolicy {
	boolean shouldRetry();
	
	long getBackoffMillis();
	
	boolean isExhausted();
}
