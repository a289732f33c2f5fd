/*
 * Checks DisclosureActivity and DisclosureRepository against the public disclosure endpoints,
 * which the helpers query directly with id and pwd 0. perform and price fetch the figures a tier
 * shows; change formats a series' movement as the graphs do; showsTier asserts the selected tab
 * and the summary card. kept, performOf and priceOf probe the repository's cache: a reply that
 * arrives before Host.settle came from memory, not the server.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.function.Consumer;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The disclosure screen: a tier's figures, graphs and radar, its tabs, help, link and back. */
@RunWith(RobolectricTestRunner.class)
public class DisclosureTest {

    static JSONObject perform(int tier) throws Exception {
        // count=2 asks for two records per list, so showsTier can compare the current record with
        // the previous one.
        return Host.post("disclosure/perform.php", "app=rawrapaccount&pass=public&id=0&pwd=0&readiness=" + tier
                + "&count=2&name[0]=가치투자 시뮬레이터&name[1]=");
    }

    /** The tier's main series as price.php gives it for these parameters. */
    static JSONArray price(int tier, String params) throws Exception {
        // The reply's price field holds several series; index 1 is the tier's own.
        return Host.post("disclosure/price.php", "app=rawrapaccount&pass=public&id=0&pwd=0&readiness=" + tier + "&" + params)
                .getJSONObject("list").getJSONArray("price").getJSONArray(1);
    }

