package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Code that is run around the loading of a request.
 */
public interface Interceptor {
  /**
   * Intercept the request to be loaded.
   *
   * @param chain
   *          Chain gives access to the request and its size.
   * @param requestContext
   *          Request context from which the request was triggered.
   *
   * @return the result to be used.
   */
  Object intercept(Chain chain, Continuation requestContext);

  /**
   * Gives access to the request and its size.
   */
  interface Chain {

    /* Returns the request for this operation. */
    ImageRequest getRequest();

    /**
     * Returns the size of the request.
     */
    Size2 getSize();
  }
}
