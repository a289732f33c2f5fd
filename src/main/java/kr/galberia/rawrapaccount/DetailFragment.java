/*
 * Shows the detail screen for one account item chosen by position. The factory stores the position
 * in the arguments, and onCreate restores it and refreshes the chain when the position is valid.
 * Each accepted updateSelectedChain call fills the inflated binding with rates, amounts and yearly
 * projections taken from the item. Binding ends by asking the data fetcher for the item's process
 * status, which ProcessHighlighter turns into a highlighted step. The process button opens a
 * process dialog for whichever item is selected at click time. Binding reads the field set in
 * onCreateView, so a failed first attempt is retried once after a short delay.
 */
package kr.galberia.rawrapaccount;

import kr.galberia.rawrapaccount.AccountRepository.AccountItem;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import app.databinding.FragmentDetailBinding;

import dialog.ProcessDialogs;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DetailFragment
        extends BaseChainFragment {

    /**
     * Shared factory instance; the marker-taking constructor only delegates to the private one, so
     * callers pass null.
     */
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull
        public final DetailFragment newInstance(int position) {
            // Builds a fragment whose arguments carry the position under the "position" key, which
            // onCreate reads back.
            DetailFragment fragment = new DetailFragment();
            Bundle bundle = new Bundle();

            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Emptied by clearViews, which onDestroy calls.
     */
    @NonNull
    public Map<Integer, View> viewCache3 = new LinkedHashMap<>();

    private FragmentDetailBinding binding;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {
        // Kept in a field because updateSelectedChain binds data later, possibly after this method
        // has returned; the click listener is attached before the root is handed back.
        binding = FragmentDetailBinding.inflate(getLayoutInflater(), container, false);
        View root = binding.getRoot();

        bindClickListeners(binding);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was not built through the factory; the position is
        // then left unset and the refresh depends only on isSelectedPosition.
        Bundle bundle = getArguments();

        if (bundle != null) {
            setSelectedPosition(bundle.getInt("position"));
        }
        if (isSelectedPosition()) {
            refreshChain();
        }
    }

    private void setupProcessSelector(BaseActivity base, FragmentDetailBinding binding, int id) {
        // Maps a process status name to an index into the two view arrays below, so their element
        // order must stay aligned: order, ing, exe and learn match 0 to 3.
        Map<String, Integer> processes = MapsKt.mapOf(
                TuplesKt.to("order", 0),
                TuplesKt.to("trade", 1),
                TuplesKt.to("hold", 2),
                TuplesKt.to("learn", 3)
        );
        ImageView[] ivs = {binding.orderBgImageView, binding.ingBgImageView, binding.exeBgImageView, binding.learnBgImageView};
        TextView[] tvs = {binding.orderTextView, binding.ingTextView, binding.exeTextView, binding.learnTextView};
        // Sizes and colors are resolved once here and handed to the highlighter, which passes them
        // on whenever a status arrives.
        float textSize2 = base.getResources().getDimension(R.dimen.text_sub2);
        float textSize1 = base.getResources().getDimension(R.dimen.text_sub1);

        int g1 = base.getColorCompat(R.color.g1);
        int w = base.getColorCompat(R.color.w);

        // With no data fetcher, nothing is fetched and no step is highlighted.
        DataFetcher fetcher = getDataFetcher();

        if (fetcher != null) {
            // The callback runs highlight with the status string the fetcher hands it.
            fetcher.fetchProcess(
                    id,
                    true,
                    new ProcessHighlighter(processes, base, ivs, tvs, g1, w, textSize2, textSize1)
            );
        }
    }

    private void bindDetails(BaseActivity base, FragmentDetailBinding binding, AccountItem item) {
        Holding returns = item.getReturns();
        Holding change = item.getChange();
        // Amount is the valuation-minus-balance gap of returns less the same gap of change; for
        // example, returns 1,200 minus 1,000 gives 200, change 300 minus 250 gives 50, so amount
        // is 150.
        long amount = (returns.getValuation() - returns.getBalance().getAmount())
                - (change.getValuation() - change.getBalance().getAmount());
        // Adding change's realized amount, say 20, gives earnings of 170.
        long earnings = amount + change.getRealize().getAmount();
        // Percent of the item's budget, or 0 when the budget is zero or negative so it is never
        // divided by; a budget of 10,000 turns the example into 1.7.
        double rate = item.getBudget() > 0L
                ? earnings * 1d / item.getBudget() * 100 : 0d;
        int zero = R.drawable.zero_bg;
        int up = R.drawable.up_bg;
        int down = R.drawable.down_bg;
        int g4 = base.getColorCompat(R.color.g4);
        int r1 = base.getColorCompat(R.color.s1);
        int g3 = base.getColorCompat(R.color.p3);
        String percent = getString(R.string.percent);
        String won = getString(R.string.won);

        binding.titleMsgTextView.setText(item.getDay() + getString(R.string.detail_title_msg));
        // The cast makes this a floating-point division; this title rate uses the budget of
        // returns, not the item's budget.
        binding.titleRateTextView.setText(base.formatDecimal(returns.getBudget() > 0L
                ? (double) returns.getRealize().getAmount() / returns.getBudget() * 100 : 0d
        ) + percent);
        base.setSignedLongColor(
                binding.changeRealTextView,
                change.getRealize().getAmount(),
                g4,
                r1,
                g3
        );
        binding.titleAmountTextView.setText(base.formatLong(returns.getRealize().getAmount()) + getString(R.string.detail_title_amount));
        // Only the amount part drives this icon, without the realized change; 150 on 10,000 gives
        // 1.5.
        base.setValueBackgroundIcon(
                binding.rateChangeTextView,
                binding.changeImageView,
                binding.rateChangeLayout,
                item.getBudget() > 0 ? amount * 1d / item.getBudget() * 100 : 0,
                zero,
                up,
                down,
                null,
                R.drawable.up_w,
                R.drawable.down_w
        );
        // The return rate is scaled by 100 to show as a percent, without the percent suffix used
        // on the other rate fields.
        binding.rateTextView.setText(base.formatDecimal(100d * returns.getReturnRate()));
        base.setSignedLongBackground(
                binding.amountChangeTextView,
                amount,
                zero,
                up,
                down
        );
        binding.amountTextView.setText(base.formatLong(returns.getProfit()));
        // Colored by the sign of the balance difference between returns and change.
        base.setSignedLongColor(
                binding.balanceChangeTextView,
                returns.getBalance().getAmount() - change.getBalance().getAmount(),
                g4,
                r1,
                g3
        );
        binding.balanceTextView.setText(base.formatLong(returns.getBalance().getAmount()) + won);
        binding.assetTextView.setText(base.formatLong(returns.getTotalAssets()) + won);
        binding.budgetTextView.setText(base.formatLong(returns.getBudget()) + won);

        // Both yearly figures scale by 365 over the day count; at day 73 the factor is 5, and the
        // long cast truncates yearAmount toward zero.
        double yearRate = item.getDay() > 0
                ? returns.getTotalGainRate() * (365d / item.getDay()) * 100d : 0d;
        long yearAmount = item.getDay() > 0
                ? (long) (returns.getTotalGain() * (365d / item.getDay())) : 0L;

        // With no positive day count, all four yearly fields show "0" instead of values built from
        // 365 divided by zero.
        if (item.getDay() > 0) {
            // Annualizes the period rate: at day 73 the example rate of 1.7 becomes 8.5.
            base.setValueBackgroundIcon(
                    binding.yearRateChangeTextView,
                    binding.yearChangeImageView,
                    binding.yearRateChangeLayout,
                    365d / item.getDay() * rate,
                    zero,
                    up,
                    down,
                    null,
                    R.drawable.up_w,
                    R.drawable.down_w
            );
            binding.yearRateTextView.setText(base.formatDecimal(yearRate));
            base.setSignedLongBackground(
                    binding.yearAmountChangeTextView,
                    (long) (365d / item.getDay() * earnings),
                    zero,
                    up,
                    down
            );
            binding.yearAmountTextView.setText(base.formatLong(yearAmount));
        } else {
            binding.yearRateChangeTextView.setText("0");
            binding.yearRateTextView.setText("0");
            binding.yearAmountChangeTextView.setText("0");
            binding.yearAmountTextView.setText("0");
        }

        // Colored and iconed by the sign of rate, so a zero budget yields the neutral style.
        base.setValueColorIcon(
                binding.changeEarningsTextView,
                binding.changeEarningsImageView,
                rate,
                g4,
                r1,
                g3,
                android.R.color.transparent,
                R.drawable.up,
                R.drawable.down
        );
        binding.earningsTextView.setText(base.formatDecimal(100d * returns.getTotalGainRate()) + percent);
        base.setSignedLongColor(
                binding.changeEarningsAmountTextView,
                earnings,
                g4,
                r1,
                g3
        );
        binding.earningsAmountTextView.setText(base.formatLong(returns.getTotalGain()) + won);

        // The same 1.45 height ratio goes on all four layouts so they stay uniform.
        base.setLinearLayoutHeightRatio(binding.rateLayout, 1.45f);
        base.setLinearLayoutHeightRatio(binding.amountLayout, 1.45f);
        base.setLinearLayoutHeightRatio(binding.yearRateLayout, 1.45f);
        base.setLinearLayoutHeightRatio(binding.yearAmountLayout, 1.45f);

        // Runs last, so an exception in any binding above skips the process fetch and leaves the
        // step highlight unchanged.
        setupProcessSelector(base, binding, item.getId());
    }

    /**
     * Second and final binding attempt; an exception here is only printed, and nothing retries
     * again.
     */
    private static void bindDetailsSafely(
            DetailFragment self,
            BaseActivity base,
            AccountItem item
    ) {
        try {
            self.bindDetails(base, self.binding, item);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean updateSelectedChain(AccountItem item, boolean required) {
        // Returns false and does nothing unless the base class accepts the update; a null item is
        // still accepted and returns true.
        if (super.updateSelectedChain(item, required)) {
            if (item != null) {
                BaseActivity base = getBaseActivity();

                if (base != null) {
                    try {
                        // Throws NullPointerException if onCreateView has not yet set binding; the
                        // catch then retries once, 300 ms later on the main thread, by which time
                        // the view may exist.
                        bindDetails(base, binding, item);
                    } catch (Exception exception) {
                        new Handler(Looper.getMainLooper()).postDelayed(
                                () -> bindDetailsSafely(this, base, item),
                                300
                        );
                    }
                }
                // Shown on every accepted update of a non-plan item, whether or not binding
                // succeeded.
                if (!item.isPlan() && base != null) {
                    BaseActivity.showDialog$default(base,
                            MsgDialogFragment.Companion.newInstance$default(
                                    MsgDialogFragment.Companion,
                                    0,
                                    getString(R.string.not_plan),
                                    false, false,
                                    null,
                                    null,
                                    null,
                                    false,
                                    0,
                                    508, null
                            ),
                            "not_plan",
                            null, 4, null
                    );
                }
            }
            return true;
        }
        return false;
    }

    private void bindClickListeners(FragmentDetailBinding binding) {
        binding.processButton.setOnClickListener(view -> onProcessClick(this, view));
    }

    /**
     * Uses the item selected at click time, not one captured when binding; with no selection or no
     * activity the click is ignored.
     */
    private static void onProcessClick(DetailFragment self, View view) {
        AccountItem item = self.getSelectedChain();

        if (item != null) {
            BaseActivity base = self.getBaseActivity();

            if (base != null) {
                BaseActivity.showDialog$default(base,
                        ProcessDialogs.createProcessDialog(self.getDataFetcher(), item.getId()),
                        "process",
                        null, 4, null
                );
            }
        }
    }

    @Override
    public void clearViews() {
        viewCache3.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the view cache after the base class has finished its destroy work.
        clearViews();
    }
}
