/*
 * Abstract value type describing a client by an optional ClientType and optional Android client
 * details. Instances come from a Builder, and builder() returns a ClientInfoImpl.Builder.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.datatransport.cct.internal.AndroidClientInfo;

public abstract class ClientInfo {
  public enum ClientType {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    /**
     * Numeric code fixed per constant, for example 0 for UNKNOWN and 23 for ANDROID_FIREBASE.
     */
    private final int value;

    ClientType(int value) {
      this.value = value;
    }
  }

  @Nullable
  public abstract ClientType getClientType();

  @Nullable
  public abstract AndroidClientInfo getAndroidClientInfo();

  @NonNull
  public static Builder builder() {
    // Each call returns a new builder, so separate builds do not share state.
    return new ClientInfoImpl.Builder();
  }

  public abstract static class Builder {
    @NonNull
    public abstract Builder setClientType(@Nullable ClientType clientType);

    @NonNull
    public abstract Builder setAndroidClientInfo(@Nullable AndroidClientInfo androidClientInfo);

    @NonNull
    public abstract ClientInfo build();
  }
}
