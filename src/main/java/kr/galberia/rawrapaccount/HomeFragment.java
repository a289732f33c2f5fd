/*
 * Renders the home screen for one chain position. It shows an AccountItem's date, day count,
 * budget, gain rate and amount change, draws a set of star nodes plus one cover node in two
 * ChainViews, and animates a rocket and water effect over them. The base class decides when a new
 * item is selected. updateSelectedChain then binds the content, retries once on the main looper if
 * binding throws, and schedules the animation twice. The binding and both Animation objects are
 * created in onCreateView and must exist before any update or animation runs. The refresh and help
 * buttons forward to the host's listener and result launcher.
 */
package kr.galberia.rawrapaccount;

import kr.galberia.rawrapaccount.AccountRepository.AccountItem;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.databinding.FragmentHomeBinding;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

/**
 * The ChartHelper and DateFormatter methods are implemented by forwarding to static helpers in
 * ChartHelperDefaults and DateFormatterDefaults, passing this fragment as the receiver.
 */
public final class HomeFragment
        extends BaseChainFragment
        implements
        ChartHelper,
        DateFormatter {

    /**
     * The Factory is built through its marker constructor. The argument is ignored and simply
     * forwards to the private constructor.
     */
    public static final Factory factory = new Factory(null);

    /**
     * Assigned only in onAttach and read only by the refresh button handler.
     */
    private ChainListener listener;

    /**
     * The host implements this to react to the refresh button. onAction takes no arguments, so the
     * host decides what to reload.
     */
    public interface ChainListener {
        void onAction();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The position is stored under "position", which is the key onCreate reads back.
         */
        public final HomeFragment newInstance(int position) {
            HomeFragment fragment = new HomeFragment();
            Bundle bundle = new Bundle();

            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Emptied in clearViews from onDestroy. This class never puts anything in it.
     */
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    /**
     * Replaced on every onCreateView and used by every update and animation path. Those paths
     * assume it is non-null.
     */
    private FragmentHomeBinding binding;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements ChainListener. Otherwise it stays null
        // and refresh clicks do nothing.
        if (context instanceof ChainListener) {
            listener = (ChainListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // A bundle without the "position" key yields 0 from getInt.
            setSelectedPosition(bundle.getInt("position"));
        }
        // The chain is loaded at creation only when this fragment's position is the selected one.
        if (isSelectedPosition()) {
            refreshChain();
        }
    }

    /**
     * Loaded in onCreateView and reused afterwards, so animateChain must not run before the view
     * exists.
     */
    private Animation rocketAnimation, waterAnimation;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {
        // A new binding is made for each view, so bindClickListeners below rewires the buttons
        // each time the view is recreated.
        binding = FragmentHomeBinding.inflate(getLayoutInflater(), container, false);
        View root = binding.getRoot();

        // Both animations are loaded once per view and reused by every animateChain call.
        rocketAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rocket);
        waterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.water);

        bindClickListeners(binding);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        /* 애니메이션 중지 */
        binding.rocketImageView.clearAnimation();
        binding.coverChainView.clearAnimation();
    }

    /* 차트 설정 */
    @Override
    public float[][] toUpDownArrays(@NonNull float[] rates, float rateMax) {
        // The result is the two-dimensional float array that ChartHelperDefaults builds from the
        // rates and their maximum.
        return ChartHelperDefaults.buildUpDownArrays(this, rates, rateMax);
    }

    /* 사슬 애니메이션 */
    private void animateChain(FragmentHomeBinding binding) {
        ImageView rocketImageView = binding.rocketImageView;

        rocketImageView.setVisibility(View.VISIBLE);
        // Clearing first makes a running rocket animation restart from its beginning instead of
        // being ignored.
        rocketImageView.clearAnimation();
        rocketImageView.startAnimation(rocketAnimation);

        View coverChainView = binding.coverChainView;

        // The cover only gets the water animation while it is shown.
        if (coverChainView.getVisibility() == View.VISIBLE) {
            coverChainView.clearAnimation();
            coverChainView.startAnimation(waterAnimation);
        }
    }

    /* 사슬 */
    private void drawChains(@NonNull BaseActivity base, FragmentHomeBinding binding, @NonNull Holding config) {
        // Built from the returns Holding that updateContent passes. Every position, digit and
        // style used below comes from this indexer.
        ChainIndexer indexer = new ChainIndexer(config);
        // Clamped whole values drive the indexing. When a raw whole value is negative, its digit
        // is forced to 0.
        int kWhole = indexer.kWholeClamped();
        int kDigit = indexer.kWhole() < 0 ? 0 : indexer.kDigit();
        int gWhole = indexer.gWholeClamped();
        int gDigit = indexer.gWhole() < 0 ? 0 : indexer.gDigit();

        // chainArray holds flat pairs, so even index i is a node's x and i + 1 its y. Its
        // length must be even, or the loop reads past the end.
        int[] chainArray = indexer.chainArray(base.getResources(), kWhole);
        // Entry 0 is the minimum node size and entry 1 the maximum, as the random size formula
        // below uses them.
        float[] dimenPair = indexer.dimenPair(base.getResources());
        // The color and line width are resolved once and handed to pairIfBelow for every node.
        int color = base.getColorCompat(R.color.w);
        float lineWidth = base.getResources().getDimension(R.dimen.home_chain_line);

        /* 사슬(Progress Chain) 생성 */
        ChainView chainView = binding.chainView;

        // Clearing first stops repeated updates from stacking on nodes drawn for an earlier item.
        chainView.clearNodes();

        // This steps by 2 over the pairs, so half is the node number: i = 6 gives node 3.
        for (int i : RangesKt.step(RangesKt.until(0, chainArray.length), 2)) {
            int half = i / 2;
            // The styling pair depends on the node number compared with kDigit.
            Pair<Integer, Float> cp = indexer.pairIfBelow(half, kDigit, color, lineWidth);
            float x = indexer.toFraction(chainArray[i]);
            float y = indexer.toFraction(chainArray[i + 1]);
            // The size is uniform in [min, max). For example, dimens 10 and 20 give 10.0 up to
            // just under 20.0. A new Random is made for every node.
            float size = dimenPair[0] + (dimenPair[1] - dimenPair[0]) * new Random().nextFloat();

            // In this Kotlin default-argument call, the 960 sets mask bits 6 to 9. The two nulls,
            // 0F and 0 in those positions are therefore replaced by ChainView's defaults, and the
            // final null is the marker.
            ChainView.addNode$default(
                    chainView,
                    x,
                    y,
                    size,
                    R.drawable.star,
                    cp.getFirst(),
                    cp.getSecond(),
                    null,
                    null,
                    0F,
                    0,
                    960, null
            );
        }
        // Layout runs once, after every node is added.
        chainView.layoutNodes();
        /* 사슬 커버(Chain Cover) 생성 */
        ChainView coverChainView = binding.coverChainView;

        coverChainView.clearNodes();

        int index, coverSize;
        // The cover sits on the last pair when kWhole < gWhole and on the first pair when kWhole >
        // gWhole. When they are equal it sits on pair gDigit - 1, so gDigit = 3 gives index 4 and
        // reads entries 4 and 5; a zero or negative total (gDigit 0) sits on the first pair.
        if (kWhole < gWhole) {
            index = chainArray.length - 2;
            coverSize = R.dimen.home_chain_cover_over;
        } else if (kWhole > gWhole) {
            index = 0;
            coverSize = R.dimen.home_chain_cover_over;
        } else {
            index = Math.max(gDigit - 1, 0) * 2;
            coverSize = R.dimen.home_chain_cover;
        }
        // The mask 1008 adds bits 4 and 5 to the 960 used above. Here the two style arguments in
        // those slots also take their defaults, along with the last four.
        ChainView.addNode$default(
                coverChainView,
                indexer.toFraction(chainArray[index]),
                indexer.toFraction(chainArray[index + 1]),
                base.getResources().getDimension(coverSize),
                R.drawable.start_cover,
                null,
                null,
                null,
                null,
                0F,
                0,
                1008, null
        );
        coverChainView.layoutNodes();

        // This loads a fresh water animation, separate from the waterAnimation field that
        // animateChain uses later.
        coverChainView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.water));
    }

    /* 본문에 데이터 채우기 */
    private void updateContent(@NonNull BaseActivity base, FragmentHomeBinding binding, @NonNull AccountItem item) {
        Holding returns = item.getReturns();
        Holding change = item.getChange();
        // The change in unrealized gain since the change snapshot, plus realized amount. Example:
        // (1,200 - 1,000) - (1,100 - 1,000) + 30 = 130.
        long amount = (returns.getValuation() - returns.getBalance().getAmount())
                - (change.getValuation() - change.getBalance().getAmount())
                + change.getRealize().getAmount();

        // Mask 4 leaves the null third argument to the helper's default, so only the output
        // pattern and the item date are supplied.
        binding.dateTextView.setText(DateFormatterDefaults.date$default(
                this,
                "yyyy.MM.dd",
                item.getDate(),
                null,
                4, null
        ));
        binding.dayTextView.setText(String.valueOf(item.getDay()));
        TextView rateChangeTextView = binding.rateChangeTextView;
        ImageView changeImageView = binding.changeImageView;
        LinearLayout rateChangeLayout = binding.rateChangeLayout;
        double budget = item.getBudget();

        // budget is a double, so amount / budget divides in floating point. For example, 130 /
        // 10,000 * 100 gives 1.3 percent. A budget of zero or less shows 0 instead of dividing.
        base.setValueBackgroundIcon(
                rateChangeTextView,
                changeImageView,
                rateChangeLayout,
                budget > 0L ? (amount / budget * 100) : 0,
                R.drawable.zero_bg,
                R.drawable.up_bg,
                R.drawable.down_bg,
                null,
                R.drawable.up_w,
                R.drawable.down_w
        );
        // The total gain rate is a fraction, so it is scaled to percent.
        binding.rateTextView.setText(base.formatDecimal(100d * returns.getTotalGainRate()));
        TextView amountChangeTextView = binding.amountChangeTextView;

        // The same amount as the rate badge decides the sign here, so both badges show the same
        // zero, up or down background.
        base.setSignedLongBackground(
                amountChangeTextView,
                amount,
                R.drawable.zero_bg,
                R.drawable.up_bg,
                R.drawable.down_bg
        );
        binding.amountTextView.setText(base.formatLong(returns.getTotalGain()));
        // The won string is appended directly after the formatted number with no separator.
        binding.budgetTextView.setText(base.formatLong(item.getBudget()) + getString(R.string.won));

        // The chain is drawn from returns alone. change only affects the amount and rate change
        // values.
        drawChains(base, binding, returns);
    }

    /**
     * This is the retry path. A second failure is only logged, so the posted runnable cannot throw
     * on the main looper.
     */
    private static void updateContentSafely(HomeFragment self, BaseActivity base, AccountItem item) {
        try {
            self.updateContent(base, self.binding, item);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Exceptions from the early animation pass are logged and dropped.
     */
    private static void animateDelayed(HomeFragment self) {
        try {
            self.animateChain(self.binding);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void animateLater(HomeFragment self) {
        self.animateChain(self.binding);
    }

    @Override
    public boolean updateSelectedChain(AccountItem item, boolean required) {
        // The base class decides whether the selection changed. Content is rebound only when it
        // did and the item is non-null.
        boolean updated = super.updateSelectedChain(item, required);

        if (updated && item != null) {
            BaseActivity base = getBaseActivity();

            if (base != null) {
                // A failed first bind is retried once, 300 ms later, on the main thread.
                try {
                    // If this bind throws partway, some views may already show the new values. The
                    // delayed retry redoes the whole bind.
                    updateContent(base, binding, item);
                } catch (Exception exception) {
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> updateContentSafely(this, base, item),
                            300
                    );
                }
            }
            // Items that are not plans trigger a message dialog tagged "not_plan".
            if (!item.isPlan() && base != null) {
                // Mask 508 sets bits 2 to 8 of newInstance$default, so only the leading 0 and the
                // message are used and every later argument takes its default. The 4 passed to
                // showDialog$default likewise defaults the null that follows the tag.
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
        // The animation is posted whether or not the update succeeded. It is posted twice, at 10
        // ms and 100 ms, and animateChain clears first, so the second pass restarts it.
        HomeFragment self = this;

        new Handler(Looper.getMainLooper()).postDelayed(
                () -> animateDelayed(self),
                10L
        );
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> animateLater(self),
                100L
        );
        return updated;
    }

    private void bindClickListeners(FragmentHomeBinding binding) {
        HomeFragment self = this;

        // Both lambdas capture the fragment as self and go through static helpers. Each helper
        // checks for null before acting.
        binding.helpButton.setOnClickListener(view -> openHelp(self, view));
        binding.refreshButton.setOnClickListener(view -> onActionClick(self, view));
    }

    private static void openHelp(HomeFragment self, View view) {
        // When getBaseActivity returns null, the help click does nothing.
        BaseActivity base = self.getBaseActivity();
        if (base != null) {
            // With no result launcher, the help screen is not opened.
            ActivityResultLauncher<Intent> launcher = base.getResultLauncher();

            if (launcher != null) {
                launcher.launch(new Intent(self.getContext(), ChainHelpActivity.class));
            }
        }
    }

    private static void onActionClick(HomeFragment self, View view) {
        ChainListener listener = self.listener;

        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void clearViews() {
        // Only the view cache is cleared, and onDestroy calls this after super.
        viewCache2.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearViews();
    }

    @Override
    public String date(@NonNull String dateStr, @NonNull String fromFormat, @NonNull String toFormat) {
        return DateFormatterDefaults.reformatDate(this, dateStr, fromFormat, toFormat);
    }

    @Override
    public String afterDate(@NonNull String dateStr, int days, @NonNull String outputFormat) {
        return DateFormatterDefaults.addDaysFormatted(this, dateStr, days, outputFormat);
    }
}
