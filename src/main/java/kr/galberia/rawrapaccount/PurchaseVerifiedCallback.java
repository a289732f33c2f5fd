package kr.galberia.rawrapaccount;

import app.databinding.PayBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 결제 연결 결과를 받아 처리하는 콜백입니다.
 *
 *  - 성공 시: 상품 정보 조회 후 화면 표시
 *  - 실패 시: 로딩 다이얼로그 제거 및 액티비티 종료
 *
 * @param binding 결제 화면 바인딩
 * @param pass 인텐트로 전달된 pass 값
 * @param billing 결제 처리 클래스
 * @param activity 현재 PayActivity 인스턴스
 * @param planId 인텐트로 전달된 플랜 ID
 */
final class PurchaseVerifiedCallback extends Lambda implements Function1 {

    @Override
    public Object invoke(Object o) {
        // The argument must be a Boolean. Anything else fails the cast.
        this.onPurchaseVerified((Boolean) o);
        return Unit.INSTANCE;
    }

    PurchaseVerifiedCallback(SubscriptionBilling billing, String planId, PayActivity activity, PayBinding binding, boolean pass) {
        super(1);
        this.billing = billing;
        this.planId = planId;
        this.activity = activity;
        this.binding = binding;
        this.pass = pass;
    }

    public final void onPurchaseVerified(boolean verified) {
        // On success the loading dialog stays up. SkuDetailsCallback removes it once the product
        // is shown.
        if (verified) {
            SubscriptionBilling billing = this.billing;
            billing.fetchSkuDetail(this.planId, new SkuDetailsCallback(this.binding, billing, this.activity, this.pass));
        } else {
            // On failure the dialog is removed before finishing, so no screen is left without a
            // product.
            activity.removeFragment("loading");
            activity.finish();
        }

    }

    private final SubscriptionBilling billing;
    private final String planId;
    private final PayActivity activity;
    private final PayBinding binding;
    private final boolean pass;
}
