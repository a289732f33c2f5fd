/* Stand-in for Play billing's purchase (see BillingClient). */
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Holds only skus; no purchase token, state or acknowledgement.
 */
public final class Purchase {
    private final ArrayList<String> skus = new ArrayList<>();

    Purchase(String sku) {
        skus.add(sku);
    }

    public ArrayList<String> getSkus() {
        return skus;
    }
}
