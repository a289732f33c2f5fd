/* Stand-in for Play billing's product details (see BillingClient). */
package com.android.billingclient.api;

/**
 * Only sku, title and price; the real class has more fields.
 */
public final class SkuDetails {
    private final String sku;
    private final String title;
    private final String price;

    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
