/*
 * Relays connection outcomes to an AdRequestConfig. Success sets status 5 and then notifies, a
 * warning sets status 6 and then forwards the code and message, and a failure forwards them
 * without changing the status.
 */
package unnamed;

import com.tapjoy.TJConnectListener;

public final class ConnectionListener extends TJConnectListener {
   public final AdRequestConfig callback;

   public ConnectionListener(AdRequestConfig callback) {
      super();
      this.callback = callback;
   }

   @Override
   public final void onConnectSuccess() {
      // The status is set first, so notifySuccess runs with the status already at 5.
      this.callback.setStatus(5);
      this.callback.notifySuccess();
   }

   @Override
   public final void onConnectFailure(int code, String message) {
      // Unlike success and warning, a failure leaves the status as it was.
      this.callback.notifyFailure(code, message);
   }

   @Override
   public final void onConnectWarning(int code, String message) {
      this.callback.setStatus(6);
      this.callback.notifyWarning(code, message);
   }
}
