/*
 * One step of the SDK start timing that ConsentPolicy.appendSdkTimingAction records.
 */
package unnamed;

public interface TimingAction {
}
