/*
 * Decides, on each update, whether work that waits on the click queue may proceed. An active
 * session satisfies it at once, and a non-empty click queue blocks it. Otherwise it waits until
 * the queue's delay plus the networking retry delay has passed. Initialization always reports the
 * dependency as met.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Dependency on the click queue: met while the session is active, or once the
 * click queue is empty and the networking retry delay has passed.
 */
public final class ClickTrackingWaitTracker extends DependencyBase
{
	@NonNull public final static String id = JobNames.DependencyClickTrackingWait;
	public final static Logger logger = LoggerFactory.getInstance().buildClassLogger( "Tracker", id );
	
	@NonNull
	public static Dependency build() { return new ClickTrackingWaitTracker(); }
	
	public ClickTrackingWaitTracker()
	{
		super( id, logger );
	}
	
	@Override
	public InitResult initialize( @NonNull BaseJobContext parent )
	{
		// The cast assumes the framework passes a JobContext; any other subtype throws
		// ClassCastException.
		return initialize( (JobContext) parent );
	}
	
	public InitResult initialize( @NonNull JobContext parent )
	{
		return InitResults.buildDefaultMet();
	}
	
	@NonNull
	@Override
	public Delayable update( @NonNull BaseJobContext parent )
	{
		return update( (JobContext) parent );
	}
	
	@NonNull
	public Delayable update( @NonNull JobContext parent )
	{
		if ( parent.sessionManager.isSessionActive() ) {
			// Session is active.
			return DelayableResults.buildMet();
		}
		if ( parent.profile.clickQueue().length() > 0 ) {
			// Need to send queue first.
			return DelayableResults.buildNotMet();
		}
		
		// Example: a queue delay value of 10000 plus a retry delay of 2000 gives 12000; at a clock
		// reading of 11500 the result is not met, with 500 ms left.
		final long untilTime = parent.profile.clickQueue().getDelayMillis() + parent.profile.init().getResponse().getNetworking().getRetryBackoffMillis();
		if ( Clock.getCurrentTimeMillis() > untilTime ) {
			// Init request retry delay has passed.
			return DelayableResults.buildMet();
		}
		
		// The clock is read again here, so the delay counts time spent since the check; when the
		// clock equals untilTime exactly, the delay is 0.
		return DelayableResults.buildNotMetWithDelay( untilTime - Clock.getCurrentTimeMillis() );
	}
}