    /** The change to a series' last value from its entry `from`, as the graphs show it. */
    static String change(BaseActivity screen, JSONArray series, int from) throws Exception {
        // Both ends are cast to float before subtracting, matching the app's float arithmetic: a
        // series of 1.0 and 3.5, taken from 0, gives 2.5 before formatting.
        return screen.formatDecimal((float) series.getDouble(series.length() - 1) - (float) series.getDouble(from)) + "%";
    }

    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** The tier's tab is the selected one, and the summary shows the tier's current record. */
    static void showsTier(DisclosureActivity screen, int tier) throws Exception {
        // Tier 0 to 3 maps onto tab1 to tab4, and only the tier's tab gets the selected drawable.
        int[] tabs = {R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button};
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tier ? R.drawable.btn_graph_tab_s_selector : R.drawable.btn_graph_tab_selector,
                    MainScreenTest.drawable(screen.findViewById(tabs[i])));
        }
        JSONArray records = perform(tier).getJSONArray("list").getJSONObject(0).getJSONArray("list");
        JSONObject now = records.getJSONObject(0).getJSONObject("index"), before = records.getJSONObject(1).getJSONObject("index");
        assertEquals(screen.getDecimalFormat().format((float) now.getDouble("cumulate")), SignInTest.text(screen, R.id.rateTextView));
        // The rise's sign picks the up, down or zero background, while the figure itself shows its
        // absolute value.
        float rise = (float) now.getDouble("cumulate") - (float) before.getDouble("cumulate");
        assertEquals(screen.formatDecimal(Math.abs(rise)), SignInTest.text(screen, R.id.rateChangeTextView));
        assertEquals(rise > 0 ? R.drawable.up_bg : rise < 0 ? R.drawable.down_bg : R.drawable.zero_bg,
                MainScreenTest.drawable(screen.findViewById(R.id.rateChangeLayout)));
        // 2024-07-15 becomes 24.07.15: the century is dropped and dashes become dots.
        assertEquals(records.getJSONObject(0).getString("date").substring(2).replace('-', '.'), SignInTest.text(screen, R.id.dateTextView));
        // The drawdown is shown multiplied by 10.
        assertEquals(screen.formatDecimal((float) now.getDouble("mdd") * 10.0) + "%", SignInTest.text(screen, R.id.stockTextView));
        assertEquals(screen.formatDecimal((float) now.getDouble("year")) + "%", SignInTest.text(screen, R.id.annualTextView));
    }

    @Test
    public void theDrawerOpensTheScreenAndItsTabsToggleHelpLinkAndBackWork() throws Exception {
        SignInTest.signedIn("disclosure@gmail.com", "공 시");
        MainActivity main = Host.start(MainActivity.class, null);
        // Opening from the drawer starts DisclosureActivity on tier 0.
        main.findViewById(R.id.disclosureLayout).performClick();
        DisclosureActivity screen = Host.next(main);
        showsTier(screen, 0);
        View card = screen.findViewById(R.id.rateLayout);
        // The card's height is 1.45 times its width, truncated to an int.
        assertEquals((int) (card.getWidth() * 1.45f), card.getHeight());
        View cumulate = screen.findViewById(R.id.cumulateLayout), period = screen.findViewById(R.id.periodLayout);
        assertEquals(change(screen, price(0, "range=1 month&period=days&term=1"), 0), text(cumulate, R.id.nowTextView));
        JSONArray months = price(0, "range=16 month&period=month&term=1");
        // The period bubble is the change from the second-to-last month to the last, i.e. the last
        // bar.
        assertEquals(change(screen, months, months.length() - 2), text(period, R.id.nowTextView));
        assertNull(SignInTest.dialog(screen, "loading"));

        // The screen's tab3 selects tier 2; the tab3 inside the cumulate layout selects the 1-year
        // range.
        screen.findViewById(R.id.tab3Button).performClick();
        Host.settle();
        showsTier(screen, 2);
        cumulate.findViewById(R.id.tab3Button).performClick();
        Host.settle();
        assertEquals(change(screen, price(2, "range=1 year&period=days&term=1"), 0), text(cumulate, R.id.nowTextView));
        assertEquals(R.drawable.btn_graph_tab_s_selector, MainScreenTest.drawable(cumulate.findViewById(R.id.tab3Button)));

        screen.findViewById(R.id.compareImageButton).performClick();
        Host.settle();
        // Turning the comparison off is stored under comparerat in the User preferences.
        assertFalse(screen.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("comparerat", true));
        assertEquals(R.drawable.toggle_off, MainScreenTest.drawable(screen.findViewById(R.id.compareImageButton)));
        assertNull(SignInTest.dialog(screen, "loading"));

        screen.findViewById(R.id.devHelpButton).performClick();
        Host.settle();
        DialogFragment help = SignInTest.dialog(screen, "dev");
        assertEquals(screen.getString(R.string.disclosure_dev), text(help.getView(), R.id.msgTextView));
        help.dismiss();
        screen.findViewById(R.id.linkLayoutButton).performClick();
        assertEquals(screen.getString(R.string.rat_op_url), MainScreenTest.started(screen));

        screen.findViewById(R.id.backImageButton).performClick();
        assertTrue(screen.isFinishing());
        // Back finishes the disclosure screen, and delivering its result must leave the main
        // screen running.
        Host.returnResult(screen, main);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theGuideOpensItsTierAndTheDonationScreenTierZero() throws Exception {
        SignInTest.signedIn("disclosure.ways@gmail.com", "길 잡이");
        Context context = RuntimeEnvironment.getApplication();
        // The readiness extra picks the tier the disclosure screen opens on.
        GuideActivity guide = Host.start(GuideActivity.class, new Intent(context, GuideActivity.class).putExtra("readiness", 3));
        guide.findViewById(R.id.disclosureLayoutButton).performClick();
        showsTier(Host.next(guide), 3);

        DonateActivity donate = Host.start(DonateActivity.class, null);
        donate.findViewById(R.id.disclosureLayoutButton).performClick();
        Intent opened = shadowOf(donate).getNextStartedActivity();
        assertEquals(DisclosureActivity.class.getName(), opened.getComponent().getClassName());
        // The donation screen sends no readiness, so the disclosure screen falls back to tier 0.
        assertFalse(opened.hasExtra("readiness"));
    }

    @Test
    public void theRadarScoresAreScaledBetweenMinAndMaxWithDevAndRiskTurnedRound() throws Exception {
        Host.device(null);
        DisclosureActivity screen = Host.start(DisclosureActivity.class, null);
        JSONObject reply = perform(1), std = reply.getJSONArray("std").getJSONObject(0);
        JSONObject raw = reply.getJSONArray("list").getJSONObject(0).getJSONArray("list").getJSONObject(0).getJSONObject("index");
        // One-slot array so the callback lambda can hand its result out.
        DisclosureRepository.DailyIndexRecord[][][] got = {null};
        new DisclosureRepository(screen, new UserSession(screen)).fetchPerformance(1, 2, false, list -> {
            got[0] = list;
            // The callback is a Kotlin function, so it must return Unit.
            return Unit.INSTANCE;
        });
        Host.settle();
        DisclosureRepository.IndexMetrics scores = got[0][0][0].getNormalizedIndex();
        String[] keys = {"year", "dev", "sharpe", "coverage", "risk"};
        float[] seen = {scores.getYear(), scores.getDev(), scores.getSharpe(), scores.getCoverage(), scores.getRisk()};
        for (int k = 0; k < keys.length; k++) {
            double min = std.getJSONObject("min").getDouble(keys[k]), max = std.getJSONObject("max").getDouble(keys[k]);
            // Scores are min-max scaled against the std reply: raw 5 with min 0 and max 20 gives
            // 0.25. dev and risk are flipped to 0.75, so a lower raw value scores higher.
            double scaled = (raw.getDouble(keys[k]) - min) / (max - min);
            assertEquals(keys[k], keys[k].equals("dev") || keys[k].equals("risk") ? 1 - scaled : scaled, seen[k], 1e-5);
        }
    }

    /** Whether the call's reply came at once (kept) rather than from the server later. */
    static boolean kept(Consumer<Runnable> call) {
        // Runs the call with a callback that sets a flag, and reads the flag before Host.settle: a
        // set flag means the reply came synchronously from the cache.
        boolean[] now = {false};
        call.accept(() -> now[0] = true);
        boolean atOnce = now[0];
        Host.settle();
        // Either way the callback must have fired once pending work has run.
        assertTrue(now[0]);
        return atOnce;
    }

    static Consumer<Runnable> performOf(DisclosureRepository repo, int tier, int count, boolean refresh) {
        return done -> repo.fetchPerformance(tier, count, refresh, list -> {
            done.run();
            return Unit.INSTANCE;
        });
    }

    static Consumer<Runnable> priceOf(DisclosureRepository repo, String range, String period, Integer length, int tier) {
        return done -> repo.fetchPrice(range, period, 1, length, tier, false, (date, main, kp2, first) -> {
            done.run();
            return Unit.INSTANCE;
        });
    }

    @Test
    public void repliesAreKeptByTierAndCountAndByEveryPriceParameter() {
        Host.device(null);
        DisclosureActivity screen = Host.start(DisclosureActivity.class, null);
        DisclosureRepository repo = new DisclosureRepository(screen, new UserSession(screen));
        assertFalse(kept(performOf(repo, 2, 2, false)));
        // refresh=true is still served from the cache once the same tier and count are held.
        assertTrue(kept(performOf(repo, 2, 2, true)));  // kept even when asked to refresh
        assertFalse(kept(performOf(repo, 3, 2, false)));
        assertFalse(kept(performOf(repo, 2, 1, false)));

        assertFalse(kept(priceOf(repo, "1 month", "days", null, 2)));
        assertTrue(kept(priceOf(repo, "1 month", "days", null, 2)));
        // A length with no range is a separate key from the 1-month range, even though the period
        // and tier are the same.
        assertFalse(kept(priceOf(repo, null, "days", 50, 2)));
        assertFalse(kept(priceOf(repo, "1 month", "days", null, 3)));
        assertFalse(kept(priceOf(repo, "16 month", "month", null, 2)));
    }
}
