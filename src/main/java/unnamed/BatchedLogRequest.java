/*
 * Immutable value class holding a non-null list of log requests. equals, hashCode and toString are
 * all derived from that list alone, and the list is encoded under the field name "logRequest".
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;
import com.google.android.datatransport.cct.internal.LogRequest;

public final class BatchedLogRequest extends com.google.android.datatransport.cct.internal.BatchedLogRequest {

  public final List logRequests;

  public BatchedLogRequest(List logRequests) {
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Encodable.Field(name = "logRequest")
  @Override
  @NonNull
  public List<LogRequest> getLogRequests() {
    return logRequests;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any cct BatchedLogRequest with an equal list, not only against this
    // class.
    if (o instanceof com.google.android.datatransport.cct.internal.BatchedLogRequest) {
      com.google.android.datatransport.cct.internal.BatchedLogRequest that = (com.google.android.datatransport.cct.internal.BatchedLogRequest) o;
      return this.logRequests.equals(that.getLogRequests());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // For example, an empty list (hash 1) gives 1000003 ^ 1 = 1000002.
    h$ ^= logRequests.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }

}
