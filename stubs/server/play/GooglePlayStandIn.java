// Stand-in for Google Play (the Play Store app and its billing service behind the real BillingClient of
// com.android.billingclient:billing), which this host lacks. Test-side only: the app's code never sees it.
package play;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.Collections;

/**
 * Google Play as it answers a signed-in account that has not paid: the product details of the app's three plans
 * with their prices, no purchases, and a purchase sheet that the user leaves without paying (USER_CANCELED), so
 * nothing is ever bought.
 */
public class GooglePlayStandIn extends BillingClient {
    /** id, billing period, price in micros, shown price of each plan */
    private static final String[][] PLANS = {{"week_vip", "P1W", "4990000", "$4.99"},
            {"month_vip", "P1M", "14990000", "$14.99"}, {"year_vip", "P1Y", "59990000", "$59.99"}};

    /** the app's purchase listener (set on the client the app builds), which hears how the purchase sheet ended */
    public PurchasesUpdatedListener app;

    protected static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // the product asked for: billing 8.0.0 reads its params only through these internal accessors
        String id = ((QueryProductDetailsParams.Product) params.zza().get(0)).zza();
        // Only the first product in the query is looked up, whereas the real client answers for
        // every product it is asked for.
        try {
            for (String[] plan : PLANS) {
                if (!plan[0].equals(id)) {
                    continue;
                }
                JSONObject phase = new JSONObject().put("priceAmountMicros", Long.parseLong(plan[2])).put("priceCurrencyCode", "USD")
                        .put("formattedPrice", plan[3]).put("billingPeriod", plan[1]).put("recurrenceMode", 1).put("billingCycleCount", 0);
                JSONObject offer = new JSONObject().put("basePlanId", id.replace("_vip", "")).put("offerIdToken", "offer-" + id)
                        .put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray().put(phase));
                String json = new JSONObject().put("productId", id).put("type", ProductType.SUBS).put("title", id)
                        .put("name", id).put("description", id).put("skuDetailsToken", "details-" + id)
                        .put("subscriptionOfferDetails", new JSONArray().put(offer)).toString();
                Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
                c.setAccessible(true);
                listener.onProductDetailsResponse(result(BillingResponseCode.OK),
                        QueryProductDetailsResult.create(Collections.singletonList(c.newInstance(json)), Collections.emptyList()));
                return;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK),
                QueryProductDetailsResult.create(Collections.emptyList(), Collections.emptyList()));
    }

    /** The purchase sheet opens; the user closes it without paying. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        new Handler(Looper.getMainLooper()).post(() -> app.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // The params are ignored and no purchases come back for any product type.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList());
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Calls back at once on the caller's thread with OK, whereas the real client binds to the
        // Play service and reports setup later, possibly with an error.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public boolean isReady() {
        // Always true, even before startConnection or after endConnection, whereas the real client
        // is ready only while connected.
        return true;
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported supported, whereas the real client can answer
        // FEATURE_NOT_SUPPORTED.
        return result(BillingResponseCode.OK);
    }

    /**
     * Does nothing, so this client stays connected, whereas the real one closes its connection and
     * cannot be reused.
     */
    @Override
    public void endConnection() {
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }
}
