/*
 * Answer of one signal request: the caller hash, the signal and the query it came from, or a
 * failure message.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(String first, String second, Object data);

    void onFailure(String message);
}
