/*
 * Resolves once, in the static initializer, the class names used to recognise coroutine frames in
 * stack traces. It also exposes a marker frame and an unwrap that returns its argument unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineStackTraceUtils {
	public static final StackTraceElement markerFrame = new vk().a();
	public static final String baseContinuationImplClassName;
	public static final String stackTraceRecoveryClassName;

	static {
		// Falls back to the known class names when the canonical name cannot be read
		Object baseName;
		try {
			// The lookup result is wrapped in a Result; a thrown error becomes a failure value,
			// and that failure selects the hard-coded name below.
			baseName = Result.constructor_impl(BaseContinuationImpl.class.getCanonicalName());
		} catch (Throwable e) {
			baseName = Result.constructor_impl(ResultKt.createFailure(e));
		}
		baseContinuationImplClassName = (String) (Result.exceptionOrNull_impl(baseName) != null
				? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseName);
		Object recoveryName;
		try {
			// This name comes from this class's own canonical name, while the fallback is the
			// hard-coded recovery class name.
			recoveryName = Result.constructor_impl(CoroutineStackTraceUtils.class.getCanonicalName());
		} catch (Throwable e) {
			recoveryName = Result.constructor_impl(ResultKt.createFailure(e));
		}
		stackTraceRecoveryClassName = (String) (Result.exceptionOrNull_impl(recoveryName) != null
				? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryName);
	}

	/**
	 * Returns the throwable exactly as given, without walking its causes.
	 */
	public static final Throwable unwrap(Throwable exception) {
		return exception;
	}
}
