/*
 * Shows an expected yearly return for the selected account item as text and as a ring graph, with
 * help dialogs for the formula and the reference summary. When updateSelectedChain reports a
 * change, loadExpectation opens a loading dialog and fetches the expectation bands and reference
 * points for the item's stock. It then builds the two help texts, works out a 365-day window
 * around the item date and fetches margin data for that window. ExpectGraphUpdater receives the
 * margin result and fills the views, using the static accessors here to reach the private
 * calculations. The binding must exist before a load, so onCreateView has to run first; a load
 * call that throws is tried once more after 300 ms.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.ExpectBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

    public final class ExpectFragment extends BaseChainFragment implements DateFormatter {

    /**
     * Cleared by clearViews, which onDestroyView calls.
     */
    public Map<Integer, View> views;

    /**
     * Set in onCreateView. updateSelectedChain and retryLoad throw an uninitialized-property
     * exception while it is still null.
     */
    private ExpectBinding binding;

    /**
     * Help text for the title button. It stays empty until the expectation callback fills it, so a
     * click before that opens a dialog with empty text.
     */
    private String formulaText;

    /**
     * Help text for the compare button, built from the first and third reference points. It is
     * empty until the expectation is loaded.
     */
    private String summaryText;
    /**
     * Creates instances that carry their page position in the arguments Bundle.
     */
    public static final ExpectFragment.FragmentFactory factory = new ExpectFragment.FragmentFactory(null);

    public ExpectFragment() {
        this.views = new LinkedHashMap<>();
        this.formulaText = "";
        this.summaryText = "";
    }

    /**
     * Static bridges such as this one let the load callback and ExpectGraphUpdater reach this
     * fragment's private calculations and text fields.
     */
    public static final DisclosureRepository.RangeBand expectationOf(ExpectFragment fragment, int days, float rate, DisclosureRepository.RangeBand priceBand) {
        return fragment.computeExpectation(days, rate, priceBand);
    }

    public static final long amountOf(ExpectFragment fragment, long capital, float rate) {
        return fragment.amountAt(capital, rate);
    }

    public static final void setSummaryText(ExpectFragment fragment, String summaryText) {
        fragment.summaryText = summaryText;
    }

    public static final void setFormulaText(ExpectFragment fragment, String formulaText) {
        fragment.formulaText = formulaText;
    }

    public static final float ratioOf(ExpectFragment fragment, long value, double total) {
        return fragment.computeRatio(value, total);
    }

    // Applies the given rate to the elapsed part of the year and the band's bounds to the rest.
    private final DisclosureRepository.RangeBand computeExpectation(int days, float rate, DisclosureRepository.RangeBand priceBand) {
        // The rate is added as a fraction, while the band bounds are percentages scaled by 0.01.
        // For example, days 73 gives elapsed 0.2. With rate 0.05 and a band of 10 to 20, the
        // result is 0.01 + 0.08 = 0.09 to 0.01 + 0.16 = 0.17. Callers pass days of at most 365,
        // which keeps remaining from going negative.
        double elapsed = days / 365.0;
        double y = (double)rate * elapsed;
        double remaining = 1 - elapsed;
        double ax = 0.01 * (double)priceBand.getMin() * remaining;
        double bx = 0.01 * (double)priceBand.getMax() * remaining;
        // The min bound comes first, so when the band's min is at or below its max, the result
        // keeps the same order.
        return new DisclosureRepository.RangeBand((float)(ax + y), (float)(y + bx));
    }

    /**
     * Does nothing without an activity. Otherwise it opens the dialog tagged loading, which
     * ExpectGraphUpdater removes once the views are filled. It then chains two fetches:
     * expectation bands first, then margin data for the item's current year.
     */
    private final void loadExpectation(BaseActivity activity, ExpectBinding binding, AccountRepository.AccountItem item)
    {
        if(activity != null) {
            BaseActivity.showDialog$default(activity, new LoadingDialogFragment(), "loading",
                    null, 4, null);
            DisclosureRepository perf = getDisclosureRepository();
            if(perf != null){
                // Receives the expectation bands, the data date and the reference points. ref
                // needs at least three entries, since the summary reads ref[0] and ref[2] and
                // ExpectGraphUpdater also reads ref[1].
                final class ExpectLoadCallback extends Lambda implements Function3 {
                    ExpectLoadCallback() {
                        super(3);
                    }

                    @Override
                    public Object invoke(Object expect, Object date, Object ref) {
                        this.onExpectLoaded((DisclosureRepository.RangeBand[])expect, (String)date,
                                (DisclosureRepository.ReferencePoint[])ref);
                        return Unit.INSTANCE;
                    }

                    public final void onExpectLoaded(DisclosureRepository.RangeBand[] expect, String date, DisclosureRepository.ReferencePoint[] ref) {
                        Intrinsics.checkNotNullParameter(expect, "expect");
                        Intrinsics.checkNotNullParameter(date, "date");
                        Intrinsics.checkNotNullParameter(ref, "ref");
                        // Appends the data date in parentheses to the formula text, which the
                        // title help button shows.
                        ExpectFragment.setFormulaText(ExpectFragment.this, activity.getString(R.string.expect_formula) + "(" + date + ")");
                        ExpectFragment.setSummaryText(ExpectFragment.this,
                                activity.getString(R.string.expect_std_bank) + "\n" + ref[0].getDate() + activity.getString(R.string.expect_std_bank_1) +
                                        "\n\n" + activity.getString(R.string.expect_std_fund) + "\n" + ref[2].getDate() + activity.getString(R.string.expect_std_fund_1));
                        // Counting from day 1, this keeps the value in 1..365, so day 365 is the
                        // last day of the first year, not day 0. Start is day_365 - 1 days before
                        // the item date, so that date counts as day day_365, and end is 364 days
                        // after start. For example, day 400 gives 35, and start falls 34 days
                        // earlier.
                        int day_365 = (item.getDay() - 1) % 365 + 1;
                        String start_365 = DateFormatter.DateFormatterDefaults.afterDate$default(ExpectFragment.this, item.getDate(), -day_365 + 1, null, 4, null);
                        String now = item.getDate();
                        String end_365 = DateFormatter.DateFormatterDefaults.afterDate$default(ExpectFragment.this, start_365, 364, null, 4, null);
                        DataFetcher perf = getDataFetcher();
                        if(perf != null){
                            // The fetched window runs from the start date to the item date; the
                            // end date goes to the updater only for its end label. The same
                            // activity is passed for both activity arguments.
                            perf.fetchMargin(item.getId(), start_365, now, false,
                                    new ExpectGraphUpdater(ExpectFragment.this, day_365, expect, item, binding, activity, "yy.MM.dd", start_365, now, end_365, ref, activity));
                        }
                    }

                }

                // Starts the chain: the callback calls fetchMargin only after the bands arrive.
                perf.fetchExpectation(item.getStock(), false, new ExpectLoadCallback());
            }
        }


    }

    /**
     * Runs from the delayed retry posted by updateSelectedChain. Unlike the first attempt, an
     * exception here is only printed, so no further retry follows.
     */
    private static final void retryLoad(final ExpectFragment fragment, final BaseActivity activity, final AccountRepository.AccountItem item){
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "$this_run");

        try {
            ExpectBinding binding = fragment.binding;
            if(binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            fragment.loadExpectation(activity, binding, item);
        } catch (Exception e) {
         e.printStackTrace();
        }
    }

    /**
     * Treats rate as a percentage and truncates toward zero: capital 1,000,000 at rate 3.5 gives
     * 35,000.
     */
    private final long amountAt(long capital, float rate) {
        return (long)(capital * (double) rate * 0.01);
    }

    /**
     * Reads the activity once here, so the click handlers keep the activity from view creation.
     * The texts are read at click time and show whatever the last load stored.
     */
    private final void bindClicks(ExpectBinding binding) {
        BaseActivity activity = this.getBaseActivity();
        ExpectFragment fragment = this;
        binding.titleHelpButton.setOnClickListener((view) -> {
            onFormulaClick(activity, fragment, view);
        });
        binding.compareHelpButton.setOnClickListener((view) -> {
            onSummaryClick(activity, fragment, view);
        });
    }
    /**
     * Shows formulaText in a message dialog under the tag compare; onSummaryClick does the same
     * with summaryText under the same tag.
     */
    private static final void onFormulaClick(BaseActivity activity, final ExpectFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if(activity != null) {
            BaseActivity.showDialog$default(activity, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, fragment.formulaText, false, false, null, null, null, false, 0, 508, null), "compare", null, 4, null);
        }
    }

    private static final void onSummaryClick(final BaseActivity activity,final ExpectFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if(activity != null) {
            BaseActivity.showDialog$default(activity, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, fragment.summaryText, false, false, null, null, null, false, 0, 508, null), "compare", null, 4, null);
        }
    }

    // Share of value in total, kept within [0, 1].
    private final float computeRatio(long value, double total) {
        double ratio;
        // Zero, negative or NaN inputs give 0 instead of a division. For example, value 50 and
        // total 200 give 0.25, while value 300 and total 200 give 1.5, which the clamp below cuts
        // to 1.
        if(value > 0L && total > 0.0) {
            ratio = (double)value / total;
        } else {
            ratio = 0.0;
        }
        ratio = Math.min(Math.max(ratio, 0.0), 1.0);
        return (float)(ratio);
    }

    @Override
    public void clearViews() {
        this.views.clear();
    }

    @Override
    public boolean updateSelectedChain(AccountRepository.AccountItem item, boolean force) {
        // Loads only when the base class reports a change and an item is given; the base result is
        // returned unchanged.
        boolean changed = super.updateSelectedChain(item, force);
        if(changed && item != null) {
            BaseActivity activity = this.getBaseActivity();

            // If the synchronous part of the load throws, for example because onCreateView has not
            // set the binding yet, the load is tried once more after 300 ms on the main thread.
            try {
                ExpectBinding binding = this.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }
                loadExpectation(activity, binding, item);
            } catch (Exception e) {
                final ExpectFragment fragment = this;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    retryLoad(fragment, activity, item);
                }, 300L);
            }

            // Separately from the load, an item that is not a plan also gets a notice dialog
            // tagged not_plan.
            if(!item.isPlan() && activity != null) {
                BaseActivity.showDialog$default(activity, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, this.getString(R.string.not_plan), false, false, null, null, null, false, 0, 508, null), "not_plan", null, 4, null);
            }

        }

        return changed;
    }

    /**
     * Both DateFormatter methods delegate to the shared default implementations; loadExpectation
     * and ExpectGraphUpdater reach them through the default-argument helpers.
     */
    @Override
    public String afterDate(String day, int afterDays, String dateFormat) {
        return DateFormatter.DateFormatterDefaults.addDaysFormatted(this, day, afterDays, dateFormat);
    }

    @Override
    public String date(String outPattern, String text, String inPattern) {
        return DateFormatter.DateFormatterDefaults.reformatDate(this, outPattern, text, inPattern);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page position comes from the arguments set by FragmentFactory.newInstance; a missing
        // key reads as 0.
        Bundle args = this.getArguments();
        if(args != null) {
            this.setSelectedPosition(args.getInt("position"));
        }

        // Only the fragment at the selected position refreshes its chain when it is created.
        if(this.isSelectedPosition()) {
            this.refreshChain();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Stores the binding before wiring the buttons; later loads read it through this field.
        ExpectBinding binding = ExpectBinding.inflate(this.getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, container, false)");
        this.binding = binding;
        this.bindClicks(binding);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        public FragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the position under the key that onCreate reads back.
         */
        public final ExpectFragment newInstance(int position) {
            ExpectFragment fragment = new ExpectFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

    }
}
