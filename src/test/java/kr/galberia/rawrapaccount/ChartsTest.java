/*
 * Drives MainActivity's graph and expect tabs against the Host test server, with server.today
 * pinned so account ages are fixed. auth opens accounts on chosen days and leaves today at TODAY;
 * tab starts a fresh activity on one tab; click switches a range and returns the x labels. drawn
 * and strokes capture every path a view draws by overriding Canvas.drawPath. Most expected figures
 * are recomputed from the server's own replies rather than written in, so the tests follow the
 * server's data.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The graph tab and the expect tab of an account some weeks old, and the rules they draw by. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Ages count the opening day as day 1: 2024-06-03 is 42 days before this date, so that account
     * is on day 43.
     */
    static final String TODAY = "2024-07-15";

    /**
     * Clearing the property keeps later test classes from inheriting a pinned server date.
     */
    @After
    public void clearToday() {
        System.clearProperty("server.today");
    }

    /** A signed-in user with one account opened on each date; the server's today is TODAY. */
    static String auth(String email, String... opened) throws Exception {
        SignInTest.signedIn(email, "한 결");
        Context context = RuntimeEnvironment.getApplication();
        long id = new UserSession(context).getUserId();
        // Builds the same id and pwd query the app sends, from the stored session; a missing pwd
        // reads as 0.
        String auth = "app=rawrapaccount&entry=android&id=" + id
                + "&pwd=" + context.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("pwd", 0);
        for (String day : opened) {
            System.setProperty("server.today", day);  // opens on the server's today
            Host.post("app/valueinvestingsimulator/account/input.php", auth + "&group=simulator&action=add&table_id=1&user=" + id
                    + "&name=한 결&account_name=가치 계좌&budget=10000000&readiness=2");
        }
        // Reset after the loop so every later request, including the app's, sees TODAY.
        System.setProperty("server.today", TODAY);
        return auth;
    }

    /**
     * Each call starts a new MainActivity, so a second call shows what a fresh screen restores
     * from stored settings.
     */
    static MainActivity tab(int button) {
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(button).performClick();
        Host.settle();
        return main;
    }

    /**
     * Several included layouts reuse ids such as tab1Button and graphView, so lookups go through
     * the enclosing layout first.
     */
    static View in(MainActivity main, int layout, int id) { return main.findViewById(layout).findViewById(id); }

    static String text(MainActivity main, int layout, int id) { return ((TextView) in(main, layout, id)).getText().toString(); }

    /**
     * Clicks a range tab inside one layout, lets the reload finish, then returns the graph's x
     * labels; index 0 is the first date drawn.
     */
    static String[] click(MainActivity main, int layout, int tab) {
        in(main, layout, tab).performClick();
        Host.settle();
        return ((ChartView) in(main, layout, R.id.graphView)).getXText();
    }

    /** The paths the view draws, with their paints. */
    static List<Object[]> drawn(View view) {
        List<Object[]> paths = new ArrayList<>();
        // The bitmap takes the view's size, so the view must already be laid out with a nonzero
        // width and height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Copies are stored because the view may reset or reuse the same Path and Paint
                // after each call, which would leave only their final state.
                paths.add(new Object[] {new Path(path), new Paint(paint)});
            }
        });
        return paths;
    }

    static int strokes(View view, int color) {
        int n = 0;
        for (Object[] p : drawn(view)) {
            Paint paint = (Paint) p[1];
            // Only stroke-style paths of exactly this colour count; a filled area in the same
            // colour is ignored.
            n += paint.getColor() == color && paint.getStyle() == Paint.Style.STROKE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theGraphTabShowsTheRiskTheCumulativeLineAndThePeriodBars() throws Exception {
        auth("graph.tab@gmail.com", "2024-06-03");
        MainActivity main = tab(R.id.graphTabButton);
        assertNull(SignInTest.dialog(main, "loading"));
        // The risk figure is the account's weight times 100, formatted, with a percent sign.
        assertEquals(main.formatDecimal(main.getSelectedAccountItem().getReturns().getWeight() * 100.0) + "%",
                text(main, R.id.riskLayout, R.id.stockTextView));
        // The change figure is unsigned digits and dots, with no percent sign.
        assertTrue(text(main, R.id.riskLayout, R.id.stockChangeTextView).matches("[0-9.]+"));

        // day 43: the third range is 3 months; the default one (1 month) lies within the account's life
        assertEquals(main.getString(R.string.graph_cumulate_tab_3_1), text(main, R.id.cumulateLayout, R.id.tab3Button));
        LineGraphView line = (LineGraphView) in(main, R.id.cumulateLayout, R.id.graphView);
        assertEquals("06.14", line.getXText()[0]);
        // the bubble: the line's change over the range, last value less first
        String input = "&entry_id=" + main.getSelectedAccountItem().getId() + "&type=input";
        // Fetches the same series the app requests for the default range, so the bubble can be
        // recomputed from it.
        JSONArray month = HoldingsTest.server("performance/price.php", input + "&range=1 month&period=days&term=1")
                .getJSONObject("list").getJSONArray("price");
        assertEquals(DisclosureTest.change(main, month, 0), text(main, R.id.cumulateLayout, R.id.nowTextView));
        // The first range's first label is 07.08, seven days before TODAY.
        assertEquals("07.08", click(main, R.id.cumulateLayout, R.id.tab1Button)[0]);
        // 50 days reach back before the opening: the line starts at 0 on the opening day
        assertEquals("06.03", click(main, R.id.cumulateLayout, R.id.tab4Button)[0]);

        // the comparison index line goes, and the choice is kept
        int grey = main.getColor(R.color.g1);
        // Counts grey strokes while the comparison index is shown; turning it off must remove
        // exactly one.
        int withIndex = strokes(line, grey);
        in(main, R.id.cumulateLayout, R.id.compareImageButton).performClick();
        Host.settle();
        assertEquals(withIndex - 1, strokes(line, grey));
        // A new activity must restore the off state from the stored choice, both in the toggle's
        // drawable and in what is drawn.
        MainActivity later = tab(R.id.graphTabButton);
        assertEquals(R.drawable.toggle_off, MainScreenTest.drawable(in(later, R.id.cumulateLayout, R.id.compareImageButton)));
        assertEquals(withIndex - 1, strokes(in(later, R.id.cumulateLayout, R.id.graphView), grey));

        // months: June (from the opening) and July so far; 4 years: one bar, after two blank labels
        assertArrayEquals(new String[] {"24.06", "24.07"}, ((StickGraphView) in(main, R.id.periodLayout, R.id.graphView)).getXText());
        // The first period range gives seven labels.
        assertEquals(7, click(main, R.id.periodLayout, R.id.tab1Button).length);
        // 16 weeks: the bubble is the last bar, "평균" the mean of the bars
        JSONObject weeks = HoldingsTest.server("performance/price.php", input + "&range=16 week&period=week&term=1");
        // An empty anonymous subclass reaches JsonExtensions' helpers; toDeltaFloatArray turns the
        // cumulative prices into per-period bars, using first as the last test shows.
        float[] bars = new JsonExtensions() { }.toDeltaFloatArray(weeks.getJSONObject("list").getJSONArray("price"), weeks.getString("first"));
        double sum = 0;
        for (float bar : bars) sum += bar;
        assertEquals(main.formatDecimal(bars[bars.length - 1]) + "%", text(main, R.id.periodLayout, R.id.nowTextView));
        // The mean bar is shown without a percent sign, while the last bar carries one.
        assertEquals(main.formatDecimal(sum / bars.length), text(main, R.id.periodLayout, R.id.avgTextView));
        assertArrayEquals(new String[] {"", "", "24.07"}, click(main, R.id.periodLayout, R.id.tab3Button));
    }

    @Test
    public void theThirdRangeFollowsTheAccountsDayAndANewAccountHasNoGraphYet() throws Exception {
        int[] days = {99, 100, 199, 200, 1};
        String[] opened = new String[days.length];
        // An account on day d opens d-1 days before TODAY; day 99 opens 2024-04-08 and day 1 opens
        // on TODAY.
        for (int i = 0; i < days.length; i++) opened[i] = LocalDate.parse(TODAY).minusDays(days[i] - 1).toString();
        auth("graph.days@gmail.com", opened);
        MainActivity main = tab(R.id.graphTabButton);
        // The third label changes at day 100 and again at day 200: days 99 and 1 get the first
        // label, 100 and 199 the second, 200 the third.
        int[] labels = {R.string.graph_cumulate_tab_3_1, R.string.graph_cumulate_tab_3_2, R.string.graph_cumulate_tab_3_2,
            R.string.graph_cumulate_tab_3_3, R.string.graph_cumulate_tab_3_1};
        Spinner accounts = main.findViewById(R.id.accountSpinner);
        for (int i = 0; i < days.length; i++) {
            // The test relies on the spinner listing accounts in the order they were opened.
            accounts.setSelection(i);
            Host.settle();
            assertEquals("day " + days[i], main.getString(labels[i]), text(main, R.id.cumulateLayout, R.id.tab3Button));
        }
        // The loop ends on the day-1 account, which has no graph data, so both bubbles show a
        // dash.
        assertEquals("-", text(main, R.id.cumulateLayout, R.id.nowTextView));
        assertEquals("-", text(main, R.id.periodLayout, R.id.avgTextView));

        // the day-199 account asks for 6 months: from 15 January on
        accounts.setSelection(2);
        Host.settle();
        // Six months back from 2024-07-15 gives 01.15 as the first label.
        assertEquals("01.15", click(main, R.id.cumulateLayout, R.id.tab3Button)[0]);
    }

    @Test
    public void theLineRunsFromTheLeftEdgeToTheRightEdgeAndFillsDown() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated on its own and laid out at 400 by 200, with no activity or window.
        LineGraphView graph = LayoutInflater.from(context).inflate(R.layout.view_line_graph, null).findViewById(R.id.graphView);
        graph.layout(0, 0, 400, 200);
        // The blue series is a filled area with no stroke; the white one is a 2-pixel line. Both
        // use the same four values, so their x positions coincide.
        graph.addSeries(new float[] {0, 2, 1, 4}, new LineGraphView.SeriesStyle(Color.BLUE, 0f, true));
        graph.addSeries(new float[] {0, 2, 1, 4}, new LineGraphView.SeriesStyle(Color.WHITE, 2f, false));
        // The plotting span is inset from the padding by half the vertical line's stroke width on
        // each side.
        float edge = graph.getVertical().getStrokeWidth() / 2;
        float left = graph.getPaddingLeft() + edge, right = 400 - graph.getPaddingRight() - edge;
        assertEquals(left, graph.xAt(0, 4), 0.01f);
        // xAt spreads n points evenly over the span; point 1 of 4 sits a third of the way across.
        assertEquals(left + (right - left) / 3, graph.xAt(1, 4), 0.01f);
        assertEquals(right, graph.xAt(3, 4), 0.01f);

        RectF line = new RectF(), area = new RectF();
        for (Object[] p : drawn(graph)) {
            int color = ((Paint) p[1]).getColor();
            // Only the two series' paths are measured: white bounds go to the line, blue bounds to
            // the filled area.
            if (color == Color.WHITE || color == Color.BLUE) {
                ((Path) p[0]).computeBounds(color == Color.WHITE ? line : area, true);
            }
        }
        assertEquals(left, line.left, 0.01f);
        assertEquals(right, line.right, 0.01f);
        // The line's top is at the largest value, 4, and the fill reaches down to the graph's
        // minimum.
        assertEquals(graph.yAt(4), line.top, 0.01f);
        assertEquals(graph.yAt(graph.getMin()), area.bottom, 0.01f);
    }

    @Test
    public void periodBarsTakeTheFirstValueAsIsOnlyWhenTheServerGivesFirst() {
        // With first given, the first bar is the first price itself: 1.5, then 4.0-1.5=2.5, then
        // 3.0-4.0=-1. Without it, the first date is dropped and the first price serves only as a
        // base.
        JsonExtensions json = new JsonExtensions() { };
        JSONArray dates = new JSONArray(List.of("24.05", "24.06", "24.07")), prices = new JSONArray(List.of(1.5, 4.0, 3.0));
        // the account started within the range: each period is a bar, the first from 0
        assertArrayEquals(new String[] {"24.05", "24.06", "24.07"}, json.toStringArray(dates, "24.04.08"));
        assertArrayEquals(new float[] {1.5f, 2.5f, -1f}, json.toDeltaFloatArray(prices, "24.04.08"), 0.001f);
        // no first: the first entry is only the base of the next
        assertArrayEquals(new String[] {"24.06", "24.07"}, json.toStringArray(dates, ""));
        assertArrayEquals(new float[] {2.5f, -1f}, json.toDeltaFloatArray(prices, ""), 0.001f);
    }

    @Test
    public void theExpectTabShowsTheYearTheReferencesAndItsHelp() throws Exception {
        String auth = auth("expect.tab@gmail.com", "2024-06-03");
        MainActivity main = tab(R.id.expectTabButton);
        assertNull(SignInTest.dialog(main, "loading"));
        // A year is 365 days counting the opening day: 2024-06-03 plus 364 days ends on
        // 2025-06-02.
        assertEquals("24.06.03 - - - -", SignInTest.text(main, R.id.startTextView));
        assertEquals("43일", SignInTest.text(main, R.id.dayTextView));
        assertEquals(" 24.07.15", SignInTest.text(main, R.id.nowTextView));
        assertEquals("- - - - 25.06.02", SignInTest.text(main, R.id.endTextView));
        assertEquals("10,000,000원", SignInTest.text(main, R.id.budgetTextView));
        // The second title line is a grouped whole amount in won.
        assertTrue(SignInTest.text(main, R.id.titleMsg2TextView).matches("[0-9,]+원"));
        // Earnings show a percent followed by a range in parentheses, each part possibly negative.
        assertTrue(SignInTest.text(main, R.id.earningsTextView).matches("-?[0-9.]+% \\(-?[0-9.]+ ~ -?[0-9.]+\\)"));

        // Asks the server directly for the reference rates the tab shows.
        JSONObject expect = Host.post("disclosure/expect.php", auth + "&name=가치투자 시뮬레이터&readiness=2");
        JSONArray refs = expect.getJSONArray("reference");
        int[] ids = {R.id.fixedTextView, R.id.installTextView, R.id.etfTextView};
        for (int i = 0; i < 3; i++) {
            float rate = (float) refs.getJSONObject(i).getDouble("rate");
            // Each reference amount is budget times the rate in percent, truncated; a 3.5 rate on
            // 10,000,000 gives 350,000.
            assertEquals(String.format("%,d원", (long) (10_000_000L * rate * 0.01)), SignInTest.text(main, ids[i]));
        }

        main.findViewById(R.id.titleHelpButton).performClick();
        Host.settle();
        DialogFragment formula = SignInTest.dialog(main, "compare");
        // The formula help ends with the reply's date in parentheses.
        assertEquals(main.getString(R.string.expect_formula) + "(" + expect.getString("date") + ")", formula.getArguments().getString("msg"));
        formula.dismiss();
        Host.settle();
        main.findViewById(R.id.compareHelpButton).performClick();
        Host.settle();
        // The comparison help starts with the bank reference text, then a newline and the first
        // reference's date.
        assertTrue(SignInTest.dialog(main, "compare").getArguments().getString("msg")
                .startsWith(main.getString(R.string.expect_std_bank) + "\n" + refs.getJSONObject(0).getString("date")));
    }

    @Test
    public void aYearOldAccountsYearStillStartsOnItsOpeningDay() throws Exception {
        // 2023-07-17 to 2024-07-15 spans 365 days counting both ends, because February 2024 has 29
        // days.
        auth("expect.year@gmail.com", "2023-07-17");
        MainActivity main = tab(R.id.expectTabButton);
        assertEquals("23.07.17 - - - -", SignInTest.text(main, R.id.startTextView));
        assertEquals("365일", SignInTest.text(main, R.id.dayTextView));
        // At day 365 the end date is TODAY itself.
        assertEquals("- - - - 24.07.15", SignInTest.text(main, R.id.endTextView));
    }

    @Test
    public void theRingsFractionsAreSharesOfTheExpectedAmount() {
        ExpectFragment fragment = new ExpectFragment();
        // ratioOf is amount over the expected figure, clamped to 0..1: 50,000/200,000 is 0.25,
        // 300,000 is capped at 1, and a negative amount or a negative expected figure gives 0.
        assertEquals(0.25f, ExpectFragment.ratioOf(fragment, 50_000, 200_000.0), 0.0001f);
        assertEquals(1f, ExpectFragment.ratioOf(fragment, 300_000, 200_000.0), 0f);
        assertEquals(0f, ExpectFragment.ratioOf(fragment, -10_000, 200_000.0), 0f);
        assertEquals(0f, ExpectFragment.ratioOf(fragment, 10_000, -5.0), 0f);
        // 73 days (a fifth of the year) at a yearly 5%, then the band of 10% to 20% for the rest
        DisclosureRepository.RangeBand year = ExpectFragment.expectationOf(fragment, 73, 0.05f, new DisclosureRepository.RangeBand(10f, 20f));
        // 73/365 is 0.2, and 0.2 × 0.05 is 0.01; the remaining 0.8 of the year at 10% and 20% adds
        // 0.08 and 0.16, giving 0.09 and 0.17. The band is given in percent, while the yearly rate
        // is a fraction.
        assertEquals(0.09f, year.getMin(), 0.0001f);
        assertEquals(0.17f, year.getMax(), 0.0001f);
    }
}
