/*
 * Java-side interface for a cancellable coroutine job that is also a CoroutineContext element. It
 * declares start, cancel, child attachment, completion handlers and join. DefaultImpls holds the
 * static helpers that Kotlin interfaces use for default methods: the context operations forward to
 * CoroutineContext.Element.DefaultImpls, and cancel$default fills in the default argument.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DisposableHandle;

public interface CoroutineJob extends CoroutineContext.Element {
	/**
	 * Shared key used to look up a job in a CoroutineContext.
	 */
	KeyCompanion Key = KeyCompanion.INSTANCE;
	
	final class KeyCompanion implements CoroutineContext.Key {
		public static final KeyCompanion INSTANCE = new KeyCompanion();
	}
	
	boolean start();
	
	void cancel(CancellationException cancellationException);
	
	JobChildHandle attachChild(JobChild child);
	
	boolean isCompleted();
	
	CancellationException getCancellationException();
	
	DisposableHandle invokeOnCompletionWithOptions( boolean onCancelling, boolean invokeImmediately, Function1 handler );
	
	boolean isCancelled();
	
	boolean isActive();
	
	DisposableHandle invokeOnCompletion( Function1 handler );
	
	/**
	 * Follows the Kotlin suspend calling convention: it takes the continuation and returns either
	 * a result or the suspension marker.
	 */
	Object join(Continuation continuation);
	
	Sequence getChildren();
	
	abstract class DefaultImpls {
		/**
		 * Bit 0 of mask means the caller left the argument out, so null is passed; for example,
		 * mask 1 cancels with null and mask 0 passes the exception on. A non-null handler always
		 * throws.
		 */
		public static void cancel$default(CoroutineJob coroutineJob, CancellationException cancellationException, int mask, Object handler) {
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
			} else if ((mask & 1) != 0) {
				cancellationException = null;
			}
			coroutineJob.cancel(cancellationException);
		}
		
		public static CoroutineContext plus( CoroutineJob job, CoroutineContext coroutineContext ) {
			return CoroutineContext.Element.DefaultImpls.plus(job, coroutineContext);
		}
		
		public static Object fold( CoroutineJob job, Object initial, Function2 operation ) {
			return CoroutineContext.Element.DefaultImpls.fold(job, initial, operation);
		}
		
		public static CoroutineContext.Element get( CoroutineJob job, CoroutineContext.Key key ) {
			return CoroutineContext.Element.DefaultImpls.get(job, key);
		}
		
		public static CoroutineContext minusKey( CoroutineJob job, CoroutineContext.Key key ) {
			return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
		}
	}
}
