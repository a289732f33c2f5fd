/*
 * Fragment that draws a chart of star nodes placed from a chain index array, an optional
 * highlighted flash node with an animation, a credit badge and an earnings/change rate box. The
 * factory packs all display settings into the arguments bundle. onCreate copies them into fields,
 * and onCreateView binds the credit, rate and message views. The chart itself is drawn only when
 * refresh is called, which needs the binding made by onCreateView. If drawing throws, it is tried
 * once more on the main thread after 300 ms.
 */
package kr.galberia.rawrapaccount;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import app.databinding.ChainBinding;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChainFragment extends BaseFragment {

    public static final FragmentFactory factory = new FragmentFactory(null);

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        public FragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * message and creditNum are later passed to setText as string resource ids, and flashSize
         * is read as a dimension resource id, so they are not plain numbers.
         */
        public final ChainFragment newInstance(int position, int message, int line, int flash,
                                               int flashSize, boolean credit, int creditNum,
                                               double earnings, double change) {
            ChainFragment fragment = new ChainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putInt("message", message);
            bundle.putInt("line", line);
            bundle.putInt("flash", flash);
            bundle.putInt("flashSize", flashSize);
            bundle.putBoolean("credit", credit);
            bundle.putInt("creditNum", creditNum);
            bundle.putDouble("earnings", earnings);
            bundle.putDouble("change", change);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private ChainBinding binding;
    /**
     * Stays null when the fragment has no arguments, and onCreateView then leaves the message text
     * as the layout sets it.
     */
    private Integer message;
    private int line;
    private int flashSize;
    private boolean credit;
    private int creditNum;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * The defaults act as not-set markers. A flash below zero skips the highlight node, and
     * exactly 10000.0 in either earnings or change hides the rate box.
     */
    private int flash = -1;
    private double earnings = 10000.0;
    private double change = 10000.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("position");
            message = arguments.getInt("message");
            line = arguments.getInt("line");
            flash = arguments.getInt("flash");
            flashSize = arguments.getInt("flashSize");
            credit = arguments.getBoolean("credit");
            creditNum = arguments.getInt("creditNum");
            earnings = arguments.getDouble("earnings");
            change = arguments.getDouble("change");
        }
    }

    private void drawChains(BaseActivity base, ChainBinding binding) {
        ChainIndexer chainIndexer = new ChainIndexer(new Holding());
        Resources resources = base.getResources();
        int[] chains = chainIndexer.chainArray(resources, 0);

        float[] chainPadding = chainIndexer.dimenPair(base.getResources());
        int lineColor = base.getColorCompat(R.color.w);
        float lineWidth = base.getResources().getDimension(R.dimen.home_chain_line);
        String percent = base.getString(R.string.percent);
        int textColor = base.getColorCompat(R.color.g1);
        float textSize = base.getResources().getDimension(R.dimen.text_c1);
        // Indexed by node number, so the chain array may hold at most ten pairs (twenty entries)
        // before this lookup runs past the end.
        int[] headers = {2, 0, 2, 2, 2, 2, 2, 1, 0, 0};

        NumberFormat decimalFormat = base.getDecimalFormat();
        if (decimalFormat != null) {
            // The format belongs to the activity, so this one-digit limit also applies to its
            // later formatDecimal calls until another caller changes it. onCreateView sets two
            // digits for the rate.
            decimalFormat.setMaximumFractionDigits(1);
        }

        binding.chainView.clearNodes();

        // Each node takes two consecutive entries of the chain array
        int i = 0;
        // Node k uses entries 2k and 2k+1 as its position fractions and a size picked at random
        // between the two padding values. Its label is (k+1)*0.1, formatted to one decimal,
        // followed by the percent string. Example: node 2 shows 0.3 with the percent text.
        while (i < chains.length) {
            int below = i / 2;
            Pair<Integer, Float> p = chainIndexer.pairIfBelow(below, line, lineColor, lineWidth);
            binding.chainView.addNode(chainIndexer.toFraction(chains[i]),
                    chainIndexer.toFraction(chains[i + 1]),
                    chainPadding[0] + (chainPadding[1] - chainPadding[0]) * new Random().nextFloat(),
                    R.drawable.star, p.getFirst(), p.getSecond(),
                    base.formatDecimal((below + 1) * 0.1) + percent, textColor, textSize,
                    headers[below]);
            i += 2;
        }
        binding.chainView.layoutNodes();

        // The flash index picks a node by its pair: flash 3 uses entries 6 and 7. A flashSize of 0
        // means no dimension to size the cover, so the cover is skipped.
        if (flash >= 0 && flashSize != 0) {
            int s = flash * 2;
            binding.coverChainView.clearNodes();
            ChainView.addNode$default(binding.coverChainView,
                    chainIndexer.toFraction(chains[s]),
                    chainIndexer.toFraction(chains[s + 1]),
                    base.getResources().getDimension(flashSize),
                    R.drawable.start_cover, null, null, null, null, 0.0F,
                    0, 1008, null);
            binding.coverChainView.layoutNodes();
            binding.coverChainView.clearAnimation();
            binding.coverChainView
                    .startAnimation(AnimationUtils.loadAnimation(base, R.anim.water));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        ChainBinding b = ChainBinding.inflate(getLayoutInflater(), container, false);
        this.binding = b;
        // creditNum is resolved as a string resource id here, not shown as a number.
        b.creditTextView.setText(creditNum);
        if (credit) {
            b.creditBackground.setBackgroundResource(R.drawable.circle_p1_35);
            b.creditIcon.setVisibility(View.VISIBLE);
        } else {
            b.creditBackground.setBackgroundColor(Color.TRANSPARENT);
            b.creditIcon.setVisibility(View.GONE);
        }
        // Exact equality with the 10000.0 marker, so any other value, even a close one, shows the
        // rate box.
        if (earnings == 10000.0 || change == 10000.0) {
            b.rateContainer.setVisibility(View.GONE);
        } else {
            b.rateContainer.setVisibility(View.VISIBLE);
            BaseActivity base = getBaseActivity();
            if (base != null) {
                base.getDecimalFormat().setMaximumFractionDigits(2);
                base.setValueBackgroundIcon(b.rateChangeTextView,
                        b.changeImageView,
                        b.rateChangeLayout, change,
                        R.drawable.zero_bg, R.drawable.up_bg,
                        R.drawable.down_bg, null,
                        R.drawable.up_w, R.drawable.down_w);
                b.rateTextView.setText(base.formatDecimal(earnings));
            }
        }
        Integer message = this.message;
        if (message != null) {
            b.messageTextView.setText(message.intValue());
        }
        return b.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is set only in onCreateView, so this expects the view to have been created at
        // least once.
        binding.coverChainView.clearAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    private void retryDraw(BaseActivity base) {
        drawChains(base, binding);
    }

    /**
     * Call only after onCreateView has set binding. The first failure schedules one retry through
     * retryDraw, and an exception thrown in that retry is not caught.
     */
    public final void refresh() {
        BaseActivity base = getBaseActivity();
        if (base != null) {
            try {
                drawChains(base, binding);
            } catch (Exception e) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> retryDraw(base), 300L);
            }
        }
    }
}
