package unnamed;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TriFunctionAdapter implements Function3 {
	public final TriFunction target;
	
	public TriFunctionAdapter(TriFunction target) {
		this.target = target;
	}
	
	// Checks the first argument, then forwards the other two to the target.
	@Override
	public final Object invoke(Object p1, Object p2, Object p3) {
		Intrinsics.checkNotNull(p1);
		// The first argument is only checked; null goes to the target in its place.
		return TriFunction.dispatch(target, null, p2, p3);
	}
}
