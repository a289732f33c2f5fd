/*
 * Stand-in for Play billing's client (com.android.billingclient:billing 4.x), which needs the
 * Play Store's billing service that no host here has. Only the members the app calls. It connects,
 * knows the app's two subscriptions with a price, and answers unpaid: no purchases, and a purchase
 * flow ends without one. Only a test's own call to recordPurchase puts a purchase in.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** The products the store knows: sku, title, price. */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();

    static {
        PRODUCTS.put("subscribe_month", new String[]{"월간 이용권 (가치투자 시뮬레이터)", "₩4,900"});
        PRODUCTS.put("subscribe_year", new String[]{"연간 이용권 (가치투자 시뮬레이터)", "₩49,000"});
    }

    /** For tests only: the store records a purchase of sku, as if the user had paid. */
    public static void recordPurchase(String sku) {
        PURCHASES.add(new Purchase(sku));
    }

    /** For tests only: the store forgets every purchase. */
    public static void clearPurchases() {
        PURCHASES.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the context; the real builder throws in build() when no context was given.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing; the real 4.x build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports success and never a disconnect; the real client's other calls fail until
        // connected.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            String[] product = PRODUCTS.get(sku);
            if (product != null && SkuType.SUBS.equals(params.type)) {
                list.add(new SkuDetails(sku, product[0], product[1]));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    /** The purchase screen: it ends with the purchase only when the store holds one of this sku. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown; the result rests only on recorded purchases.
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            if (purchase.getSkus().contains(params.skuDetails.getSku())) {
                bought.add(purchase);
            }
        }
        int code = bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(code), bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        // Ignores skuType and returns every recorded purchase; the real query returns only
        // purchases of that type.
        List<Purchase> list = new ArrayList<>(PURCHASES);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }
}
