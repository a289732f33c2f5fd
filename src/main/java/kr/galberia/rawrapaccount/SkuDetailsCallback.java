package kr.galberia.rawrapaccount;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;

import app.databinding.PayBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * SKU 정보를 성공적으로 조회한 후 실행되는 콜백입니다.
 * UI에 정기권 정보를 바인딩하고, 로딩 프래그먼트를 제거합니다.
 *
 * 주요 기능:
 *  - 상품 타이틀 및 가격 표시
 *  - PlanInfo 매핑 후 설명 및 아이콘 설정
 *  - 결제 화면 UI 완성 후 loading 제거
 *
 * @param binding 결제 화면 바인딩
 * @param pass 인텐트로 전달된 pass 값
 * @param billing 결제 처리 클래스
 * @param activity 현재 PayActivity 인스턴스
 */
final class SkuDetailsCallback extends Lambda implements Function1 {

    @Override
    public Object invoke(Object o) {
        // The argument must be a SkuDetails. Anything else fails the cast.
        this.bindSkuDetails((SkuDetails) o);
        return Unit.INSTANCE;
    }

    SkuDetailsCallback(PayBinding binding, SubscriptionBilling billing, PayActivity activity, boolean pass) {
        super(1);
        this.binding = binding;
        this.billing = billing;
        this.activity = activity;
        this.pass = pass;
    }

    public final void bindSkuDetails(SkuDetails details) {
        // Only the text before the first " (" is shown. For example, "Monthly (App)" becomes
        // "Monthly".
        String title = details.getTitle();
        TextView rangeTextView = binding.rangeTextView;
        // 제목에서 " (" 앞부분만 표시
        title = title.substring(0, StringsKt.indexOf(title, " (", 0, false));
        rangeTextView.setText(title);
        binding.priceTextView.setText(details.getPrice());
        // planItems is keyed by details.getSku(). With no matching entry, the image and message keep
        // their layout defaults.
        SubscriptionBilling.PlanInfo planInfo = this.billing.getPlanItems().get(details.getSku());
        if (planInfo != null) {
            PayBinding payBinding = binding;
            boolean isPass = pass;
            payBinding.rangeImageView.setImageResource(planInfo.getDrawableRes());
            payBinding.msgTextView.setText(isPass ? planInfo.getIng() : planInfo.getGuide());
        }

        // The details are stored before the loading dialog is removed. The purchase button then
        // has them once the screen becomes usable.
        PayActivity.setSelectedDetails(activity, details);
        activity.removeFragment("loading");
    }

    private final PayBinding binding;
    private final SubscriptionBilling billing;
    private final PayActivity activity;
    private final boolean pass;
}
