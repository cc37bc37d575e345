/*
 * Declares the contract for a typed key-value store with a setter and a getter for each value
 * type: String, double, float, int, long, boolean, JsonObject and JsonArrayWrapper. Most getters
 * take a default that is used when nothing is stored against the key, and every getter is
 * annotated nullable, so callers must handle null even when they pass a non-null default. Setters
 * for numbers and booleans take primitives, while getters return boxed types, which lets callers
 * pass null as the default. The JSON getters have a second overload that takes a boolean flag in
 * place of a default. has tests presence, contains additionally takes an expected type to compare
 * against, and remove deletes a key with its data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A small key-value store to allow persisting small values on device.
 */
public interface PreferenceStore {

  /**
   * Takes a single boolean switch for the store; the interface does not say which operations it
   * governs, so check the implementation before relying on reads or writes while it is off.
   */
  void setEnabled(boolean flag);

  /**
   * The listener must be non-null per its annotation; register through this method and pair it
   * with removePrefsChangedListener, passing the same listener, once the caller no longer needs
   * change callbacks.
   */
  void addPrefsChangedListener(@NonNull PrefsChangedListener listener);

  /**
   * Takes the listener instance that was passed to addPrefsChangedListener; like the add method,
   * it rejects null by annotation.
   */
  void removePrefsChangedListener(@NonNull PrefsChangedListener listener);

  /**
   * Checks if the value for the given key is of the expected type.
   *
   * @param key          key to check.
   * @param expectedType the type expected.
   * @return true if the value matches the expected type, otherwise false.
   */
  boolean contains(@NonNull String key, @NonNull Object expectedType);

  /**
   * Checks if the given key is present in the store.
   *
   * @param key the key.
   * @return true if the key is present, otherwise false
   */
  boolean has(@NonNull String key);

  /**
   * Removes a key and any associated data from the store.
   *
   * @param key the key.
   */
  void remove(@NonNull String key);

  /**
   * Persists a String to the value of key in the store.
   *
   * @param key   the key to associate it with
   * @param value the value to store
   */
  void setString(@NonNull String key, @NonNull String value);

  /**
   * Gets a persisted String from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link String} value, which may be null.
   */
  @Nullable
  String getString(@NonNull String key, @Nullable String defaultValue);

  /**
   * Persists a double to the value of key in the store.
   *
   * @param key   the key to associate it with
   * @param value the value to store
   */
  void setDouble(@NonNull String key, double value);

  /**
   * Gets a persisted double from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link Double} value, which may be null.
   */
  @Nullable
  Double getDouble(@NonNull String key, @Nullable Double defaultValue);

  /**
   * Persists a float to the value of key in the store.
   *
   * @param key   the key to associate it with
   * @param value the value to store
   */

  void setFloat(@NonNull String key, float value);

  /**
   * Gets a persisted float from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link Float} value, which may be null.
   */
  @Nullable
  Float getFloat(@NonNull String key, @Nullable Float defaultValue);

  /**
   * Persists an int to the value of key in the store.
   *
   * @param key   the key to associate it with
   * @param value the value to store
   */
  void setInt(@NonNull String key, int value);

  /**
   * Gets a persisted int from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link Integer} value, which may be null.
   */
  @Nullable
  Integer getInt(@NonNull String key, @Nullable Integer defaultValue);

  /**
   * Persists a long to the value of key in the store.
   *
   * @param key   the key to associate it with
   * @param value the value to store
   */
  void setLong(@NonNull String key, long value);

  /**
   * Gets a persisted long from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link Long} value, which may be null.
   */
  @Nullable
  Long getLong(@NonNull String key, @Nullable Long defaultValue);

  /**
   * Persists a {@link JsonObject} to the value of the key in the store.
   *
   * @param key   the key to associate it with
   * @param value the {@link JsonObject} value to store
   */
  void setJsonObject(@NonNull String key, @NonNull JsonObject value);


  /**
   * Gets a persisted {@link JsonObject} from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link JsonObject} value, which may be null.
   */
  @Nullable
  JsonObject getJsonObject(@NonNull String key, @Nullable JsonObject defaultValue);

  /**
   * Gets a persisted {@link JsonObject} from the store.
   *
   * @param key  the key to load the value from.
   * @param flag a flag passed along with the lookup
   * @return the {@link JsonObject} value, which may be null.
   */
  @Nullable
  JsonObject getJsonObject(@NonNull String key, boolean flag);

  /**
   * Gets a persisted boolean from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link Boolean} value, which may be null.
   */

  @Nullable
  Boolean getBoolean(@NonNull String key, @Nullable Boolean defaultValue);

  /**
   * Persists a boolean to the value of the key in the store.
   *
   * @param key   the key to associate it with
   * @param value the {@link Boolean} value to store
   */
  void setBoolean(@NonNull String key, boolean value);

  /**
   * Persists a {@link JsonArrayWrapper} to the value of the key in the store.
   *
   * @param key   the key to associate it with
   * @param value the {@link JsonArrayWrapper} value to store
   */
  void setJsonArray(@NonNull String key, @NonNull JsonArrayWrapper value);

  /**
   * Gets a persisted {@link  JsonArrayWrapper} from the store.
   *
   * @param key          the key to load the value from.
   * @param defaultValue the default value if there is no value stored against the key
   * @return the {@link JsonArrayWrapper} value, which may be null.
   */
  @Nullable
  JsonArrayWrapper getJsonArray(@NonNull String key, @Nullable JsonArrayWrapper defaultValue);

  /**
   * Gets a persisted {@link JsonArrayWrapper} from the store.
   *
   * @param key  the key to load the value from.
   * @param flag a flag passed along with the lookup
   * @return the {@link JsonArrayWrapper} value, which may be null.
   */
  @Nullable
  JsonArrayWrapper getJsonArray(@NonNull String key, boolean flag);

}
