package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Interface to handle push messages.
 */
public interface PushMessageHandler {
  /**
   * Handle an intent used to launch the app
   * @param intent the intent
   * @return whether the intent is processed
   */
  boolean processLaunchIntent(@NonNull Intent intent);

  /**
   * Register the push token
   * @param token the token
   */
  void registerPushToken(@NonNull String token);

  /**
   * Get the Push Message type from the provided data.
   * @param data the raw data for the Push Message
   * @return the Push Message type
   */
  @NonNull
  PushMessageType getPushMessageType(@NonNull Map<String,String> data);

  /**
   * Get a PushMessage from the raw data payload.
   * @param data the raw data
   * @return the PushMessage
   */
  @NonNull
  PushMessage getPushMessage(@NonNull Map<String,String> data) throws IllegalArgumentException, IllegalStateException;
}
