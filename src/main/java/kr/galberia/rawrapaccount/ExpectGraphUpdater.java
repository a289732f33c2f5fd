/*
 * Receives the margin result of fetchMargin and turns it, together with the values captured in
 * loadExpectation, into the expectation screen. It computes the expected yearly band and amount,
 * then fills the text labels with dates, amounts and percentages. It draws the ring graph with
 * segments and icons placed by their ratio to the expected amount, and then removes the loading
 * dialog. The constructor sets every field once, and updateViews only reads them.
 */
package kr.galberia.rawrapaccount;

import android.content.res.Resources;

import app.databinding.ExpectBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExpectGraphUpdater extends Lambda implements Function5 {


    /**
     * loadExpectation passes the same activity for activity and activity2. refs needs at least
     * three entries and expect at least one, since updateViews indexes them directly.
     */
    ExpectGraphUpdater(ExpectFragment fragment, int day_365, DisclosureRepository.RangeBand[] expect, AccountRepository.AccountItem item, ExpectBinding binding, BaseActivity activity, String dateFormat, String startDate, String nowDate, String endDate, DisclosureRepository.ReferencePoint[] refs, BaseActivity activity2){
        super(5);
        this.fragment = fragment;
        this.day_365 = day_365;
        this.expect = expect;
        this.item = item;
        this.binding = binding;
        this.activity = activity;
        this.dateFormat = dateFormat;
        this.startDate = startDate;
        this.nowDate = nowDate;
        this.endDate = endDate;
        this.refs = refs;
        this.activity2 = activity2;
    }

    @Override
    public Object invoke(Object start, Object end, Object marginBase, Object marginAmount, Object realizeNet) {
        this.updateViews(((Number)start).intValue(), ((Number)end).intValue(),
                ((Number)marginBase).floatValue(), ((Number)marginAmount).longValue(), ((Number)realizeNet).longValue());
        return Unit.INSTANCE;
    }

    public final void updateViews(int start, int end, float marginBase, long marginAmount, long realizeNet) {
        // marginBase is the rate applied to the elapsed days, and expect[0] supplies the band for the
        // rest of the year. The expected amount is budget times the band midpoint: 1,000,000 at
        // midpoint 0.13 gives 130,000.
        DisclosureRepository.RangeBand band = ExpectFragment.expectationOf(fragment, day_365, marginBase, expect[0]);
        double expect_s = (double) item.getBudget() * band.getMidpoint();
        // The expected amount is truncated to whole units before formatting.
        binding.titleMsg2TextView.setText(activity.formatLong((long) expect_s) + activity.getString(R.string.expect_title_amount));
        // The three dates are reformatted to the captured pattern, which loadExpectation sets to
        // yy.MM.dd. Dashes pad the outer labels on the side facing the middle.
        binding.startTextView.setText(DateFormatter.DateFormatterDefaults.date$default(fragment, dateFormat, startDate, null, 4, null) + " - - - -");
        binding.dayTextView.setText(day_365 + activity.getString(R.string.expect_graph_day));
        binding.nowTextView.setText(" " + DateFormatter.DateFormatterDefaults.date$default(fragment, dateFormat, nowDate, null, 4, null));
        binding.endTextView.setText("- - - - " + DateFormatter.DateFormatterDefaults.date$default(fragment, dateFormat, endDate, null, 4, null));
        String won = activity.getString(R.string.won);
        Intrinsics.checkNotNullExpressionValue(won, "getString(R.string.won)");
        // Reference amounts for the first three reference points, each the budget times its rate
        // as a percentage: a budget of 1,000,000 at rate 3.0 gives 30,000.
        long fixed = ExpectFragment.amountOf(fragment, item.getBudget(), refs[0].getRate());
        long install = ExpectFragment.amountOf(fragment, item.getBudget(), refs[1].getRate());
        long etf = ExpectFragment.amountOf(fragment, item.getBudget(), refs[2].getRate());
        binding.fixedTextView.setText(activity2.formatLong(fixed) + won);
        binding.installTextView.setText(activity2.formatLong(install) + won);
        binding.etfTextView.setText(activity2.formatLong(etf) + won);
        Resources res = activity.getResources();
        RingGraphView graph = binding.ringGraphView;
        Intrinsics.checkNotNullExpressionValue(graph,"binding.ringGraphView");
        float realLine = res.getDimension(R.dimen.expect_graph_line);
        float valueLine = res.getDimension(R.dimen.expect_graph_line_value);
        float otherLine = res.getDimension(R.dimen.expect_graph_line_other);
        int realColor = activity.getColorCompat(R.color.expect_real);
        int nowColor = activity.getColorCompat(R.color.expect_now);
        int otherColor = activity.getColorCompat(R.color.expect_other);
        float sunSize = res.getDimension(R.dimen.expect_sun);
        float earthSize = res.getDimension(R.dimen.expect_earth);
        float earthRadius = res.getDimension(R.dimen.expect_earth_radius);
        float planetSize = res.getDimension(R.dimen.expect_planet);
        float planetRadius = res.getDimension(R.dimen.expect_planet_radius);
        // Every ratio here is an amount over the expected amount and lies in [0, 1]. If the
        // expected amount is zero or below, all ratios are 0.
        float nowRatio = ExpectFragment.ratioOf(fragment, marginAmount, expect_s);
        // The graph is cleared before adding. The four segments are the realized net at the real
        // radius, the margin amount at the now radius, and two rings at ratio 0 drawn at the earth
        // and other radii.
        graph.clear();
        graph.addSegment(ExpectFragment.ratioOf(fragment, realizeNet, expect_s),
                res.getDimension(R.dimen.expect_graph_radius_real),
                new RingGraphView.RingLine(valueLine, realColor),
                new RingGraphView.RingLine(realLine, realColor));
        graph.addSegment(nowRatio, res.getDimension(R.dimen.expect_graph_radius_now),
                new RingGraphView.RingLine(valueLine, nowColor),
                new RingGraphView.RingLine(realLine, nowColor));
        graph.addSegment(0.0f, earthRadius,
                new RingGraphView.RingLine(otherLine, otherColor),
                new RingGraphView.RingLine(otherLine, otherColor));
        graph.addSegment(0.0f, res.getDimension(R.dimen.expect_other_radius),
                new RingGraphView.RingLine(otherLine, otherColor),
                new RingGraphView.RingLine(otherLine, otherColor));
        // The sun icon sits at ratio 0 and radius 0.
        graph.addIcon(0.0f, 0.0f, R.drawable.sun, sunSize, sunSize);
        // The earth marks the margin ratio and is skipped at 0. Because ratioOf clamps, a margin
        // at or above the expected amount is placed at 1.
        if (nowRatio > 0.0f && nowRatio <= 1.0f) {
            graph.addIcon(nowRatio, earthRadius, R.drawable.earth, earthSize, earthSize);
        }
        // Reference icons appear only strictly between 0 and 1, so an amount that reaches or
        // passes the expected amount gets no icon. For example, etf 30,000 over an expected
        // 130,000 is placed at about 0.23.
        float etfRatio = ExpectFragment.ratioOf(fragment, etf, expect_s);
        if (etfRatio > 0.0f && etfRatio < 1.0f) {
            graph.addIcon(etfRatio, planetRadius, R.drawable.compare_etf_w, planetSize, planetSize);
        }
        float installRatio = ExpectFragment.ratioOf(fragment, install, expect_s);
        if (installRatio > 0.0f && installRatio < 1.0f) {
            graph.addIcon(installRatio, planetRadius, R.drawable.compare_install_w, planetSize, planetSize);
        }
        float fixedRatio = ExpectFragment.ratioOf(fragment, fixed, expect_s);
        if (fixedRatio > 0.0f && fixedRatio < 1.0f) {
            graph.addIcon(fixedRatio, planetRadius, R.drawable.compare_fixed_w, planetSize, planetSize);
        }
        // Called once all segments and icons have been added.
        graph.layout();
        String percent = activity.getString(R.string.percent);
        Intrinsics.checkNotNullExpressionValue(percent, "getString(R.string.percent)");
        // Shows the band as percentages: midpoint 0.13 with bounds 0.09 and 0.17 shows as about 13
        // followed by the percent text, then (9 ~ 17).
        binding.earningsTextView.setText(activity.formatDecimal(band.getMidpoint() * 100.0) + percent +
                " (" + activity.formatDecimal(band.getMin() * 100.0) + " ~ " +
                activity.formatDecimal(band.getMax() * 100.0) + ")");
        binding.budgetTextView.setText(activity.formatLong(item.getBudget()) + won);
        // Closes the dialog opened by loadExpectation. As the last step, it runs only after every
        // view above has been set.
        activity.removeFragment("loading");

    }

    /**
     * Values captured for the later callback and read only by updateViews.
     */
    final ExpectBinding binding;
    final BaseActivity activity;
    final ExpectFragment fragment;
    final int day_365;
    final String dateFormat;
    final String startDate;
    final String nowDate;

    final BaseActivity activity2;

    final AccountRepository.AccountItem item;


    final DisclosureRepository.RangeBand[] expect;

    final String endDate;

    final DisclosureRepository.ReferencePoint[] refs;

}
