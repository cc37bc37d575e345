/*
 * Turns the data of an image request into a source result. fetch is a suspending call: it
 * returns the result, or the coroutine suspension marker and later resumes the continuation. A
 * Factory returns null for data it does not handle.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Fetcher {
    Object fetch(Continuation<? super SourceResult> continuation);

    interface Factory {
        Fetcher create(Object data, Options options, ImageLoader imageLoader);
    }
}
