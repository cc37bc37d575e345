/*
 * Bridges a result listener to an AdListener and an AdOptions. Both success and failure are
 * reported to the logger first, and completion.finish() is called afterwards on either path.
 */
package unnamed;

public class CallbackAdapter implements ResultListener {
    public AdOptions completion;

    public AdListener logger;

    public CallbackAdapter(AdOptions completion, AdListener logger) {
        this(completion,null,logger);

    }

    public CallbackAdapter(AdOptions completion,Metadata metadata,AdListener logger) {
        this.completion = completion;

        this.logger = logger;

    }

    @Override
    public void onSuccess(String first, String second, Object data) {

        logger.reportSuccess(first,second);
        completion.finish();

    }

    @Override
    public void onFailure(String message) {

        logger.reportFailure(message);
        completion.finish();
    }
}
