/*
 * Two lifetime values a job is built with; PayloadQueueUpdateJob passes Persistent.
 */
package unnamed;

public enum JobPersistence {
	Persistent,
	OneShot;
}
