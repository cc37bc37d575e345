/*
 * Connects the app's subscription purchases to Google Play Billing, behind the BaseBillingSdk
 * contract, and registers itself with BillingSdk from a static block. init opens one shared
 * BillingClient, and once it is connected, checkCustomerInfo drains locally persisted purchases
 * and then re-reads owned subscriptions. Price prefetch runs through pendingProductIds,
 * loadingProductIds and cachedProductDetails, one product query at a time, guarded by
 * isProcessingQueue. Purchases arrive in purchasesUpdatedListener, are written as JSON to
 * ShareUtils, and are then acknowledged one by one through pendingPurchasesQueue, with a parallel
 * server verification that only feeds tracking. The current price and drama fields are written
 * when a billing flow is built and read when the resulting purchase is saved, so their order
 * matters.
 */
package com.valderen.adutech.billing.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.base.BaseBillingSdk;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.base.BillingListener;
import com.valderen.adutech.billing.base.BillingShowActionListener;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.billing.model.PurchaseData;
import com.valderen.adutech.config.base.IAppBuildConfig;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenGoogleVerifyVo;
import com.valderen.adutech.config.http.setvice.DramaBillingService;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.iap.TrackIntiatePurchase;
import com.valderen.adutech.track.event.iap.TrackPurchaseSubscriptionResult;
import com.valderen.adutech.track.event.iap.TrackSystemSubscriptionResult;
import com.valderen.adutech.track.event.iap.enums.ProductType;
import com.valderen.adutech.track.event.iap.enums.SubscriptionType;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleBillingSdk extends BaseBillingSdk {
    private static final String TAG = "GoogleBillingSdk";

    /**
     * Set only in init; creating the client, building toasts and resolving strings all read it, so
     * any path reached before init fails on a null context.
     */
    private Context mContext;
    private BillingListener mBillingListener;
    
    /**
     * Cached VIP flag, refreshed from LoginHelper in updateVipStatus and read by isVip; it is not
     * persisted here.
     */
    private boolean isVip = false;
    private long expireTime = 0;

    /**
     * Created lazily by the first startConnection and reused afterwards; nothing in this class
     * sets it back to null, so a disconnected client is reconnected rather than rebuilt.
     */
    private BillingClient mBillingClient = null;
    /**
     * Receives purchase outcomes. It is replaced by each launch, so when two flows overlap,
     * results of the earlier one reach the later caller's listener.
     */
    private BillingActionListener mBillingActionListener;
    /**
     * Single shared receiver for prefetch results; each tryToGetCache call overwrites it, so
     * results for every queued product go to the most recent caller.
     */
    private BillingShowActionListener mBillingShowActionListener;
    /**
     * Mirrors the last connection outcome: true after a successful setup, false after a
     * disconnect, a failed setup or an exception in startConnection.
     */
    private boolean isServiceConnected = false;

    /**
     * Keyed by the ID the caller asked for, not the ID Play returns. Entries are added in
     * processProductDetails and never evicted, so a cached product is never queried again by the
     * prefetch queue.
     */
    private final Map<String, ProductDetails> cachedProductDetails = new HashMap<>();
    /**
     * FIFO of product IDs still waiting for a price lookup; only the head is taken, by
     * processNextPendingProduct, and a not-ready client puts it back at index 0.
     */
    private final List<String> pendingProductIds = new ArrayList<>();  //待获取价格的列表
    /**
     * True from the moment a queue item is taken until the queue is found empty, the item is
     * requeued for a reconnect, or notifyPendingRequestsFailed clears everything; several callers
     * check it so that only one lookup chain runs.
     */
    private boolean isProcessingQueue = false;  // 添加一个标志来跟踪是正在处理队列
    /**
     * Working copy of the persisted set for one drain pass; processPendingPurchases replaces it,
     * and items are removed from the head as they are handed to processPurchaseWithServer.
     */
    private List<PurchaseData> pendingPurchasesQueue = new ArrayList<>();  // 待处理的购买队列
    /**
     * Keeps a second drain pass from starting while acknowledgements from the first are still
     * outstanding; it is cleared only when the queue runs empty.
     */
    private boolean isProcessingPurchasesQueue = false;  // 是否正在处理购买队列

    /**
     * Set by startSubscription before any async work, so the purchase saved later in
     * savePendingPurchase carries the drama info of the most recent subscription request.
     */
    private String currentDramaTitle;
    private String currentDramaPay;

    /**
     * Price of the offer chosen for the latest billing flow. For example, 4_990_000 micros is
     * stored here, 4.99 goes into currentPrice and a code such as "USD" into currentPriceCode; the
     * values stay from the previous flow if no offer has a pricing phase.
     */
    private long currentMicros;
    private String currentPriceCode;
    private double currentPrice;

    /**
     * IDs whose query is in flight. They are added before the async call and removed first thing
     * in its callback, so a repeated tryToGetCache neither re-enqueues nor re-queries them.
     */
    private final Set<String> loadingProductIds = new HashSet<>();  // 正在加载价格的商品ID集合
    /**
     * One counter shared by the three retry paths (purchase-update disconnect, setup
     * SERVICE_UNAVAILABLE, service disconnected); a successful setup resets it to 0, so the limit
     * of 3 applies per run of failures, not per path.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 3;
    private int reconnectAttempts = 0;

    /**
     * Play calls this for every purchase update, including the outcome of each launchBillingFlow;
     * the retry, the tracking event and the result dispatch below all run on each call.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
            Log.e(TAG, String.format("收到谷歌回调 onPurchasesUpdated BillingResult{%s} \n List<Purchase>: %s", billingResult, purchases));
            
            // A disconnect schedules a reconnect after 1000 ms, at most 3 times in a row, but
            // execution falls through, so the same callback is still tracked and then reported as
            // PURCHASE_FAIL by the final else.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
                    reconnectAttempts++;
                    Log.w(TAG, "Attempting to reconnect... Attempt: " + reconnectAttempts);
                    // The no-argument Handler binds to the calling thread's Looper, so this
                    // callback must run on a thread that has one.
                    new Handler().postDelayed(() -> startConnection(() -> {
                        Log.e(TAG, "GoogleBillingSdk reConnect finish");
                        reconnectAttempts = 0;
                    }), 1000);
                } else {
                    Log.e(TAG, "Max reconnection attempts reached. Stopping further attempts.");
                }
            }

            // An initiate-purchase event is sent for every update, including cancels and errors;
            // the inner try blocks let a bad drama JSON or order data still produce the event with
            // what was filled in.
            try {
                TrackIntiatePurchase trackIntiatePurchase = new TrackIntiatePurchase();
                try {
                    trackIntiatePurchase.parseDramaInfoJson(currentDramaPay);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
                try {
                    if (purchases != null && !purchases.isEmpty()) {
                        // Only the first purchase and its first product describe the event; any
                        // further purchases in the list are still saved below but not tracked
                        // here.
                        Purchase purchase = purchases.get(0);
                        String productId = purchase.getProducts().get(0);
                        // Duration comes from substrings of the product ID, checked in order week,
                        // month, year: "vip_month_1" gives MONTHLY and 30, "week_year" gives
                        // WEEKLY and 7, and an ID with none of them keeps OTHER and -9999.
                        SubscriptionType subscriptionType = SubscriptionType.OTHER;
                        int duration = -9999;
                        if (productId != null) {
                            if (productId.contains("week")) {
                                subscriptionType = SubscriptionType.WEEKLY_SUBSCRIPTION;
                                duration = 7;
                            } else if (productId.contains("month")) {
                                subscriptionType = SubscriptionType.MONTHLY_SUBSCRIPTION;
                                duration = 30;
                            } else if (productId.contains("year")) {
                                subscriptionType = SubscriptionType.ANNUAL_SUBSCRIPTION;
                                duration = 365;
                            }

                            // Amounts and currency come from the price fields set when the flow
                            // was built, not from the purchase; a null order ID is sent as an
                            // empty string.
                            trackIntiatePurchase.setOrderInfo(purchase.getOrderId() != null ? purchase.getOrderId() : "",
                                    productId,
                                    currentPrice,
                                    currentPrice,
                                    currentPriceCode,
                                    currentPrice,
                                    currentPrice,
                                    currentPriceCode,
                                    "-9999",
                                    duration,
                                    ProductType.SUBSCRIBE,
                                    subscriptionType,
                                    0,
                                    0);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }

                TrackManager.getInstance().track(trackIntiatePurchase);
            } catch (Exception e) {
                Log.e(TAG,e.getMessage(),e);
            }


            // Each purchase is persisted before processing begins, so one interrupted here is
            // retried on the next drain. An OK code with a null list falls through to the final
            // else and is reported as PURCHASE_FAIL with code OK.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                for (Purchase purchase : purchases) {
                    // 存储待处理的购买
                    storePendingPurchase(GoogleBillingSdk.this, purchase);
                }
                // 触发处理待处理订阅
                triggerPendingPurchases(GoogleBillingSdk.this);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Cancellation is reported with no error info, separate from the generic failure
                // branch below.
                Log.e(TAG, "USER_CANCELED");
                if (mBillingActionListener != null) {
                    mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_FAIL_USER_CANCEL, null);
                }
            } else {
                // Every other code, including SERVICE_DISCONNECTED and ITEM_ALREADY_OWNED, is
                // reported with Play's response code and debug message.
                if (mBillingActionListener != null) {
                    mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_FAIL, new RuiInterface.ErrorInfo(billingResult.getResponseCode(), billingResult.getDebugMessage()));
                }
            }
        }
    };

    /**
     * These static helpers take the instance explicitly and reach its private state or methods;
     * the listener callbacks in this class use several of them instead of calling the private
     * methods directly.
     */
    public static boolean isProcessingQueue(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.isProcessingQueue;
    }

    public static int getReconnectAttempts(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.reconnectAttempts;
    }

    public static void setReconnectAttempts(GoogleBillingSdk googleBillingSdk, int reconnectAttempts) {
        googleBillingSdk.reconnectAttempts = reconnectAttempts;
    }

    /**
     * Returns the live queue, not a copy, so changes made by the caller affect the prefetch order.
     */
    public static List getPendingProductIds(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.pendingProductIds;
    }

    public static BillingActionListener getBillingActionListener(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.mBillingActionListener;
    }

    public static String getCurrentDramaPay(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.currentDramaPay;
    }

    public static double getCurrentPrice(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.currentPrice;
    }

    public static String getCurrentPriceCode(GoogleBillingSdk googleBillingSdk) {
        return googleBillingSdk.currentPriceCode;
    }

    public static void setServiceConnected(GoogleBillingSdk googleBillingSdk, boolean serviceConnected) {
        googleBillingSdk.isServiceConnected = serviceConnected;
    }

    public static void triggerServiceUnavailable(GoogleBillingSdk googleBillingSdk) {
        googleBillingSdk.handleServiceUnavailable();
    }

    public static void triggerNextPendingProduct(GoogleBillingSdk googleBillingSdk) {
        googleBillingSdk.processNextPendingProduct();
    }

    public static void storePendingPurchase(GoogleBillingSdk googleBillingSdk, Purchase purchase) {
        googleBillingSdk.savePendingPurchase(purchase);
    }

    public static void triggerPendingPurchases(GoogleBillingSdk googleBillingSdk) {
        googleBillingSdk.processPendingPurchases();
    }

    public static void startConnectionWith(GoogleBillingSdk googleBillingSdk, Runnable r) {
        googleBillingSdk.startConnection(r);
    }

    /**
     * Builds a query for exactly one product, always as a subscription (SUBS), used by the
     * prefetch path.
     */
    private QueryProductDetailsParams buildQueryProductDetailsParams(String productId) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        return QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
    }

    /**
     * Only a PURCHASED and already acknowledged purchase updates VIP state here; an unacknowledged
     * one is left for the pending-purchase queue to acknowledge, and PENDING or unspecified states
     * only log.
     */
    private void checkPurchaseStatus(Purchase purchase) {
        // 定义处理订阅状态的方法
        Log.i(TAG, "Checking purchase status: " + purchase.getPurchaseToken() +
                ", state: " + purchase.getPurchaseState() +
                ", auto-renewing: " + purchase.isAutoRenewing());

        // 验证购买状态
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED: {
                if (purchase.isAcknowledged()) {
                    Log.e(TAG, "Purchase is valid and acknowledged "+" PurchaseState:"+purchase.getPurchaseState()
                            +"  OriginalJson: "+purchase.getOriginalJson()+"  PurchaseToken: "+purchase.getPurchaseToken());
                    updateVipStatus(purchase);
                }
                break;
            }
            case Purchase.PurchaseState.PENDING: {
                Log.i(TAG, "Purchase is pending: " + purchase.getPurchaseToken());
                break;
            }
            case Purchase.PurchaseState.UNSPECIFIED_STATE: {
                Log.i(TAG, "Purchase state unspecified: " + purchase.getPurchaseToken());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 私有方法：创建BillingFlowParams
     */
    private BillingFlowParams createBillingFlowParams(ProductDetails productDetails, String obfuscatedAccountId) {

        // Besides building the flow params, this writes currentPriceCode, currentPrice and
        // currentMicros, which savePendingPurchase later copies into the stored purchase.
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder();

        // 对每个商品，设置 ProductDetails 和其对应的优惠详情
        productDetailsParamsBuilder.setProductDetails(productDetails);

        Log.e(TAG, "获取打折对象开始");
        String offerToken = null;
        // offerToken is overwritten for every offer visited and the loop stops at the first offer
        // with a non-empty pricing phase list, so the token used is that offer's, or the last
        // offer's if none has a phase.
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null) {
            for (ProductDetails.SubscriptionOfferDetails item : subscriptionOfferDetails) {
                Log.e(TAG, "获取打折对象 OfferId:" +
                        item.getOfferId() + " OfferTags:" +
                        item.getOfferTags() + "  OfferToken:" +
                        item.getOfferToken());
                offerToken = item.getOfferToken();
                List<ProductDetails.PricingPhase> pricingPhaseList =
                        item.getPricingPhases().getPricingPhaseList();
                if (!pricingPhaseList.isEmpty()) {
                    // 获取Google Play支持的ISO 4217货币代码
                    currentPriceCode = pricingPhaseList.get(0).getPriceCurrencyCode();

                    // 价格转换计算
                    currentPrice = pricingPhaseList.get(0).getPriceAmountMicros() / 1_000_000.0;

                    currentMicros = pricingPhaseList.get(0).getPriceAmountMicros();

                    break;
                }
            }
        }

        // Null only when the product returned no subscription offers; the params are then built
        // without an offer token.
        if (offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken);
        }

        Log.e(TAG, "组合支付用对象");
        // 构建 ProductDetailsParams 并添加到列表中
        BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);
        // 构建 BillingFlowParams
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(obfuscatedAccountId) // 可选：如果有帐户ID，可以作为混淆ID传递
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        return billingFlowParams;
    }

    /**
     * Used only on the purchase path when no cached details exist. A successful result is launched
     * at once and is not added to cachedProductDetails, so the next purchase of the same product
     * queries again.
     */
    private void executeProductDetailsQuery(Activity activity, String productId, String obfuscatedAccountId) {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // A non-OK query is reported as PURCHASE_FAIL through handleProductDetailsError; an OK
        // result can still carry unfetched products, which processProductDetailsSuccess reports
        // separately.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsResult) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processProductDetailsSuccess(productDetailsResult, activity, obfuscatedAccountId);
            } else {
                // 处理订阅商品详情查询失败
                handleProductDetailsError(billingResult, productId);
            }
        });
    }

    /**
     * The whole pending set lives as one JSON array under one ShareUtils key; a missing key parses
     * as "[]", an empty set, and a parse error also yields an empty set, so a corrupt entry is
     * dropped rather than retried.
     */
    private Set<PurchaseData> getPendingPurchases() {
        String json = ShareUtils.getInstance().getString("Pending_Purchases_Data_Keys", "[]");
        Gson gson = new Gson();
        // TypeToken keeps the HashSet<PurchaseData> element type for Gson; de-duplication in the
        // set then depends on PurchaseData's equality.
        Type type = new TypeToken<HashSet<PurchaseData>>() {
        }.getType();
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * This handler and the three after it share one shape: log, show a localized toast and report
     * PURCHASE_CANCEL with the Play code and the same text; they are chosen by
     * handleUnfetchedProduct from the product's status code.
     */
    private void handleBillingUnavailable(String productId) {
        Log.e(TAG, "Billing unavailable for product: " + productId);
        // ToastUtil and getString both need mContext, so these handlers rely on init having run.
        ToastUtil.show(mContext.getString(R.string.billing_google_billing_unavailable));
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_CANCEL,
                    new RuiInterface.ErrorInfo(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                            mContext.getString(R.string.billing_google_billing_unavailable))
            );
        }
    }

    private void handleDeveloperError(String productId) {
        Log.e(TAG, "Developer error for product: " + productId);
        ToastUtil.show(mContext.getString(R.string.billing_google_develope_error));
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_CANCEL,
                    new RuiInterface.ErrorInfo(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                            mContext.getString(R.string.billing_google_develope_error))
            );
        }
    }

    private void handleItemAlreadyOwned(String productId) {
        Log.e(TAG, "Product already owned: " + productId);
        ToastUtil.show(mContext.getString(R.string.billing_google_allready_buy));
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_CANCEL,
                    new RuiInterface.ErrorInfo(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                            mContext.getString(R.string.billing_google_allready_buy))
            );
        }
    }

    private void handleItemUnavailable(String productId) {
        Log.e(TAG, "Product unavailable: " + productId);
        ToastUtil.show(mContext.getString(R.string.billing_google_unavailable));
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_CANCEL,
                    new RuiInterface.ErrorInfo(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            mContext.getString(R.string.billing_google_unavailable))
            );
        }
    }

    /**
     * 私有方法：处理商品详情查询错误
     */
    private void handleProductDetailsError(BillingResult billingResult, String productId) {
        // Unlike the unfetched-product handlers, this path reports PURCHASE_FAIL and shows no
        // toast; three known codes map to fixed English text and any other code, for example 6,
        // becomes "Failed to retrieve product details. Error code: 6".
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        
        Log.e(TAG, "Failed to get product details for " + productId + 
              ". Response code: " + responseCode + ", Debug message: " + debugMessage);

        String errorMsg = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorMsg = "Product not available for purchase.";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorMsg = "Billing unavailable. Please check if Google Play Store is installed and up to date.";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorMsg = "Developer error. Please check product ID and configuration.";
                break;
            default:
                errorMsg = "Failed to retrieve product details. Error code: " + responseCode;
                break;
        }

        Log.e(TAG," errorMsg :" + errorMsg);
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_FAIL,
                    new RuiInterface.ErrorInfo(responseCode, errorMsg)
            );
        }
    }

    /**
     * Linear backoff on a shared counter: attempt 1 waits 2000 ms, attempt 2 waits 4000 ms,
     * attempt 3 waits 6000 ms; a fourth failure gives up and empties the prefetch queue.
     */
    private void handleServiceUnavailable() {

        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;
            Log.w(TAG, "Service unavailable, attempt " + reconnectAttempts + " of " + MAX_RECONNECT_ATTEMPTS);

            new Handler().postDelayed(() -> startConnection(() -> {
                // The queue is resumed only if nothing else restarted it first; startConnection's
                // own check after the runnable uses the same guard, so one chain runs.
                if (!isProcessingQueue && !pendingProductIds.isEmpty()) {
                    processNextPendingProduct();
                }
            }), reconnectAttempts * 2000); // 增加重连等待时间
        } else {
            Log.e(TAG, "Max reconnection attempts reached for service unavailable");
            // Reached once the counter is already at 3; pending lookups are dropped without
            // notifying the show listener.
            notifyPendingRequestsFailed();
        }
    }

    /**
     * Null entries are skipped; each non-null one produces its own toast and callback, so several
     * unfetched products give several PURCHASE_CANCEL calls.
     */
    private void handleUnfetchedProduct(UnfetchedProduct unfetchedProduct) {
        if (unfetchedProduct != null) {
            Log.e(TAG, "onProductDetailsResponse unfetchedProduct:" + unfetchedProduct.toString());
            int status = unfetchedProduct.getStatusCode();
            String productId = unfetchedProduct.getProductId();

            // 根据不同的状态处理未获取到的商品
            switch (status) {
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    handleItemUnavailable(productId);
                    break;

                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    handleDeveloperError(productId);
                    break;

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    handleItemAlreadyOwned(productId);
                    break;

                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    handleBillingUnavailable(productId);
                    break;

                default:
                    handleUnknownStatus(status, productId);
                    break;
            }
        }
    }

    /**
     * Catches any status not handled above and reports it as PURCHASE_CANCEL with a message naming
     * the product and status, without a toast.
     */
    private void handleUnknownStatus(int status, String productId) {
        Log.e(TAG, "Unknown status for unfetched product: " + productId + ", status: " + status);
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_CANCEL,
                    new RuiInterface.ErrorInfo(status, "Unknown status for unfetched product: " + productId + ", status: " + status)
            );
        }
    }

    /**
     * Returns true when there is no client or when the SUBSCRIPTIONS feature check does not answer
     * OK; both launch methods treat true as "not supported" and stop, and both make sure the
     * client is ready before calling this.
     */
    private boolean isBillingSupported() {
        if (mBillingClient == null) {
            return true;
        }

        return mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .getResponseCode() != BillingClient.BillingResponseCode.OK;
    }

    /**
     * 检查设备是否安装了Google Play服务
     */
    private boolean isGooglePlayServicesAvailable(Context context) {
        // Both the Play Store and Play services packages must be installed and enabled; either
        // missing throws NameNotFoundException, which yields false.
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo("com.android.vending", 0).enabled &&
                    pm.getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查用户是否已登录Google账号
     */
    private boolean isGoogleSignedIn() {
        // The result depends only on these packages being enabled and the client existing and
        // being ready; no account is inspected, so "not signed in" in startSubscription really
        // means this readiness check failed.
        if (!isGooglePlayServicesAvailable(mContext)) {
            Log.e(TAG, "Google Play Services not available");
            return false;
        }

        try {
            if (mBillingClient == null ||
                    !mBillingClient.isReady()) {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking Google account sign-in status: " + e.getMessage());
            return false;
        }
        // Repeats the readiness test after the guarded block; the value matches the checks above
        // unless the client's state changed in between.
        return mBillingClient != null ? (mBillingClient.isReady() ? true : false) : false;
    }

    /**
     * Runs the prefetch queue as a chain: each call takes the head, starts one async query, and
     * the query's callback calls this again, so lookups never overlap; an empty queue ends the
     * chain and clears isProcessingQueue.
     */
    private void processNextPendingProduct() {
        if (pendingProductIds.isEmpty()) {
            isProcessingQueue = false;
            return;
        }

        isProcessingQueue = true;
        // The head is removed before any checks, so skipped or failed IDs do not come back unless
        // something puts them back.
        String productId = pendingProductIds.remove(0);

        // 检查是否已经在加载中或已缓存
        if (loadingProductIds.contains(productId) || cachedProductDetails.containsKey(productId)) {
            // 如果已经在加载或已缓存，跳过这个商品
            processNextPendingProduct();
            return;
        }

        // 添加到正在加载集合
        Log.i(TAG, "tryToGetCache Processing product from queue: " + productId);
        loadingProductIds.add(productId);

        // 确保BillingClient已连接
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.e(TAG, "tryToGetCache Billing client is not ready for caching, trying to reconnect");
            // 如果客户端未准备好，将产品ID重新添加到队列头部
            loadingProductIds.remove(productId);
            pendingProductIds.add(0, productId);
            isProcessingQueue = false;
            startConnection(() -> {
                if (!isProcessingQueue && !pendingProductIds.isEmpty()) {
                    processNextPendingProduct();
                }
            });
            return;
        }

        // 构建查询参数
        QueryProductDetailsParams queryProductDetailsParams = buildQueryProductDetailsParams(productId);

        // 查询商品详情以获取会员卡信息
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsResult) -> {
                    // 从加载中集合移除
                    loadingProductIds.remove(productId);
                    
                    Log.e(TAG, "tryToGetCache queryProductDetailsAsync cachedProductDetails billingResult code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        Log.e(TAG, "tryToGetCache queryProductDetailsAsync cachedProductDetails productDetailsList.size:" + productDetailsList.size());
                        // 处理返回的商品详情
                        BillingShowData billingShowData = processProductDetails(productId, productDetailsList);
                        Log.i(TAG, "tryToGetCache Cached product details for: " + productId+"  mBillingShowActionListener:"+(mBillingShowActionListener !=null));

                        // 通知监听器
                        if (mBillingShowActionListener != null) {
                            mBillingShowActionListener.onBillingShowAction(BillingShowActionListener.BillingAction.PURCHASE_SUCCESS, billingShowData, null);
                        }
                    } else {
                        Log.e(TAG, "tryToGetCache Failed to cache product details for: " + productId + ", response code: " + billingResult.getResponseCode());
                        if (mBillingShowActionListener != null) {
                            // Failures go to the same show listener with Play's code and message;
                            // the chain then moves on to the next ID, so one failing product does
                            // not block the queue.
                            mBillingShowActionListener.onBillingShowAction(BillingShowActionListener.BillingAction.PURCHASE_FAIL, null, new RuiInterface.ErrorInfo(billingResult.getResponseCode(), billingResult.getDebugMessage()));
                        }
                    }
                    
                    // 重要：无论成功还是失败都要处理下一个队列项
                    processNextPendingProduct();
                }
        );
    }

    /**
     * One step of the serial drain: it pops the head and hands it to processPurchaseWithServer,
     * whose acknowledgement callback calls back here, so each acknowledgement finishes before the
     * next starts.
     */
    private void processNextPurchaseInQueue() {
        if (pendingPurchasesQueue.isEmpty()) {
            Log.i(TAG, "Finished processing all pending purchases");
            isProcessingPurchasesQueue = false;
            // Once the queue is empty the user info is synced and the guard is released;
            // onPurchaseAcknowledged also syncs, so one purchase leads to two syncs.
            syncUserInfo(); // 所有待处理订阅都处理完成后，同步用户信息
            return;
        }

        PurchaseData purchaseData = pendingPurchasesQueue.remove(0);
        Log.i(TAG, "Processing purchase: " + purchaseData.getPurchaseToken() +
                ", remaining in queue: " + pendingPurchasesQueue.size());
        Log.i(TAG, "Processing DramaPay: " + purchaseData.getDramaPay());

        // 处理订阅
        processPurchaseWithServer(purchaseData);
    }

    /**
     * Entry point of the drain; it is called after new purchases arrive and from
     * checkCustomerInfo, and the guard makes a second call during a run return immediately.
     */
    private void processPendingPurchases() {
        // 如果已经在处理队列，避免重复处理
        if (isProcessingPurchasesQueue) {
            Log.i(TAG, "Already processing pending purchases queue, skipping");
            return;
        }

        // 获取所有待处理订阅
        Set<PurchaseData> pendingPurchases = getPendingPurchases();
        // An empty store still calls syncUserInfo, so every call that is not skipped by the guard
        // ends in a sync.
        if (pendingPurchases.isEmpty()) {
            Log.i(TAG, "No pending purchases, syncing user info directly");
            syncUserInfo();
            return;
        }

        // 将待处理订阅加入队列
        pendingPurchasesQueue = new ArrayList<>(pendingPurchases);
        isProcessingPurchasesQueue = true;

        Log.i(TAG, "Starting to process " + pendingPurchasesQueue.size() + " pending purchases serially");

        // 开始处理第一个订阅
        processNextPurchaseInQueue();
    }

    /**
     * Caches the first returned product under the requested ID and copies its name, ID and first
     * offer's first pricing phase into the display data; it returns null for an empty list, and
     * the price fields stay unset when there are no offers or phases.
     */
    private BillingShowData processProductDetails(String productId, List<ProductDetails> productDetailsList) {
        BillingShowData billingShowData = null;
        if (!productDetailsList.isEmpty()) {
            billingShowData = new BillingShowData();
            // 通常我们只关心第一个结果
            ProductDetails productDetails = productDetailsList.get(0);
            // Caching happens before the offers are inspected, so a product without subscription
            // offers is still cached and will not be prefetched again.
            cachedProductDetails.put(productId, productDetails);
           // 获取各类信息

            billingShowData.setName(productDetails.getName());
            billingShowData.setProductId(productDetails.getProductId());

            Log.e(TAG, "tryToGetCache cachedProductDetails productDetails:\n" +
                    "getName:" + productDetails.getName() +
                    "\ngetTitle:" + productDetails.getTitle() +
                    "\ngetDescription:" + productDetails.getDescription() +
                    "\ngetProductId:" + productDetails.getProductId() +
                    "\ngetProductType:" + productDetails.getProductType() +
                    "\ngetSubscriptionOfferDetails:" + (productDetails.getSubscriptionOfferDetails() != null) +
                    "\ngetSubscriptionOfferDetails.isEmpty:" + (productDetails.getSubscriptionOfferDetails() != null ? productDetails.getSubscriptionOfferDetails().isEmpty() : " getSubscriptionOfferDetails is null") +
                    "\ngetOneTimePurchaseOfferDetailsList:" + (productDetails.getOneTimePurchaseOfferDetailsList() != null) +
                    "\ngetOneTimePurchaseOfferDetailsList.isEmpty" + (productDetails.getOneTimePurchaseOfferDetailsList() != null ? productDetails.getOneTimePurchaseOfferDetailsList().isEmpty() : " getOneTimePurchaseOfferDetailsList is null"));


            // 检查订阅信息
            if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
                Log.e(TAG, "tryToGetCache subscriptionOfferDetails: " +
                        "getOfferId:" + subscriptionOfferDetails.getOfferId() + "\n" +
                        "getOfferToken:" + subscriptionOfferDetails.getOfferToken() + "\n"
                );
                if (!subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
                    // Only the first offer's first phase is shown; when that offer has a free or
                    // intro phase first, the displayed price is that phase's.
                    ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);
                    Log.e(TAG, "tryToGetCache pricingPhase: " +
                            "getPriceCurrencyCode:" + pricingPhase.getPriceCurrencyCode() + "\n" +
                            "getPriceAmountMicros:" + pricingPhase.getPriceAmountMicros() + "\n" +
                            "getFormattedPrice:" + pricingPhase.getFormattedPrice() + "\n" +
                            "getBillingPeriod:" + pricingPhase.getBillingPeriod() + "\n" +
                            "getBillingCycleCount:" + pricingPhase.getBillingCycleCount() + "\n" +
                            "getRecurrenceMode:" + pricingPhase.getRecurrenceMode() + "\n"
                    );

                    billingShowData.setPriceCurrencyCode(pricingPhase.getPriceCurrencyCode());
                    billingShowData.setPriceAmountMicros(pricingPhase.getPriceAmountMicros());
                    billingShowData.setFormattedPrice(pricingPhase.getFormattedPrice());

                }
            }


        }
        return billingShowData;
    }

    /**
     * Launches the billing flow for the first non-null product only, then reports every unfetched
     * product; a response with both kinds produces a PURCHASE_PROGRESS call and PURCHASE_CANCEL
     * calls.
     */
    private void processProductDetailsSuccess(QueryProductDetailsResult productDetailsResult, Activity activity, String obfuscatedAccountId) {
        // 处理成功情况
        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails != null) {
                Log.e(TAG, "onProductDetailsResponse productDetails:" + productDetails.toString());

                BillingFlowParams billingFlowParams = createBillingFlowParams(productDetails, obfuscatedAccountId);

                Log.e(TAG, "进行支付");
                // The launch result is only logged; PURCHASE_PROGRESS follows whatever code it
                // carries, and the final outcome arrives later in purchasesUpdatedListener.
                BillingResult billingFlowResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
                Log.e(TAG, "onProductDetailsResponse billingFlowResult:" + billingFlowResult.toString());

                // 通知流程已启动
                if (mBillingActionListener != null) {
                    mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_PROGRESS, null);
                }
                break;
            }
        }

        // 处理未获取到的商品
        List<UnfetchedProduct> unfetchedProductList = productDetailsResult.getUnfetchedProductList();
        for (UnfetchedProduct unfetchedProduct : unfetchedProductList) {
            handleUnfetchedProduct(unfetchedProduct);
        }
    }

    /**
     * Runs two independent tasks for one stored purchase: the Play acknowledgement, which drives
     * the queue, the local removal and the success callbacks, and the server verification, which
     * only reports to tracking.
     */
    private void processPurchaseWithServer(PurchaseData purchaseData) {
        // Same substring classification as in purchasesUpdatedListener: "week", then "month", then
        // "year", with OTHER and -9999 when none matches or the product ID is null.
        SubscriptionType subscriptionType = SubscriptionType.OTHER;
        int duration = -9999;
        if (purchaseData.getProductId() != null) {
            if (purchaseData.getProductId().contains("week")) {
                subscriptionType = SubscriptionType.WEEKLY_SUBSCRIPTION;
                duration = 7;
            } else if (purchaseData.getProductId().contains("month")) {
                subscriptionType = SubscriptionType.MONTHLY_SUBSCRIPTION;
                duration = 30;
            } else if (purchaseData.getProductId().contains("year")) {
                subscriptionType = SubscriptionType.ANNUAL_SUBSCRIPTION;
                duration = 365;
            }
        }

        // If building the params or calling acknowledgePurchase throws, the exception is logged
        // and this path does not call processNextPurchaseInQueue; the server verification below
        // still runs.
        try {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseData.getPurchaseToken())
                            .build();
            TrackPurchaseSubscriptionResult trackPurchaseSubscriptionResult = new TrackPurchaseSubscriptionResult();
            try {
                trackPurchaseSubscriptionResult.parseDramaInfoJson(purchaseData.getDramaPay());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            trackPurchaseSubscriptionResult.setOrderInfo(purchaseData.getOrderId(),
                    purchaseData.getProductId(),
                    purchaseData.getAmount(),
                    purchaseData.getAmount(),
                    purchaseData.getCurrency(),
                    purchaseData.getAmount(),
                    purchaseData.getAmount(),
                    purchaseData.getCurrency(),
                    "-9999",
                    duration,
                    ProductType.SUBSCRIBE,
                    subscriptionType,
                    0,
                    0);


            // On OK the stored record is removed and listeners are told of success before the next
            // item; on any other code the record stays in the store, so the next drain pass
            // retries it.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                Log.e(TAG, "onAcknowledgePurchaseResponse billingFlowResult code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 确认成功后移除存储的购买记录
                    trackPurchaseSubscriptionResult.setResult(Result.SUCCESS, String.valueOf(0));
                    TrackManager.getInstance().track(trackPurchaseSubscriptionResult);
                    // This removes the token from persistent storage only; the in-memory queue has
                    // already dropped the item.
                    onPurchaseAcknowledged(purchaseData);
                    // 处理下一个
                    processNextPurchaseInQueue();
                } else {
                    trackPurchaseSubscriptionResult.setResult(Result.FAILURE, String.valueOf(billingResult.getResponseCode()));
                    TrackManager.getInstance().track(trackPurchaseSubscriptionResult);

                    try {
                        Log.e(TAG, "onAcknowledgePurchaseResponse billingFlowResult code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                        if (mBillingActionListener != null) {
                            // The nested try lets a throwing listener be replaced by a second
                            // PURCHASE_FAIL call with -9999 and "unknown", and the queue still
                            // advances on the line after it.
                            mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_FAIL, new RuiInterface.ErrorInfo(billingResult.getResponseCode(), billingResult.getDebugMessage()));
                        }

                    } catch (Exception e) {
                        if (mBillingActionListener != null) {
                            mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_FAIL, new RuiInterface.ErrorInfo(-9999, "unknown"));
                        }
                    }
                    processNextPurchaseInQueue();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // This event is built and sent whether or not the acknowledgement succeeds, since
        // verification starts right away and does not wait for the Play callback.
        TrackSystemSubscriptionResult trackSystemSubscriptionResult = new TrackSystemSubscriptionResult();
        try {
            trackSystemSubscriptionResult.parseDramaInfoJson(purchaseData.getDramaPay());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        trackSystemSubscriptionResult.setOrderInfo(purchaseData.getOrderId(),
                purchaseData.getProductId(),
                purchaseData.getAmount(),
                purchaseData.getAmount(),
                purchaseData.getCurrency(),
                purchaseData.getAmount(),
                purchaseData.getAmount(),
                purchaseData.getCurrency(),
                "-9999",
                duration,
                ProductType.SUBSCRIBE,
                subscriptionType,
                0,
                0);

        // Sends the product ID, purchase token and drama title to the backend; neither outcome
        // touches the stored purchases or the queue.
        new DramaBillingService().postGoogleVerify(purchaseData.getProductId(), purchaseData.getPurchaseToken(), purchaseData.getDramaTitle(), new HttpCallback<ValdeRenGoogleVerifyVo>() {
            @Override
            public void success(ValdeRenGoogleVerifyVo valdeRenGoogleVerifyVo, boolean isRepeat) {
                Log.e(TAG, "postGoogleVerify success " + (valdeRenGoogleVerifyVo != null ? valdeRenGoogleVerifyVo.toString() : ""));
                trackSystemSubscriptionResult.setResult(Result.SUCCESS, String.valueOf(0));
                TrackManager.getInstance().track(trackSystemSubscriptionResult);
            }

            @Override
            public void error(Throwable throwable) {
                // A null throwable is only logged, so no failure event is tracked in that case.
                if (throwable != null) {
                    Log.e(TAG, "postGoogleVerify Failed to acknowledge purchase: " + purchaseData.getPurchaseToken(), throwable);
                    trackSystemSubscriptionResult.setResult(Result.FAILURE, String.valueOf(throwable.getMessage()));
                    TrackManager.getInstance().track(trackSystemSubscriptionResult);
                } else {
                    Log.e(TAG, "postGoogleVerify Failed to acknowledge purchase: " + purchaseData.getPurchaseToken());
                }

            }
        });


    }

    /**
     * A missing or not-ready client triggers a reconnect with this method as the callback; if
     * setup fails, the callback never runs and the query is dropped.
     */
    private void queryPurchases() {
        if (mBillingClient == null) {
            Log.e(TAG, "Cannot query purchases, billing client is null, trying to reconnect");
            startConnection(this::queryPurchases);
            return;
        }

        if (!mBillingClient.isReady()) {
            Log.e(TAG, "Cannot query purchases, billing client not ready, trying to reconnect");
            startConnection(this::queryPurchases);
            return;
        }

        // Only subscriptions are queried, and each returned purchase goes through
        // checkPurchaseStatus, which updates VIP state only for acknowledged purchases.
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Query purchases successful, found " + purchases.size() + " subscriptions");
                        // 分析订阅列表
                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                Log.e(TAG, "purchase:" + purchase.toString());
                                checkPurchaseStatus(purchase);
                            }
                        }
                    } else {
                        Log.e(TAG, "Query purchases failed, response code: " + billingResult.getResponseCode());
                    }
                }
        );
    }

    /**
     * Read-modify-write of the whole stored set: every entry with the given token is removed and
     * the rest is written back.
     */
    private void removeProcessedPurchase(String purchaseToken) {
        Set<PurchaseData> pendingPurchases = getPendingPurchases();
        pendingPurchases.removeIf(purchaseData ->
                purchaseData.getPurchaseToken().equals(purchaseToken));
        savePendingPurchases(pendingPurchases);
    }

    /**
     * The stored record combines the purchase's own order, token, quantity, JSON and signature
     * with this instance's current price and drama fields, which describe the most recent flow
     * launch, not necessarily this purchase.
     */
    private void savePendingPurchase(Purchase purchase) {
        Set<PurchaseData> pendingPurchases = getPendingPurchases();
        // A purchase with no product IDs is ignored and never stored.
        if (!purchase.getProducts().isEmpty()) {
            String productId = purchase.getProducts().get(0);
            PurchaseData purchaseData = new PurchaseData(purchase.getOrderId(), productId, purchase.getPurchaseToken(),
                    currentPriceCode, currentPrice, currentDramaTitle, currentDramaPay, currentMicros,
                    purchase.getQuantity(), purchase.getOriginalJson(), purchase.getSignature());

            Log.e(TAG, "========================savePendingPurchase purchaseData:" + purchaseData.toString());

            // Adding and writing only when the record is new keeps repeated Play callbacks for the
            // same purchase from rewriting the store.
            if (!pendingPurchases.contains(purchaseData)) {
                pendingPurchases.add(purchaseData);
                savePendingPurchases(pendingPurchases);
            }
        }
    }

    /**
     * The complete set is serialized and replaces the previous value under the same key, so
     * callers always pass the full set.
     */
    private void savePendingPurchases(Set<PurchaseData> pendingPurchases) {
        Gson gson = new Gson();
        String json = gson.toJson(pendingPurchases);
        Log.i(TAG, "savePendingPurchases  json:" + json);
        ShareUtils.getInstance().setString("Pending_Purchases_Data_Keys", json);
    }

    /**
     * 启动 Google Play 的连接，并在连接成功后执行指定操作
     *
     * @param runnable 连接成功后执行的操作（通过 Runnable 传递）
     */
    private void startConnection(Runnable runnable) {
        // Three outcomes: a ready client runs the callback and resumes the prefetch queue at once;
        // otherwise the client is created if needed and connected, and the callback runs only
        // after a successful setup; any exception is logged and marks the service disconnected.
        try {
            // 检查连接是否已经就绪
            if (mBillingClient != null && mBillingClient.isReady()) {
                Log.i(TAG, "Billing client already ready");
                if (runnable != null) {
                    runnable.run();
                }

                // 如果有待处理的产品且没有正在处理队列，则启动处理
                if (!pendingProductIds.isEmpty() && !isProcessingQueue) {
                    processNextPendingProduct();
                }
                return;
            }

            // 如果 BillingClient 尚未初始化，则创建新实例
            if (mBillingClient == null) {
                Log.i(TAG, "Creating new BillingClient");
                // The purchase listener is attached here, once, so every later flow on this client
                // reports to purchasesUpdatedListener; pending purchases are enabled for one-time
                // products.
                mBillingClient = BillingClient.newBuilder(mContext)
                        .setListener(purchasesUpdatedListener) // 设置购买更新监听
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts() // 启用一次性产品
                                .build())
                        .build();
            }

            // 如果客户端未准备好，则开始连接
            if (!mBillingClient.isReady()) {
                Log.i(TAG, "Starting billing service connection");
                mBillingClient.startConnection(new BillingClientStateListener() {
                    /**
                     * 当连接断开时调用
                     */
                    @Override
                    public void onBillingServiceDisconnected() {
                        // The flag is cleared here and again inside handleServiceDisconnection,
                        // which schedules the reconnect.
                        isServiceConnected = false;
                        Log.e(TAG, "Billing service disconnected");

                        handleServiceDisconnection();
                    }

                    /**
                     * 当设置连接结果时调用
                     *
                     * @param billingResult 表示连接设置结果
                     */
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 设置连接状态为已连接
                            isServiceConnected = true;
                            // A successful setup clears the shared retry counter, so a later
                            // failure starts again at attempt 1.
                            reconnectAttempts = 0;  // 重置重连计数
                            
                            Log.i(TAG, "Billing service setup finished successfully");

                            // 执行传入的回调
                            if (runnable != null) {
                                runnable.run();
                            }

                            // 检查是否有待处理的请求，如果有则处理
                            Log.i(TAG, "Billing service setup successfully !pendingProductIds.isEmpty:"+!pendingProductIds.isEmpty() +" !isProcessingQueue:"+!isProcessingQueue);
                            // The callback may already have restarted the queue, so it is resumed
                            // here only if no chain is running.
                            if (!pendingProductIds.isEmpty() && !isProcessingQueue) {
                                triggerNextPendingProduct(GoogleBillingSdk.this);
                            }
                        } else {
                            // 连接失败
                            isServiceConnected = false;
                            Log.e(TAG, "Billing service setup failed with response code: " +
                                    billingResult.getResponseCode());

                            // 处理服务不可用的情况
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                triggerServiceUnavailable(GoogleBillingSdk.this);
                            }
                        }
                    }
                });
            } else if (mBillingClient.isReady()) {
                // 如果已经连接，则直接执行下一个操作
                if (runnable != null) {
                    // The client is already known not to be ready when this point is reached,
                    // since a ready client returns early above.
                    runnable.run();
                }

                // 如果有待处理的产品且没有正在处理队列，则启动处理
                if (!pendingProductIds.isEmpty() && !isProcessingQueue) {
                    processNextPendingProduct();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            isServiceConnected = false;
        }
    }

    /**
     * Forwards to BillingListener.syncUserInfo; without a listener this only logs.
     */
    private void syncUserInfo() {
        Log.i(TAG, "Syncing user information");
        if (mBillingListener != null) {
            Log.i(TAG, "Notifying billing listener of successful purchase");
            mBillingListener.syncUserInfo();
        }
    }

    /**
     * The purchase time is stored as expireTime and passed to LoginHelper once per product; isVip
     * is then re-read from LoginHelper and forwarded through sendVip, so with several products the
     * last iteration's values remain.
     */
    private void updateVipStatus(Purchase purchase) {
        if (purchase != null) {
            expireTime = purchase.getPurchaseTime();  //购买时间就是到期时间
            for (String productId : purchase.getProducts()) {
                Log.e(TAG, "productId:" + productId);
                LoginHelper.setVipExpiryDate(expireTime, productId);
                setVip(LoginHelper.isVip());
                sendVip(isVip, expireTime, productId);
            }
            // Used only for the log line; it formats in the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.i(TAG, "expireTime:" + sdf.format(expireTime) + "  NowTime:" + sdf.format(System.currentTimeMillis()));
        }
    }
    
    @Override
    public boolean isVip() {
        return isVip;
    }
    
    @Override
    public void setVip(boolean isVip){
        Log.e(TAG, "setVip:"+isVip);
        this.isVip = isVip;
    }


    /**
     * Stores the context and listener, then connects; when the Play packages are not enabled it
     * returns without creating a client, so later calls fail the readiness checks.
     */
    @Override
    public void init(Context context, IAppBuildConfig config, BillingListener billingListener) {
        Log.i(TAG, "init GoogleBillingSdk");
        this.mContext = context;
        this.mBillingListener = billingListener;

        // 检查Google Play Services是否可用
        if (!isGooglePlayServicesAvailable(mContext)) {
            Log.w(TAG, "Google Play Services not available. Skipping billing initialization.");
            return;
        }

        try {
            startConnection(() -> {
                Log.e(TAG, "GoogleBillingSdk init finish");
                // Runs only after a successful setup, so both the pending drain and the
                // subscription query start with a ready client.
                checkCustomerInfo(false);
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Stored purchases are handled before owned subscriptions are queried; the fromBilling flag is
     * only logged.
     */
    @Override
    public void checkCustomerInfo(boolean fromBilling) {
        Log.e(TAG, "checkCustomerInfo called, isBilling: " + fromBilling);
        
        // 首先处理待处理的购买
        processPendingPurchases();
        
        // 然后查询当前订阅
        queryPurchases();
    }

    /**
     * The readiness check comes before the cache lookup, so even a cached product needs a ready
     * client. The drama fields are set before any branch, so a purchase saved later carries them;
     * a retry after reconnecting re-enters this method with the same arguments.
     */
    @Override
    public void startSubscription(Activity activity, String productId, String currentDramaTitle, String currentDramaPay, String obfuscatedAccountId, BillingActionListener billingActionListener) {
        // This early failure goes to the listener passed in, not to mBillingActionListener, which
        // stays as it was.
        if (!isGoogleSignedIn()) {
            Log.e(TAG, "Google account not signed in, cannot proceed with subscription");
            if (billingActionListener != null) {
                billingActionListener.onBillingAction(
                        BillingActionListener.BillingAction.PURCHASE_FAIL,
                        new RuiInterface.ErrorInfo(-9999, "Google account not signed in")
                );
            }
            return;
        }

        // 优先使用缓存的产品详情发起购买
        ProductDetails cachedProduct = cachedProductDetails.get(productId);
        this.currentDramaPay = currentDramaPay;
        this.currentDramaTitle = currentDramaTitle;
        Log.e(TAG, "currentDramaPay:" + this.currentDramaPay);
        if (cachedProduct != null) {
            Log.i(TAG, "Using cached product details for subscription: " + productId);
            launchFlowWithCached(activity, productId, cachedProduct, obfuscatedAccountId, billingActionListener);
            return;
        }

        // 确保BillingClient已连接
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.e(TAG, "Billing client is not ready, trying to reconnect");
            startConnection(() -> startSubscription(activity, productId, currentDramaTitle, currentDramaPay, obfuscatedAccountId, billingActionListener));
            return;
        }

        // 启动订阅流程
        launchSubscriptionFlow(activity, productId, obfuscatedAccountId, billingActionListener);
    }

    /**
     * Enqueues the ID only if it is not queued, cached or loading, then starts the chain if idle;
     * an already cached product gets no callback, because nothing is enqueued and the empty queue
     * only resets the flag.
     */
    @Override
    public void tryToGetCache(Context context, String productId, BillingShowActionListener billingShowActionListener) {
        // The base class sees the request before this class updates its shared listener and queue.
        super.tryToGetCache(context, productId, billingShowActionListener);
        this.mBillingShowActionListener = billingShowActionListener;
        Log.e(TAG, "tryToGetCache: !pendingProductIds:" + !pendingProductIds.contains(productId)
                + " !cachedProductDetails:" + !cachedProductDetails.containsKey(productId)
                + " !loadingProductIds:" + !loadingProductIds.contains(productId));

        // 未排队、未缓存、未加载中时加入待获取价格的队列
        if (!pendingProductIds.contains(productId) && !cachedProductDetails.containsKey(productId) && !loadingProductIds.contains(productId)) {
            pendingProductIds.add(productId);
            Log.i(TAG, "Added to pending queue: " + productId);
        }

        Log.e(TAG, "tryToGetCache: !isProcessingQueue:" + !isProcessingQueue);
        if (!isProcessingQueue) {
            processNextPendingProduct();
        }
    }

    /**
     * Builds the flow params the same way createBillingFlowParams does, including updating the
     * current price fields, but from cached details, so no query is made before launching.
     */
    private void launchFlowWithCached(Activity activity,
                                      String productId,
                                      ProductDetails productDetails,
                                      String obfuscatedAccountId,
                                      BillingActionListener billingActionListener) {
        // 1. 参数验证
        if (activity == null) {
            // A null activity returns with no callback to either listener.
            Log.e(TAG, "Activity is null");
            return;
        }

        // 2. 检查BillingClient状态
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.e(TAG, "Billing client is not ready, trying to reconnect");
            startConnection(() -> launchFlowWithCached(activity, productId, productDetails, obfuscatedAccountId, billingActionListener));
            return;
        }

        // 3. 检查设备是否支持应用内结算
        if (isBillingSupported()) {
            Log.e(TAG, "Billing is not supported on this device");
            // Unlike launchSubscriptionFlow, an unsupported result here reports PURCHASE_FAIL,
            // with no error info, to the listener passed in.
            billingActionListener.onBillingAction(
                    BillingActionListener.BillingAction.PURCHASE_FAIL, null
            );
            return;
        }

        // 设置当前的支付监听器
        this.mBillingActionListener = billingActionListener;

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder();

        // 对每个商品，设置 ProductDetails 和其对应的优惠详情
        productDetailsParamsBuilder.setProductDetails(productDetails);

        Log.e(TAG, "获取打折对象开始");
        String offerToken = null;
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null) {
            for (ProductDetails.SubscriptionOfferDetails item : subscriptionOfferDetails) {
                Log.e(TAG, "获取打折对象 OfferId:" +
                        item.getOfferId()+ " OfferTags:" +
                        item.getOfferTags()+ "  OfferToken:" +
                        item.getOfferToken());
                offerToken = item.getOfferToken();
                List<ProductDetails.PricingPhase> pricingPhaseList =
                        item.getPricingPhases().getPricingPhaseList();
                if (!pricingPhaseList.isEmpty()) {
                    // 获取Google Play支持的ISO 4217货币代码
                    currentPriceCode = pricingPhaseList.get(0).getPriceCurrencyCode();

                    // 价格转换计算
                    currentPrice = pricingPhaseList.get(0).getPriceAmountMicros() / 1_000_000.0;

                    currentMicros = pricingPhaseList.get(0).getPriceAmountMicros();

                    break;
                }
            }
        }

        if (offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken);
        }

        Log.e(TAG, "组合支付用对象");
        // 构建 ProductDetailsParams 并添加到列表中
        BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(obfuscatedAccountId)
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        Log.e(TAG, "进行支付");
        // As in processProductDetailsSuccess, the launch result is only logged, and
        // PURCHASE_PROGRESS is reported whatever its code.
        BillingResult billingFlowResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        Log.e(TAG, "launchBillingFlowWithCachedProduct billingFlowResult:" + billingFlowResult.toString() + " mBillingActionListener:" + (mBillingActionListener !=null));

        // 通知流程已启动
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_PROGRESS, null);
        }
    }

    /**
     * Uncached purchase path: check the activity, ensure the connection, check support, then
     * install the listener and query details, which leads to the launch in
     * processProductDetailsSuccess.
     */
    private void launchSubscriptionFlow(Activity activity,
                                        String productId,
                                        String obfuscatedAccountId,
                                        BillingActionListener billingActionListener) {
        // 1. 参数验证
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            return;
        }

        // 2. 检查BillingClient状态
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.e(TAG, "Billing client is not ready, trying to reconnect");
            // The retry passes the same arguments back into this method once setup succeeds; if
            // setup fails it is not retried from here.
            startConnection(() -> launchSubscriptionFlow(activity, productId, obfuscatedAccountId, billingActionListener));
            return;
        }

        // 3. 检查设备是否支持应用内结算
        if (isBillingSupported()) {
            Log.e(TAG, "Billing is not supported on this device");
            // Returns without any callback, so the caller's listener hears nothing in this case.
            return;
        }

        // 设置当前的支付监听器
        this.mBillingActionListener = billingActionListener;

        // 查询商品详情
        executeProductDetailsQuery(activity, productId, obfuscatedAccountId);
    }

    /**
     * 清理所有未完成的获取价格请求
     */
    private void notifyPendingRequestsFailed() {
        // Copies the queue before clearing it, removes only those IDs from the loading set and
        // resets the flag; the show listener is not called, so waiting callers get no result.
        List<String> pendingIds = new ArrayList<>(pendingProductIds);

        // 清理状态
        for (String productId : pendingIds) {
            loadingProductIds.remove(productId);
        }
        pendingProductIds.clear();
        isProcessingQueue = false;
    }

    /**
     * 处理购买确认后的回调，通知监听器并同步用户信息
     */
    private void onPurchaseAcknowledged(PurchaseData purchaseData) {
        // The stored record is removed first, so a throwing listener below cannot leave it in the
        // store to be acknowledged again.
        removeProcessedPurchase(purchaseData.getPurchaseToken());
        if (mBillingListener != null) {
            Log.i(TAG, "Notifying billing listener of successful purchase");
            // clickToPay receives the full stored record, including price, drama data, original
            // JSON and signature.
            mBillingListener.clickToPay(purchaseData);
        }
        if (mBillingActionListener != null) {
            mBillingActionListener.onBillingAction(BillingActionListener.BillingAction.PURCHASE_SUCCESS, null);
        }
        syncUserInfo();
    }

    @Override
    public BillingListener getBillingListener() {
        return mBillingListener;
    }

    /**
     * Fixed 1000 ms delay, up to 3 attempts on the shared counter; past the limit nothing else
     * happens, and the client stays disconnected until another call reaches startConnection.
     */
    public void handleServiceDisconnection() {
        isServiceConnected = false;
        Log.e(TAG, "Billing service disconnected");

        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;
            Log.w(TAG, "Attempting to reconnect... Attempt: " + reconnectAttempts);
            new Handler().postDelayed(() -> {
                startConnection(() -> {
                    Log.i(TAG, "Reconnection successful");
                    // Reset here and again in onBillingSetupFinished, which already cleared it
                    // before running this callback.
                    reconnectAttempts = 0;  // 重置重连次数
                    if (!pendingProductIds.isEmpty() && !isProcessingQueue) {
                        processNextPendingProduct();
                    }
                });
            }, 1000);
        }
    }

    /**
     * 静态代码块，注册到 BillingSdk
     */
    static {
        // Runs once, when the class is initialized, and registers the constructor as a factory
        // with BillingSdk; nothing registers this provider until the class is loaded.
        Log.i(TAG, "GoogleBillingSdk static block executed");
        BillingSdk.registerProvider(GoogleBillingSdk::new);
    }

    /**
     * Opens the Play subscription management page: first in the Play Store app when an activity
     * resolves, otherwise in any handler of the link; newProductId does not affect which page
     * opens.
     */
    @Override
    @SuppressLint("QueryPermissionsNeeded")
    public void cancelSubscription(Activity activity, String newProductId) {
        // 使用更兼容的方式获取订阅管理页面URL
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 使用通用的Google Play订阅页面URL，而不是特定于订阅的URL
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            intent.setPackage("com.android.vending");

            // 检查是否有应用可以处理这个意图
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                Log.i(TAG, "Opened Google Play subscriptions page in Play Store app");
            } else {
                // 如果没有应用可以处理，则在浏览器中打开
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                activity.startActivity(intent);
                Log.i(TAG, "Opened Google Play subscriptions page in browser");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error opening Google Play subscriptions page", e);
            // 最后的备用方法：直接在浏览器中打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            // This last startActivity is outside any try, so if no app can open the link, the
            // exception propagates to the caller.
            activity.startActivity(intent);
        }
    }

    /**
     * Logs and forwards the values unchanged to the BillingSdk singleton; updateVipStatus calls
     * this once per product of a purchase.
     */
    @Override
    public void sendVip(boolean isVip, long expireTime, String subscriptionCode) {
      Log.e(TAG, String.format("sendVip vip:%s , expireTime:%s , subscriptionCode:%s", isVip, expireTime, subscriptionCode));
      BillingSdk.getInstance().sendVip(isVip,expireTime,subscriptionCode);
    }
}
