/*
 * Immutable install-attribution result: a raw JSON payload plus retrieved, attributed and
 * first-install flags. The no-argument form has every flag false and an empty payload. toJson
 * writes the four values under the same keys that buildWithJson reads back, so a stored result can
 * be rebuilt.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class InstallAttribution implements IntegrityResult {
  @NonNull public final JsonObject raw;
  public final boolean retrieved;
  public final boolean attributed;
  public final boolean firstInstall;

  /**
   * This is the default when nothing was retrieved: an empty payload and every flag false.
   */
  public InstallAttribution() {
    this.raw = JsonProperties.build();
    this.retrieved = false;
    this.attributed = false;
    this.firstInstall = false;
  }

  public InstallAttribution(@NonNull JsonObject raw,
      boolean retrieved,
      boolean attributed,
      boolean firstInstall) {
    this.raw = raw;
    this.retrieved = retrieved;
    this.attributed = attributed;
    this.firstInstall = firstInstall;
  }

  @NonNull
  public static IntegrityResult build() {
    return new InstallAttribution();
  }

  @NonNull
  public static IntegrityResult build(@NonNull JsonObject raw,
      boolean retrieved,
      boolean attributed,
      boolean firstInstall) {
    return new InstallAttribution(raw, retrieved, attributed, firstInstall);
  }

  @NonNull
  public static IntegrityResult buildWithJson(@NonNull JsonObject object) {
    // Missing flags default to false, matching the no-argument constructor.
    JsonObject raw = object.getJsonObject("raw", true);
    boolean retrieved = object.getBoolean("retrieved", false);
    boolean attributed = object.getBoolean("attributed", false);
    boolean firstInstall = object.getBoolean("firstInstall", false);
    return build(raw, retrieved, attributed, firstInstall);
  }

  @Override
  public boolean isFirstInstall() {
    return firstInstall;
  }

  @Override
  public boolean isAttributed() {
    return attributed;
  }

  @Override
  @NonNull
  public JSONObject getRaw() {
    // The internal JsonObject is exposed as an org.json JSONObject.
    return raw.toJSONObject();
  }

  @Override
  @NonNull
  public JSONObject toJson() {
    // These keys must match the ones buildWithJson reads, or saved results lose their values on
    // reload.
    JsonObject object = JsonProperties.build();
    object.setJsonObject("raw", raw);
    object.setBoolean("retrieved", retrieved);
    object.setBoolean("attributed", attributed);
    object.setBoolean("firstInstall", firstInstall);
    return object.toJSONObject();
  }
}
