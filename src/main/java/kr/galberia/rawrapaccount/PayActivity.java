package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.databinding.PayBinding;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 정기권 결제를 시작하는 액티비티
 *
 * 이 액티비티는 정기권 플랜에 대한 정보를 보여주고,
 * Google Play Billing 결제 흐름을 초기화/실행합니다.
 *
 * 주요 기능:
 * - Google Play의 상품 정보를 조회하여 유저에게 노출
 * - 구매 버튼 클릭 시 결제 진행
 * - 정기권 플랜 정보를 SubscriptionBilling의 planItems에서 매핑
 * - 결제 완료 시 UserSession에 정기권 정보 갱신 및 결과 코드 반환
 */
public final class PayActivity extends BaseActivity {
    private SubscriptionBilling billingManager;
    private SkuDetails selectedDetails;

    public PayActivity() {
        new LinkedHashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners are bound before billing exists. The purchase button therefore checks
        // billingManager for null.
        PayBinding binding = PayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners(binding);

        final SubscriptionBilling billing = new SubscriptionBilling(this);
        final String planId = getIntent().getStringExtra("id");
        // With pass set, the talk text and the purchase button are hidden, so this screen cannot
        // start a purchase. SkuDetailsCallback also shows the plan's getIng text instead of
        // getGuide.
        boolean passExtra = getIntent().getBooleanExtra("pass", false);
        if (passExtra) {
            binding.talkTextView.setVisibility(View.GONE);
            binding.okButton.setVisibility(View.GONE);
        }

        // With a null or empty id, no billing connection is made and no loading dialog is shown.
        // The screen stays as laid out, with no product.
        if (planId != null && planId.length() != 0) {
            BaseActivity.showDialog$default(this, new LoadingDialogFragment(), "loading", null, 4, null);
            // The first callback handles the connection result and the product lookup. The second
            // runs once a purchase completes.
            billing.connectForPurchases(
                    new PurchaseVerifiedCallback(billing, planId, this, binding, passExtra),
                    new ResultListCallback(planId));
        }

        billingManager = billing;
    }

    /**
     * 닫기 버튼 클릭 시 액티비티 종료
     * 구매 버튼 클릭 시 결제 흐름 시작
     */
    private void bindListeners(PayBinding binding) {
        binding.backImageButton.setOnClickListener(v -> finish());
        binding.okButton.setOnClickListener(v -> {
            if (billingManager != null) {
                // selectedDetails is set only by SkuDetailsCallback, so until the product lookup
                // finishes it is still null here.
                billingManager.launchPurchaseFlow(selectedDetails);
            }
        });
    }

    /**
     * 구매 완료 후 후처리 콜백. 구매한 플랜 ID를 기반으로 UserSession 갱신하고 결과 반환
     */
    final class ResultListCallback extends Lambda implements Function1 {
        /**
         * The purchase list is not read. The session is updated with the plan id this screen was
         * opened with.
         */
        public final void handlePurchases(List<? extends Purchase> it) {
            UserSession session = getUserSession();
            if (session != null) {
                session.setSubscription(planId);
            }

            // Result code 11 is also what ReadinessActivity returns when it closes.
            setResult(11);
            finish();
        }

        @Override
        public Object invoke(Object o) {
            this.handlePurchases((List) o);
            return Unit.INSTANCE;
        }

        ResultListCallback(String planId) {
            super(1);
            this.planId = planId;
        }

        private final String planId;
    }

    // 콜백에서 조회한 SKU 상세 정보를 보관
    public static final void setSelectedDetails(PayActivity activity, SkuDetails details) {
        // This is static so that SkuDetailsCallback, a separate class, can set the private field.
        activity.selectedDetails = details;
    }
}
