/*
 * Subscription screen: it shows a loading dialog, connects billing, and lets the user pick a
 * monthly or yearly plan, open donations or go back. onCreate creates SubscriptionBilling and
 * passes it a ReadyListener. On a successful connection, PriceListener fills the price labels and
 * removes the "loading" dialog; a failed connection closes the screen. A plan click opens
 * VoteActivity with the plan's SKU id and its price from the billing's details map.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.SubscribeBinding;

public final class SubscribeActivity extends BaseActivity {
    /**
     * Set at the end of onCreate. The plan click handlers check it for null and pass a null SKU id
     * in that case.
     */
    private SubscriptionBilling billing;

    public SubscribeActivity() {
        new LinkedHashMap();
    }

    // button -> back
    private static final void onCloseClicked(SubscribeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    // button -> month
    private static final void onMonthClicked(SubscribeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        SubscriptionBilling subscriptionBilling = activity.billing;
        // A null billing gives startVote a null id, so VoteActivity receives a null id and a null
        // price.
        activity.startVote(subscriptionBilling == null ? null : subscriptionBilling.getMonthSku());
    }

    // button -> year
    private static final void onYearClicked(SubscribeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        SubscriptionBilling subscriptionBilling = activity.billing;
        activity.startVote(subscriptionBilling == null ? null : subscriptionBilling.getYearSku());
    }

    // button -> Donate
    private static final void onDonateClicked(SubscribeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(activity.getApplicationContext(), DonateActivity.class);
        activity.getResultLauncher().launch(intent);
    }

    // Vote startup
    private final void startVote(String id) {
        Object obj;
        UserSession helper = getUserSession();
        if (helper != null) {
            helper.setUpdate(true);
        }
        Intent intent = new Intent(getApplicationContext(), VoteActivity.class);
        intent.putExtra("id", id); // VoteActivity 에 넘겨주는 값 2개: id, price
        SubscriptionBilling subscriptionBilling = this.billing;
        // The price falls back to null at each missing level: no billing, no details map, or no
        // entry for the id.
        if (subscriptionBilling == null) {
            obj = null;
        } else {
            Map skuDetailsMap = subscriptionBilling.getSkuDetailsMap();
            if (skuDetailsMap == null) {
                obj = null;
            } else {
                SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get(id);
                obj = skuDetails == null ? null : skuDetails.getPrice();
            }
        }
        intent.putExtra("price", (String) obj);

        getResultLauncher().launch(intent);
    }

    /**
     * Subscribe 페이지 버튼 4개의 클릭 리스너 등록
     */
    private final void bindClicks(SubscribeBinding binding) {
        // Each lambda captures this and passes the activity to a static handler.
        binding.backImageButton.setOnClickListener(view -> onCloseClicked(this, view));
        binding.monthButtonLayout.setOnClickListener(view -> onMonthClicked(this, view));
        binding.yearButtonLayout.setOnClickListener(view -> onYearClicked(this, view));
        binding.donateButton.setOnClickListener(view -> onDonateClicked(this, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View Binding
        SubscribeBinding binding = SubscribeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setContentView(binding.getRoot());

        bindClicks(binding);

        // The "loading" tag is the one ReadyListener and PriceListener remove. Mask 4 leaves the
        // third argument of showDialog at its default.
        BaseActivity.showDialog$default(this, new LoadingDialogFragment(), "loading", null, 4, null);

        // Billing 연결 후 가격 정보 조회
        SubscriptionBilling subscriptionBilling = new SubscriptionBilling(this);
        // The listener receives the billing instance directly, so it does not depend on the field
        // assigned on the next line.
        subscriptionBilling.connect(new ReadyListener(subscriptionBilling, this, binding));
        this.billing = subscriptionBilling;
    }
}
