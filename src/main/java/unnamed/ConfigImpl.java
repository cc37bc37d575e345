/*
 * Immutable bundle of start-up settings behind the Config interface. A static factory forwards its
 * thirteen arguments unchanged to the constructor. The only value chosen between fields is the
 * input app GUID, which depends on the instant GUID and the instant-app flag.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the values given at build time. Every getter returns its field unchanged; isInstantApp
 * asks the system about the context.
 */
public final class ConfigImpl implements Config {

  @NonNull
  public final Context context;
  @Nullable
  public final String inputFullAppGuid;
  @Nullable
  public final String inputInstantAppGuid;
  @Nullable
  public final String inputPartnerName;
  @NonNull
  public final ConsentManager2 taskManager;
  public final long startTime;
  @NonNull
  public final String sdkVersion;
  @NonNull
  public final String sdkBuildDate;
  @NonNull
  public final String instanceId;
  @NonNull
  public final String platform;
  /**
   * Only selects the instant GUID when that GUID is also non-null.
   */
  public final boolean instantAppEnabled;
  public final long timeoutMillis;
  @Nullable
  public final WrapperModuleDetails wrapperModuleDetails;

  /**
   * No argument is checked; each is stored as given.
   */
  public ConfigImpl(long startTime, long timeoutMillis, @NonNull Context context, @Nullable String inputFullAppGuid, @Nullable String inputInstantAppGuid, @Nullable String inputPartnerName, @NonNull ConsentManager2 taskManager, @NonNull String sdkVersion, @NonNull String sdkBuildDate, @NonNull String instanceId, boolean instantAppEnabled, @NonNull String platform, @Nullable WrapperModuleDetails wrapperModuleDetails) {
    this.startTime = startTime;
    this.timeoutMillis = timeoutMillis;
    this.context = context;
    this.inputFullAppGuid = inputFullAppGuid;
    this.inputInstantAppGuid = inputInstantAppGuid;
    this.inputPartnerName = inputPartnerName;
    this.taskManager = taskManager;
    this.sdkVersion = sdkVersion;
    this.sdkBuildDate = sdkBuildDate;
    this.instanceId = instanceId;
    this.instantAppEnabled = instantAppEnabled;
    this.platform = platform;
    this.wrapperModuleDetails = wrapperModuleDetails;
  }

  /**
   * Declared to return Config, so callers see only the interface.
   */
  @NonNull
  public static Config build(
      long startTime, long timeoutMillis, @NonNull Context context, @Nullable String inputFullAppGuid, @Nullable String inputInstantAppGuid,
      @Nullable String inputPartnerName, @NonNull ConsentManager2 taskManager, @NonNull String sdkVersion,
      @NonNull String sdkBuildDate, @NonNull String instanceId, boolean instantAppEnabled, @NonNull String platform, @Nullable WrapperModuleDetails wrapperModuleDetails) {
    return new ConfigImpl(
        startTime,
        timeoutMillis,
        context,
        inputFullAppGuid,
        inputInstantAppGuid,
        inputPartnerName,
        taskManager,
        sdkVersion,
        sdkBuildDate,
        instanceId,
        instantAppEnabled,
        platform,
        wrapperModuleDetails);
  }

  @Override
  public long getStartTimeMillis() {
    return this.startTime;
  }

  @Override
  public boolean hasInstantAppGuid() {
    return this.inputInstantAppGuid != null;
  }

  @Override
  public boolean isInstantAppsEnabled() {
    return this.instantAppEnabled;
  }

  @Override
  public boolean isInstantApp() {
    // Computed from the context on every call rather than stored, and separate from
    // instantAppEnabled.
    return AppInfoUtils.isInstantApp(this.context);
  }

  @Override
  @NonNull
  public Context getContext() {
    return this.context;
  }

  @Override
  @Nullable
  public String getInputAppGuid() {
    // Both conditions are needed. With instant GUID "B", full GUID "A" and the flag false, the
    // result is "A". With the flag true it is "B". With the instant GUID null it is "A" even when
    // the flag is true.
    return (hasInstantAppGuid() && this.instantAppEnabled) ? this.inputInstantAppGuid : this.inputFullAppGuid;
  }

  @Override
  @Nullable
  public String getInputFullAppGuid() {
    return this.inputFullAppGuid;
  }

  @Override
  @Nullable
  public String getInputInstantAppGuid() {
    return this.inputInstantAppGuid;
  }

  @Override
  @Nullable
  public String getInputPartnerName() {
    return this.inputPartnerName;
  }

  @Override
  @NonNull
  public String getInstanceId() {
    return this.instanceId;
  }

  @Override
  @NonNull
  public String getPlatform() {
    return this.platform;
  }

  @Override
  @NonNull
  public String getSdkBuildDate() {
    return this.sdkBuildDate;
  }

  @Override
  @NonNull
  public String getSdkVersion() {
    return this.sdkVersion;
  }

  @Override
  @NonNull
  public ConsentManager2 getTaskManager() {
    return this.taskManager;
  }

  @Override
  @Nullable
  public WrapperModuleDetails getWrapperModuleDetails() {
    return this.wrapperModuleDetails;
  }
}
