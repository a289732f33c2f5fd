/*
 * Drives the holdings list tab and the stock screen through the real screens against the local
 * server, and checks every row, figure, bar and chart column against what the server reports for
 * the same account. The account helper creates a signed-in user whose account is opened on one
 * pinned server day and viewed on a later one, so the account has a span of trading to show. The
 * account must exist before subscribedList starts the main screen, because the list is read at
 * start. The server helper then fetches the expected values with the same credentials. The @After
 * method resets the process-wide day and purchases so each test starts clean.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** The holdings list tab behind the subscription, the stock screen a row opens, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsTest {

    @After
    public void forget() {
        // The pinned day and the recorded purchase live beyond one test; without clearing them,
        // the next test would see this test's day and start as a subscriber.
        System.clearProperty("server.today");
        BillingClient.clearPurchases();
    }

    /**
     * Posts as the signed-in user, so it works only after sign-in: the id comes from the session
     * and the pwd from the User preferences (0 when none is stored). The params string is appended
     * to the fixed body, so it must begin with '&'.
     */
    static JSONObject server(String endpoint, String params) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return Host.post("app/valueinvestingsimulator/" + endpoint, "app=rawrapaccount&entry=android&id="
                + new UserSession(context).getUserId() + "&pwd="
                + context.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("pwd", 0) + params);
    }

    /** A signed-in user with a tier-1 account opened on `open`, looked at on `today`: its id. */
    static int account(String email, String open, String today) throws Exception {
        SignInTest.signedIn(email, "정 보유");
        // The account is created while the server's day is pinned to the opening day, then the pin
        // moves to the viewing day, so the server values the holdings over the span between them.
        System.setProperty("server.today", open);
        // Creates a tier-1 account with a budget of 10,000,000; the user id is sent again as user,
        // beside the id the helper already adds.
        JSONObject made = server("account/input.php", "&group=simulator&action=add&table_id=1&name=정 보유&account_name=보유"
                + "&budget=10000000&readiness=1&user=" + new UserSession(RuntimeEnvironment.getApplication()).getUserId());
        System.setProperty("server.today", today);
        return made.getInt("id");
    }

    /** Taps the list tab: the screen it started, if any, and the page the pager is on then. */
    static String tapList(MainActivity main) {
        main.findViewById(R.id.listTabButton).performClick();
        Host.settle();
        // Reading the started intent also takes it off the shadow's list, so a later check sees
        // only screens started after this tap.
        Intent started = shadowOf(main).getNextStartedActivity();
        return (started == null ? "" : started.getComponent().getShortClassName() + " ")
                + ((ViewPager2) main.findViewById(R.id.tabViewPager)).getCurrentItem();
    }

    /** A subscriber (the store holds a purchase, which the main screen restores) on the list tab. */
    static ListView subscribedList() {
        // The purchase must be recorded before the main screen starts, because the main screen
        // restores it during start-up.
        BillingClient.recordPurchase("subscribe_month");
        MainActivity main = Host.start(MainActivity.class, null);
        assertEquals("4", tapList(main));
        ListView list = main.findViewById(R.id.listView);
        // A ListView makes child views only for rows that fit, so an exact 1080 by 4000 layout
        // lets getChildAt reach each row by its position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);  // room for every row
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Strips percent signs and thousands separators before parsing, e.g. "12.34%" gives 12.34 and
     * "+1,250" gives 1250.
     */
    static double number(View view, int id) {
        return Double.parseDouble(text(view, id).replace("%", "").replace(",", ""));
    }

    /**
     * Uses US grouping. With no unit, a positive value gets a '+', so won(1500, "") is "+1,500",
     * won(-1500, "") is "-1,500" and won(0, "") is "0". With a unit there is no sign, so won(1500,
     * "원") is "1,500원".
     */
    static String won(long value, String unit) {
        return String.format(java.util.Locale.US, "%s%,d%s", unit.isEmpty() && value > 0 ? "+" : "", value, unit);
    }

    /**
     * Return on the money put in, e.g. an amount of 1,000,000 valued at 1,100,000 gives 0.1. The
     * tests call it only for held rows; exited rows are given 0 instead.
     */
    static double rate(JSONObject figures) throws Exception {
        long amount = figures.getJSONObject("balance").getLong("amount");
        return (double) (figures.getLong("valuation") - amount) / amount;
    }

    @Test
    public void theListTabOpensOnlyForASubscriber() throws Exception {
        Host.device("gate@gmail.com");
        MainActivity signedOut = Host.start(MainActivity.class, null);
        // The signed-out start opens the onboarding, and that intent is taken first so tapList
        // sees only the login screen the tap starts.
        shadowOf(signedOut).getNextStartedActivity();  // the onboarding
        assertEquals(".LoginActivity 0", tapList(signedOut));

        SignInTest.signedIn("gate@gmail.com", "문 지기");
        MainActivity unpaid = Host.start(MainActivity.class, null);
        assertEquals(".SubscribeActivity 0", tapList(unpaid));

        // Only a fresh main screen picks up the new purchase, which is then visible as the
        // session's subscription.
        BillingClient.recordPurchase("subscribe_month");
        MainActivity paid = Host.start(MainActivity.class, null);
        assertEquals("subscribe_month", new UserSession(paid).getSubscription());
        assertEquals("4", tapList(paid));
    }

    @Test
    public void theListShowsEachHoldingAndItsHelp() throws Exception {
        int entry = account("list@gmail.com", "2024-03-04", "2024-04-16");
        ListView list = subscribedList();
        MainActivity main = (MainActivity) list.getContext();
        JSONObject portfolio = server("performance/portfolio.php", "&entry_id=" + entry);
        JSONArray held = portfolio.getJSONArray("list"), exit = portfolio.getJSONArray("exit");
        // The count label counts only held stocks; the adapter below also holds the exited ones
        // after them.
        assertEquals("보유 종목 " + held.length() + "개", SignInTest.text(main, R.id.numTextView));
        assertEquals(held.length() + exit.length(), list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));  // the bars learn their size
        // The bar scale is the largest absolute rate times 1.5, e.g. rates 0.1 and -0.2 give 0.3,
        // so the largest bar reaches two thirds of the half-width.
        double scale = 0;
        for (int i = 0; i < held.length(); i++) {
            scale = Math.max(scale, Math.abs(rate(held.getJSONObject(i).getJSONObject("this"))) * 1.5);
        }
        // Indexed by the case worked out below: 0 a new buy, 1 an added buy, 2 a sale of
        // everything, 3 a partial sale.
        int[] icons = {R.drawable.buy_new, R.drawable.buy_add, R.drawable.sell_all, R.drawable.sell_part};
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getChildAt(i);
            boolean out = i >= held.length();
            JSONObject stock = out ? exit.getJSONObject(i - held.length()) : held.getJSONObject(i).getJSONObject("this");
            // An exited stock has no balance of its own, so it is checked against zero shares and
            // zero amount, and it is shown with zero gravity and zero rate.
            JSONObject balance = out ? new JSONObject("{num:0,amount:0}") : stock.getJSONObject("balance");
            double rate = out ? 0 : rate(stock);
            assertEquals(stock.getString("name"), text(row, R.id.nameTextView));
            // Gravity is a fraction shown as a percent; the 0.006 tolerance allows for display
            // rounded to two decimals.
            assertEquals(out ? 0 : stock.getDouble("gravity") * 100, number(row, R.id.gravityTextView), 0.006);
            assertEquals(rate * 100, number(row, R.id.earningsTextView), 0.006);
            assertEquals(rate > 0 ? R.drawable.up_bg : rate < 0 ? R.drawable.down_bg : R.drawable.zero_bg,
                    MainScreenTest.drawable(row.findViewById(R.id.earningsTextView)));
            int num = stock.getInt("num");
            // Only exits and rows flagged re expect an icon; others expect -1. A positive num is a
            // buy: num 10 with a balance of 10 is new (buy_new), while a balance of 25 means an
            // added buy (buy_add). Otherwise it is a sale, and it is sell_all when nothing
            // remains, so an exit's zero balance always picks sell_all on the sale side.
            int icon = out || stock.getBoolean("re") ? icons[num > 0 ? (balance.getInt("num") == num ? 0 : 1)
                    : (balance.getInt("num") == 0 && balance.getLong("amount") == 0 ? 2 : 3)] : -1;
            assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable()).getCreatedFromResId());
            // the bar from the middle: right in red for a gain, left in blue for a loss, the largest at 2/3
            View bar = row.findViewById(R.id.progressView);
            Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
            bar.draw(canvas);
            // Robolectric's shadow canvas records lines instead of drawing them, and the second
            // recorded line is checked as the bar.
            ShadowCanvas.LinePaintHistoryEvent line = ((ShadowCanvas) Shadow.extract(canvas)).getDrawnLine(1);
            // The half-width is integer-divided. For example, a width of 1000, rate 0.1 and scale
            // 0.15 give 500 × (1 + 0.1/0.15) ≈ 833 at the bar's stop end. A loss of -0.1 gives ≈
            // 167 at its start end. A scale above 1 is capped at 1.
            assertEquals(bar.getWidth() / 2 * (1 + rate / Math.min(scale, 1)), rate > 0 ? line.stopX : line.startX, 0.5);
            assertEquals(main.getColor(rate > 0 ? R.color.s1 : rate < 0 ? R.color.p3 : R.color.g1), line.paint.getColor());
        }

        // The help dialog is found by its tag helpList, and its close button must remove it once
        // the looper settles.
        main.findViewById(R.id.helpButton).performClick();
        Host.settle();
        SignInTest.dialog(main, "helpList").getView().findViewById(R.id.closeImageButton).performClick();
        Host.settle();
        assertNull(SignInTest.dialog(main, "helpList"));
    }

    @Test
    public void aRowOpensItsStockAndEachTabShowsFiguresChartAndRanks() throws Exception {
        int entry = account("stock@gmail.com", "2024-03-04", "2024-04-16");
        ListView list = subscribedList();
        // The picked row is also read from the server's held list at the same index, so it must be
        // a held row.
        int pick = list.getAdapter().getCount() - 2;
        list.performItemClick(list.getChildAt(pick), pick, pick);
        // Host.next brings up the stock screen from the intent the row click sent.
        StockActivity stock = Host.next((MainActivity) list.getContext());
        View screen = stock.getWindow().getDecorView();

        LinearLayout tabs = stock.findViewById(R.id.tabLayout);
        assertEquals(list.getAdapter().getCount(), tabs.getChildCount());
        // The tab of the picked row is the one drawn as selected.
        assertEquals(R.drawable.tab_stock_s, MainScreenTest.drawable(tabs.getChildAt(pick)));
        View scroll = stock.findViewById(R.id.tabScrollView);
        for (int i = 0; i < 40; i++) {  // frames go by
            scroll.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The tab strip scrolls so the picked tab sits one stock_tab margin from the left edge,
        // clamped to the scroll range. For example, a left of 2000, a margin of 100, a 3000-wide
        // strip and a 1080-wide view give min(1900, 1920) = 1900.
        int to = tabs.getChildAt(pick).getLeft() - stock.getResources().getDimensionPixelSize(R.dimen.stock_tab);
        assertTrue(scroll.getScrollX() > 0);
        assertEquals(Math.min(to, tabs.getWidth() - scroll.getWidth()), scroll.getScrollX());

        JSONObject held = server("performance/portfolio.php", "&entry_id=" + entry).getJSONArray("list").getJSONObject(pick);
        JSONObject now = held.getJSONObject("this"), prev = held.getJSONObject("prev");
        JSONObject balance = now.getJSONObject("balance"), was = prev.getJSONObject("balance");
        // What was bought since the previous day is the growth of the invested amount, so the
        // day's gain below leaves that new money out.
        long amount = balance.getLong("amount"), valuation = now.getLong("valuation"), bought = amount - was.getLong("amount");
        assertEquals(rate(now) * 100, number(screen, R.id.earningsTextView), 0.006);
        // The change in rate is shown without its sign, hence the absolute difference.
        assertEquals(Math.abs(rate(now) - rate(prev)) * 100, number(screen, R.id.changeEarningsTextView), 0.006);
        // Only the change figures carry no unit, so only they get an explicit '+' from won.
        String[] shown = {now.getString("name"), won(valuation - amount, "원"), won(valuation - prev.getLong("valuation") - bought, ""),
                won(held.getJSONObject("realize").getLong("amount"), "원"), won(balance.getLong("num"), "주"),
                won(balance.getLong("num") - was.getLong("num"), ""), won(amount, "원"), won(bought, ""), won(valuation, "원")};
        int[] ids = {R.id.nameTextView, R.id.earningsAmountTextView, R.id.changeEarningsAmountTextView, R.id.realTextView,
                R.id.numTextView, R.id.changeNumTextView, R.id.balanceTextView, R.id.changeBalanceTextView, R.id.valTextView};
        for (int k = 0; k < ids.length; k++) {
            assertEquals(shown[k], text(screen, ids[k]));
        }

        // the last nine market days, then the next rebalancing day's plan
        CandleGraphView chart = stock.findViewById(R.id.graphView);
        assertArrayEquals(new String[]{"04\n04", "04\n05", "04\n08", "04\n09", "04\n10", "04\n11", "04\n12", "04\n15", "04\n16",
                "04\n29"}, chart.getXText());

        // another tab: its stock, with each rank under its own score
        tabs.getChildAt(0).performClick();
        Host.settle();
        assertEquals(R.drawable.tab_stock_s, MainScreenTest.drawable(tabs.getChildAt(0)));
        // Item 0 of the adapter is the first row's holding, which the first tab now shows.
        Holding other = (Holding) list.getAdapter().getItem(0);
        assertEquals(other.getName(), text(screen, R.id.nameTextView));
        JSONObject scores = server("performance/score.php", "&code=" + other.getCode());
        // The value and under ranks differ, so the check below would catch two rank fields shown
        // in each other's place.
        assertNotEquals(scores.getJSONObject("value").getInt("rank"), scores.getJSONObject("under").getInt("rank"));
        String[] names = {"value", "bluechip", "flow", "under"};
        ids = new int[]{R.id.valueRankTextView, R.id.bluechipRankTextView, R.id.flowRankTextView, R.id.underRankTextView};
        for (int k = 0; k < 4; k++) {
            assertEquals(scores.getJSONObject(names[k]).getInt("rank") + "위", text(screen, ids[k]));
        }

        stock.findViewById(R.id.rankHelpButton).performClick();
        Host.settle();
        SignInTest.dialog(stock, "help").getView().findViewById(R.id.closeImageButton).performClick();
        Host.settle();
        assertNull(SignInTest.dialog(stock, "help"));
        stock.findViewById(R.id.backImageButton).performClick();
        // The back button finishes the stock screen rather than going back through its tabs.
        assertTrue(stock.isFinishing());
    }

    @Test
    public void theChartPadsMissingDaysAndEndsWithThePlanColumn() throws Exception {
        int entry = account("chart@gmail.com", "2020-01-03", "2020-01-07");  // four market days by then
        // DataFetcher is given only an activity and a session, so the about screen serves as a
        // host here.
        AboutActivity host = Host.start(AboutActivity.class, null);
        Object[] got = new Object[3];
        // The callback keeps the market prices, the column labels and the trade map, and returns
        // Unit.INSTANCE because the callback is a Kotlin function type.
        new DataFetcher(host, new UserSession(host)).fetchChart(entry, "count", "100110", 9, true, (market, dates, map, prices, nums) -> {
            got[0] = market;
            got[1] = dates;
            got[2] = map;
            return Unit.INSTANCE;
        });
        // The chart reply is delivered on the main looper, so the callback has run only after
        // settling.
        Host.settle();
        float[] market = (float[]) got[0];
        @SuppressWarnings("unchecked")
        Map<String, float[]> trades = (Map<String, float[]>) got[2];
        // five blank columns, the days oldest first, then the plan's column
        assertArrayEquals(new String[]{"", "", "", "", "", "01\n02", "01\n03", "01\n06", "01\n07", "01\n31"}, (String[]) got[1]);
        JSONObject history = server("performance/history.php", "&entry_id=" + entry + "&type=count&code=100110&count=9");
        JSONArray days = history.getJSONArray("list");  // newest first
        // Ten columns with a high and a low each. The server lists days newest first, so day i
        // goes to column 8 - i: the newest day lands in column 8 and the fourth newest in column
        // 5. The padding columns 0 to 4 and the plan column 9 stay 0.
        float[] highLow = new float[20];
        for (int i = 0; i < days.length(); i++) {
            highLow[2 * (8 - i)] = days.getJSONObject(i).getInt("max");
            highLow[2 * (8 - i) + 1] = days.getJSONObject(i).getInt("min");
        }
        assertArrayEquals(highLow, market, 0);
        // the opening buy in its day's column, the planned sale in the last; every series spans all ten
        JSONObject buy = days.getJSONObject(2).getJSONArray("trade").getJSONObject(0);
        JSONObject sale = history.getJSONArray("plan").getJSONObject(0).getJSONArray("list").getJSONObject(0);
        assertEquals(buy.getInt("price"), trades.get(buy.getInt("num") + " 0")[6], 0);
        assertEquals(sale.getInt("price"), trades.get(sale.getInt("num") + " 0")[9], 0);
        // Every series spans all ten columns, blanks and plan included, so all columns line up
        // with the labels.
        for (float[] series : trades.values()) {
            assertEquals(10, series.length);
        }
    }
}
