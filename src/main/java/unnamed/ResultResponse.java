/*
 * A NetworkValidator's verdict: success, the retry delay (negative for the default delay) and
 * the reason flag HttpRequestHelper hands to DataResponse.failure.
 */
package unnamed;

public interface ResultResponse {
    boolean isSuccess();

    long getDelayMillis();

    boolean getReason();
}
