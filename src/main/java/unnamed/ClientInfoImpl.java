/*
 * The ClientInfo that ClientInfo.builder() builds: an optional client type and optional Android
 * client details.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

/**
 * Holds a client type and Android client details, either of which may be null, as an immutable
 * ClientInfo; its nested Builder stores one value per setter, returns itself for chaining, and
 * build copies whatever was set at that moment into a new instance.
 */
public final class ClientInfoImpl extends ClientInfo {
  @Nullable public final ClientType clientType;
  @Nullable public final AndroidClientInfo androidClientInfo;

  public ClientInfoImpl(@Nullable ClientType clientType, @Nullable AndroidClientInfo androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override
  @Nullable
  public ClientType getClientType() {
    return clientType;
  }

  @Override
  @Nullable
  public AndroidClientInfo getAndroidClientInfo() {
    return androidClientInfo;
  }

  public static final class Builder extends ClientInfo.Builder {
    /**
     * Both fields stay null until set, so build on a fresh Builder yields an instance whose
     * getters both return null.
     */
    private ClientType clientType;
    private AndroidClientInfo androidClientInfo;

    @Override
    public ClientInfo.Builder setClientType(@Nullable ClientType clientType) {
      this.clientType = clientType;
      return this;
    }

    @Override
    public ClientInfo.Builder setAndroidClientInfo(@Nullable AndroidClientInfo androidClientInfo) {
      this.androidClientInfo = androidClientInfo;
      return this;
    }

    @Override
    public ClientInfo build() {
      // Each call makes a new instance from the current values, so setting a value afterwards
      // leaves instances already built unchanged.
      return new ClientInfoImpl(clientType, androidClientInfo);
    }
  }
}
