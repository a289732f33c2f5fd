/*
 * Fills the subscription screen's month and year price labels once the billing client has
 * delivered product details, then dismisses the "loading" dialog. ReadyListener creates it with
 * the same SubscriptionBilling whose month and year SKU ids it uses as keys into the delivered
 * map. It implements Kotlin's Function1, so the billing code calls it through invoke.
 */
package kr.galberia.rawrapaccount;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import app.databinding.SubscribeBinding;

final class PriceListener extends Lambda implements Function1 {
    final SubscribeBinding binding;
    final SubscribeActivity activity;
    final SubscriptionBilling subscriptionBilling;

    PriceListener(SubscribeBinding subscribeBinding, SubscribeActivity activity, SubscriptionBilling subscriptionBilling) {
        super(1);
        this.binding = subscribeBinding;
        this.activity = activity;
        this.subscriptionBilling = subscriptionBilling;
    }

    /**
     * The argument arrives untyped and is cast to HashMap, so any other type throws
     * ClassCastException; Unit is returned to satisfy the Kotlin function type.
     */
    @Override
    public Object invoke(Object obj) {
        onPricesLoaded((HashMap) obj);
        return Unit.INSTANCE;
    }

    public final void onPricesLoaded(HashMap<String, SkuDetails> map) {
        Intrinsics.checkNotNullParameter(map, "map"); // Parameter map

        // 월/연 구독 가격 표시
        TextView textView = this.binding.monthText;
        // Each label is the localized prefix, a space, then the price string. If the map has no
        // entry for the SKU, StringBuilder.append of a null String writes the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(R.string.subscribe_month_s));
        sb.append(' ');
        SkuDetails skuDetails = map.get(this.subscriptionBilling.getMonthSku());
        sb.append(skuDetails == null ? null : skuDetails.getPrice());
        textView.setText(sb.toString());
        TextView textView2 = this.binding.yearText;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.activity.getString(R.string.subscribe_year_s));
        sb2.append(' ');
        SkuDetails skuDetails2 = map.get(this.subscriptionBilling.getYearSku());
        sb2.append(skuDetails2 == null ? null : skuDetails2.getPrice());
        textView2.setText(sb2.toString());
        // 할 일 마친 뒤 fragment 시야에서 제거
        this.activity.removeFragment("loading");
    }
}
