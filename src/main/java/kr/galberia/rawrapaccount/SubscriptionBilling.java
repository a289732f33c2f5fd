/*
 * Wraps one BillingClient for the monthly and yearly subscription skus, with a PlanInfo per sku
 * holding the texts and image the plan screens show. connect or connectForPurchases starts the
 * connection and reports whether setup succeeded. The detail, purchase and query calls use the
 * same client and, as Play billing requires, belong after a successful connect. fetchAllSkuDetails
 * caches the store's details by sku in skuDetailsMap, and launchPurchaseFlow takes those entries.
 * The client reports finished flows to onPurchasesUpdated, which hands them to the callback stored
 * by connectForPurchases.
 */
package kr.galberia.rawrapaccount;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's two subscriptions, a month and a year, over Play billing. Making one does not connect;
 * every listener runs on the main thread.
 */
public final class SubscriptionBilling implements PurchasesUpdatedListener {

    /**
     * Display data for one plan: period label, drawable resource, guide text and ing text. Both
     * plans take ing from the same string resource.
     */
    public static final class PlanInfo {
        private final String period;
        private final int drawableRes;
        private final String guide;
        private final String ing;

        PlanInfo(String period, int drawableRes, String guide, String ing) {
            this.period = period;
            this.drawableRes = drawableRes;
            this.guide = guide;
            this.ing = ing;
        }

        public final String getPeriod() {
            return period;
        }

        public final int getDrawableRes() {
            return drawableRes;
        }

        public final String getGuide() {
            return guide;
        }

        public final String getIng() {
            return ing;
        }
    }

    private final Activity activity;
    private final BillingClient client;
    /**
     * Keyed by the sku strings from getMonthSku and getYearSku, filled once in the constructor,
     * and returned by getPlanItems as this same map.
     */
    private final Map<String, PlanInfo> planItems = new HashMap<>();
    private HashMap<String, SkuDetails> skuDetailsMap;
    /**
     * Set only by connectForPurchases; while it is null, completed purchases reach no one.
     */
    private Function1<? super List<Purchase>, Unit> onPurchased;

    public SubscriptionBilling(Activity activity) {
        this.activity = activity;
        // This object is the client's purchases listener, so every flow the client launches ends
        // in onPurchasesUpdated.
        this.client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        planItems.put(getMonthSku(), new PlanInfo(activity.getString(R.string.plan_month), R.drawable.plan_month,
                activity.getString(R.string.plan_month_guide), activity.getString(R.string.plan_ing)));
        planItems.put(getYearSku(), new PlanInfo(activity.getString(R.string.plan_year), R.drawable.plan_year,
                activity.getString(R.string.plan_year_guide), activity.getString(R.string.plan_ing)));
    }

    public final String getMonthSku() {
        return "subscribe_month";
    }

    public final String getYearSku() {
        return "subscribe_year";
    }

    public final Map<String, PlanInfo> getPlanItems() {
        return planItems;
    }

    /**
     * Null until fetchAllSkuDetails has an answer.
     */
    public final HashMap<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public final void connect(Function1<? super Boolean, Unit> listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK response counts as connected; every other setup code reaches the
                // listener as false.
                listener.invoke(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Connects like connect; onPurchased gets the purchases of a flow that ends paid.
     */
    public final void connectForPurchases(Function1<? super Boolean, Unit> onConnected, Function1<? super List<Purchase>, Unit> onPurchased) {
        // Stored before connecting, so it is in place before any purchase flow can start on this
        // client.
        this.onPurchased = onPurchased;
        connect(onConnected);
    }

    public final void fetchAllSkuDetails(Function1<? super HashMap<String, SkuDetails>, Unit> listener) {
        // A sku the store does not return is simply absent from the map, so a month or year entry
        // can be missing.
        querySkuDetails(Arrays.asList(getMonthSku(), getYearSku()), list -> {
            HashMap<String, SkuDetails> map = new HashMap<>();
            for (SkuDetails details : list) {
                map.put(details.getSku(), details);
            }
            // Replaces any earlier map rather than merging into it, before the listener sees the
            // new one.
            skuDetailsMap = map;
            listener.invoke(map);
            return Unit.INSTANCE;
        });
    }

    /**
     * The listener runs only when the store knows the sku.
     */
    public final void fetchSkuDetail(String sku, Function1<? super SkuDetails, Unit> listener) {
        querySkuDetails(Arrays.asList(sku), list -> {
            // An empty answer means the store has no such sku, and then nothing is called back.
            if (!list.isEmpty()) {
                listener.invoke(list.get(0));
            }
            return Unit.INSTANCE;
        });
    }

    private void querySkuDetails(List<String> skus, Function1<List<SkuDetails>, Unit> listener) {
        // Both fetches ask only for products of type SUBS, so both subscription skus must be set
        // up in the store as subscriptions.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build();
        client.querySkuDetailsAsync(params, (billingResult, list) -> listener.invoke(list));
    }

    /**
     * Does nothing until the product's details are known.
     */
    public final void launchPurchaseFlow(SkuDetails details) {
        // A null arrives when the details were never fetched, and then no flow starts.
        if (details != null) {
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
        }
    }

    public final void queryPurchases(Function1<? super List<Purchase>, Unit> listener) {
        // Asks for the subscriptions the account already owns; the listener receives the list
        // whatever the result code is.
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> listener.invoke(list));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, a null list, or no registered callback all end here without
        // any call.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && onPurchased != null) {
            onPurchased.invoke(purchases);
        }
    }
}
