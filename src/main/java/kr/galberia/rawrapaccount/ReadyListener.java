/*
 * Receives the billing connection result and either chains into a price lookup or closes the
 * subscription screen. On success it hands the same SubscriptionBilling, activity and binding to a
 * new PriceListener. On failure it removes the "loading" dialog itself, because no PriceListener
 * will run to do it.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.databinding.SubscribeBinding;

final class ReadyListener extends Lambda implements Function1 {

    final SubscriptionBilling subscriptionBilling;
    final SubscribeActivity activity;
    final SubscribeBinding binding;

    ReadyListener(SubscriptionBilling subscriptionBilling, SubscribeActivity activity, SubscribeBinding subscribeBinding) {
        super(1);
        this.subscriptionBilling = subscriptionBilling;
        this.activity = activity;
        this.binding = subscribeBinding;
    }

    /**
     * Unboxes the Boolean argument, so a null result would throw NullPointerException.
     */
    public Object invoke(Object isReady) {
        onReady(((Boolean) isReady).booleanValue());
        return Unit.INSTANCE;
    }

    // 연결되면 가격 정보를 조회하고, 실패하면 화면을 닫는다
    public final void onReady(boolean isReady) {
        if (isReady == true) {
            SubscriptionBilling subscriptionBilling = this.subscriptionBilling;
            // The same billing instance is passed on because PriceListener reads the month and
            // year SKU ids from it to index the fetched map.
            subscriptionBilling.fetchAllSkuDetails(new PriceListener(this.binding, this.activity, subscriptionBilling));
            return;
        }
        // This tag must match the one SubscribeActivity.onCreate shows the dialog under.
        this.activity.removeFragment("loading");
        this.activity.finish();
    }
}
