/* Stand-in for Play billing's connection listener (see BillingClient). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * The BillingClient here never calls this; the real client calls it when the service drops.
     */
    void onBillingServiceDisconnected();
}
