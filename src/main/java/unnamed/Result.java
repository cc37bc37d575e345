/*
 * Java-side helpers for the boxed form of kotlin.Result: a success is the value itself, a failure
 * is what kotlin.ResultKt.createFailure returns.
 */
package unnamed;

public final class Result {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private Result() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static Throwable exceptionOrNull_impl(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
