/*
 * Holds fixed identification strings for the billing client library.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class BillingClientInfo {

  @NonNull
  public static final String VERSION_NAME = "8.0.0";

  @NonNull
  public static final String APPLICATION_ID = "com.android.billingclient";


}
