/*
 * Answer of QueryInfo.generate for one caller hash, passed on to a ResultListener: the query
 * string on success, the message on failure.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public final String callerHash;
    public final ResultListener listener;

    public QueryInfoCallback(String callerHash, ResultListener listener) {
        this.callerHash = callerHash;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(callerHash, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }
}
