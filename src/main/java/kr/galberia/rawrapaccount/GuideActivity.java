/*
 * Presents the guide for one readiness level: the level's texts come from ReadinessTable, and its
 * expected return range is fetched from DisclosureRepository. The return range and all decorative
 * images and backgrounds are applied in the fetch callback, so they appear only once it answers.
 * The next button routes by the count extra and the user session to the account screen, the
 * subscription screen or a message dialog, and openAccount passes along the return text that
 * callback set.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.GuideBinding;

import kotlin.Unit;

public final class GuideActivity extends BaseActivity {

    /**
     * readiness indexes ReadinessTable items and is 1 when absent; count is -1 when the intent
     * carries none, which makes next show the again dialog.
     */
    private int readiness, count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        final GuideBinding binding = GuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readiness = getIntent().getIntExtra("readiness", 1);
        count = getIntent().getIntExtra("count", -1);
        final ReadinessTable table = new ReadinessTable(this);
        // readiness is used directly as an index into the table's items.
        final ReadinessTable.ReadinessItem data = table.getItems()[readiness];
        binding.nameTextView.setText(data.getName());
        binding.msgTextView.setText(data.getMessage());
        binding.stockTextView.setText(String.valueOf(data.getStocks()));
        binding.equalTextView.setText(String.valueOf(data.getGravity()));
        binding.riskNameTextView.setText(data.getRisk().getName());
        binding.riskTextView.setText(data.getRisk().getRangeText());
        binding.manageTextView.setText(data.getManage());

        bindListeners(binding);

        // getUserSessionOrNew supplies the session here, unlike the next button, which needs
        // getUserSession to be non-null.
        final DisclosureRepository repository = new DisclosureRepository(this, getUserSessionOrNew());
        repository.fetchExpectation(readiness, true, (list, date, ref) -> {
            // Only the first expectation entry is shown, as min ~ max.
            binding.returnTextView.setText(list[0].getMin() + " ~ " + list[0].getMax());
            // Each helper sets the picture and then a height ratio; the stock and equal rows share
            // 0.54, the risk and return rows share 0.26.
            applyImage(binding.bgImageView, 0.28f, data.getGuideIcon());
            applyLinearBackground(binding.stockLayout, 0.54f, R.drawable.guide_stock);
            applyLinearBackground(binding.equalLayout, 0.54f, R.drawable.guide_equal);

            applyRelativeBackground(binding.riskLayout, 0.26f, R.drawable.guide_risk);
            applyLinearBackground(binding.returnLayout, 0.26f, R.drawable.guide_earnings);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets the image, then hands amount to the inherited ratio helper; the two background variants
     * below differ only in layout type.
     */
    private void applyImage(@NonNull ImageView view, float amount, final int id) {
        view.setImageResource(id);
        setImageHeightRatio(view, amount);
    }
    private void applyLinearBackground(@NonNull LinearLayout view, float amount, final int id) {
        view.setBackgroundResource(id);
        setLinearLayoutHeightRatio(view, amount);
    }
    private void applyRelativeBackground(@NonNull RelativeLayout view, float amount, final int id) {
        view.setBackgroundResource(id);
        setRelativeLayoutHeightRatio(view, amount);
    }

    /**
     * Apply on click events
     * @param binding View bindings
     */
    private void bindListeners(final @NonNull GuideBinding binding) {
        binding.backImageButton.setOnClickListener(v -> finish());
        binding.nextButton.setOnClickListener(v -> {
            final MsgDialogFragment fragment;
            final String tag;
            if (count >= 0) {
                final UserSession session = getUserSession();
                // Without a session the tap does nothing.
                if (session == null) {
                    return;
                }
                // When isSubscriptionRequired() is false, any count of 1 or more opens
                // SubscribeActivity and 0 opens the account.
                if (!session.isSubscriptionRequired()) {
                    if (count >= 1) {
                        getResultLauncher().launch(new Intent(getApplicationContext(), SubscribeActivity.class));
                        return;
                    }
                    openAccount(binding);
                    return;
                }
                // With isSubscriptionRequired() true, counts 0 to 4 open the account and 5 or more
                // show not_new; e.g. count 3 opens the account here but the subscription screen in
                // the branch above.
                if (count < 5) {
                    openAccount(binding);
                    return;
                }
                fragment = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, getString(R.string.guide_not_new), false, false, null, null, null, false, 0, 508, null);
                tag = "not_new";
            } else {
                fragment = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, getString(R.string.again), false, false, null, null, null, false, 0, 508, null);
                tag = "again";
            }
            BaseActivity.showDialog$default(this, fragment, tag, null, 4, null);
        });
        binding.disclosureLayoutButton.setOnClickListener(v -> {
            final Intent intent = new Intent(getApplicationContext(), DisclosureActivity.class);
            intent.putExtra("readiness", readiness);
            getResultLauncher().launch(intent);
        });
        binding.serviceLayoutButton.setOnClickListener(v -> getResultLauncher().launch(new Intent(getApplicationContext(), AlgorithmActivity.class)));
    }

    /**
     * 계좌조회로 이동하기
     * @param binding 현재 화면
     */
    private void openAccount(final @NonNull GuideBinding binding) {
        final Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
        intent.putExtra("readiness", readiness);
        // Carries the range text set by the fetch callback; before that callback runs it is
        // whatever the layout shows.
        intent.putExtra("return", binding.returnTextView.getText());
        getResultLauncher().launch(intent);
    }
}
