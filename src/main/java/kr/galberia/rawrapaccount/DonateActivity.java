/*
 * Shows the donation fund summary and the top three agencies for a user with a session. onCreate
 * binds the navigation buttons, then, only when a session exists, opens a loading dialog and
 * chains two DonationRepository calls: the raise data fills the summary views and, inside that
 * callback, the ranking request fills the rank rows and closes the dialog. Without a session only
 * the buttons work.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.DonateBinding;

import kotlin.Unit;

public final class DonateActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        final DonateBinding binding = DonateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClicks(binding);

        final UserSession session = getUserSession();
        if (session != null) {
            // Tagged loading so removeFragment in the ranking callback can close it.
            BaseActivity.showDialog$default(this, new LoadingDialogFragment(), "loading", null, 4, null);

            final DonationRepository repository = new DonationRepository(this, session);
            repository.loadRaise(false, raise -> {
                final String percent = getString(R.string.percent);
                final String won = getString(R.string.won);
                binding.assetTextView.setText(formatLong(raise.getBudget()) + won);
                binding.yearTextView.setText(formatDecimal(raise.getRate()) + percent);
                binding.quarterTextView.setText(formatDecimal(raise.getMonthlyRate()) + percent);

                final long announced = raise.getMonthlyInterest();
                final long sum = raise.getTotalInterest();
                binding.returnTextView.setText(formatLong(announced));
                binding.dateTextView.setText(raise.getDate() + " " + getString(R.string.donate_date));
                binding.returnNowTextView.setText(formatLong(sum));
                // The remaining amount is announced minus paid so far; e.g. 1000 and 300 show 700
                // followed by the won suffix.
                binding.restTextView.setText(getString(R.string.donate_return_rest) + " " + formatLong(announced - sum) + won);
                // CoverView covers the right-hand share of its width given by the rate, so a
                // getDay of 0.25 gives rate 0.75 and covers the right 75%.
                binding.returnCoverView.setLeftRate(1 - raise.getDay());

                // Requested only after the raise data arrives, so the loading dialog stays open
                // until both calls have returned.
                repository.loadTopRanking(false, (list) -> {
                    final TextView[] names = { binding.rank1NameTextView, binding.rank2NameTextView, binding.rank3NameTextView };
                    final TextView[] rates = { binding.rank1RateTextView, binding.rank2RateTextView, binding.rank3RateTextView };
                    int i = 0;
                    for (DonationRepository.Agency data : list) {
                        names[i].setText(data.getName());
                        // The rate is scaled by 100 before formatting, so 0.125 reaches
                        // formatDecimal as 12.5 and then gets the percent suffix.
                        rates[i].setText(formatDecimal(data.getRate() * 100.0) + getString(R.string.percent));
                        i++;
                    }
                    // close loading popup
                    removeFragment("loading");
                    // Both callbacks are Kotlin functions and must return Unit.
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * bind button events
     * @param binding view bindings
     */
    private void bindClicks(@NonNull DonateBinding binding) {
        binding.backImageButton.setOnClickListener(view -> finish());
        binding.listButton.setOnClickListener(view -> getResultLauncher().launch(new Intent(getApplicationContext(), DonateListActivity.class)));
        binding.moreButton.setOnClickListener(view -> getResultLauncher().launch(new Intent(getApplicationContext(), VoteRankActivity.class)));
        binding.disclosureLayoutButton.setOnClickListener(view -> getResultLauncher().launch(new Intent(getApplicationContext(), DisclosureActivity.class)));
    }
}
