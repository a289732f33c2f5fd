/*
 * Runs MainActivity and ChainHelpActivity under Robolectric against accounts opened through Host,
 * and checks what the account selector, the home and detail pages and the help pages show. Each
 * test signs in its own email and opens accounts on chosen days by setting the server.today system
 * property before each post. Only then does it start a screen, and Host.settle lets queued work
 * finish before views are read. The helpers read texts, drawable resources and ChainView nodes,
 * the nodes through reflection on a private list, so positions can be compared with the chain_N
 * resource arrays.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The account selector, the home and detail tabs, and the chain help pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabsTest {
    static final String OPENED = "2024-03-04", TODAY = "2024-04-15";  // Mondays, six weeks apart

    @After
    public void clearToday() {
        // Runs after every test, so a day set by one test does not carry into the next.
        System.clearProperty("server.today");
    }

    /** Opens an account of 10,000,000 on `day`; gives its number. */
    static String open(String day, String name, int tier) throws Exception {
        // Set before the post so the account opens on that day; it stays set after this method
        // returns.
        System.setProperty("server.today", day);
        Context context = RuntimeEnvironment.getApplication();
        long id = new UserSession(context).getUserId();
        // Uses the id and pwd the signed-in session stored, with 0 when no pwd is saved. table_id
        // is 4 plus the tier, so tier 1 posts table 5, and readiness is the tier itself. The
        // reply's account field is the number returned.
        long pwd = context.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("pwd", 0);
        return Host.post("app/valueinvestingsimulator/account/input.php", "app=rawrapaccount&entry=android&group=simulator&id="
                + id + "&pwd=" + pwd + "&action=add&table_id=" + (4 + tier) + "&user=" + id + "&name=&account_name=" + name
                + "&budget=10000000&readiness=" + tier).getString("account");
    }

    /** Signed in, with an active account six weeks old and a safe one opened today. */
    static String[] twoAccounts(String email) throws Exception {
        SignInTest.signedIn(email, "강 산");
        // Opened in this order, so the six-week-old account is first in the selector and the
        // second one opens on TODAY.
        return new String[]{open(OPENED, "성장", 1), open(TODAY, "안정", 3)};
    }

    static View page(FragmentActivity activity, int position) {
        // Pages are found by the tags f0, f1 and so on, so the page must already have been
        // created.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** The views' texts, space-separated. */
    static String text(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        // A space goes before every text but the first, so views showing 1.97 and 0.34 give "1.97
        // 0.34".
        for (int id : ids) texts.append(texts.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        return texts.toString();
    }

    static int background(View view, int id) {
        return MainScreenTest.drawable(view.findViewById(id));
    }

    static int image(View view, int id) {
        // Robolectric's resource id for the drawable, which is -1 when the drawable was not made
        // from a resource.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    static List<ChainView.ChainNode> nodes(View view, int id) throws Exception {
        // ChainView keeps its nodes in a private field, read here by reflection; the list returned
        // is the view's own.
        Field field = ChainView.class.getDeclaredField("nodes");
        field.setAccessible(true);
        return (List<ChainView.ChainNode>) field.get(view.findViewById(id));
    }

    /** Where the node sits, in ten-thousandths of its view's content box, as chain_N counts. */
    static String at(View page, int id, ChainView.ChainNode node) {
        View view = page.findViewById(id);
        // The content box leaves out padding on each side; with 500 across inside the padding, a
        // centre x of 125 gives 2500.
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        return Math.round(node.getBounds().centerX() / width * 10000) + "," + Math.round(node.getBounds().centerY() / height * 10000);
    }

    static String pair(View page, int chain, int pair) {
        int[] points = page.getResources().getIntArray(chain);
        // The chain arrays hold x and y in pairs, so pair 3 reads entries 6 and 7.
        return points[2 * pair] + "," + points[2 * pair + 1];
    }

    /** The page's one cover node sits on node `pair` of `chain`, `size` across. */
    static void assertCover(View page, int chain, int pair, int size) throws Exception {
        List<ChainView.ChainNode> cover = nodes(page, R.id.coverChainView);
        assertEquals(1, cover.size());
        assertEquals(pair(page, chain, pair), at(page, R.id.coverChainView, cover.get(0)));
        // The width is a float and must lie within 0.01 of the dimension in pixels.
        assertEquals(page.getResources().getDimension(size), cover.get(0).getBounds().width(), 0.01);
    }

    static ListPopupWindow dropDown(MainActivity main) {
        main.findViewById(R.id.accountSpinner).performClick();
        // The popup appears only after queued work runs, so settle must come before reading the
        // latest popup.
        Host.settle();
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    @Test
    public void theSelectorShowsEachAccountAndKeepsTheChoice() throws Exception {
        String old = twoAccounts("selector@gmail.com")[0];
        MainActivity main = Host.start(MainActivity.class, null);
        View closed = ((Spinner) main.findViewById(R.id.accountSpinner)).getSelectedView();
        // The closed spinner shows the first, older account: its readiness, name and number.
        assertEquals("적극 성장 " + old, text(closed, R.id.readinessTextView, R.id.nameTextView, R.id.accountTextView));
        assertEquals("x0.03", SignInTest.text(main, R.id.creditTextView));

        ListPopupWindow dropDown = dropDown(main);
        View first = dropDown.getListView().getChildAt(0), second = dropDown.getListView().getChildAt(1);
        assertEquals("1.97 -0.01", text(first, R.id.earningTextView) + " " + text(second, R.id.earningTextView));
        assertEquals(R.drawable.up_bg, background(first, R.id.earningTextView));
        assertEquals(R.drawable.down_bg, background(second, R.id.earningTextView));
        // The selected row gets the account_press colour and the other row a transparent colour of
        // 0.
        assertEquals(main.getColor(R.color.account_press), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) second.getBackground()).getColor());
        // Picking the second account, which opened on the current day, resets the page to day 1
        // and a credit of x0.00.
        dropDown.performItemClick(1);
        Host.settle();
        assertEquals("x0.00", SignInTest.text(main, R.id.creditTextView));
        assertEquals("1", text(page(main, 0), R.id.dayTextView));

        // A fresh MainActivity still selects position 1, so the choice outlives the activity.
        MainActivity later = Host.start(MainActivity.class, null);
        assertEquals(1, ((Spinner) later.findViewById(R.id.accountSpinner)).getSelectedItemPosition());
        assertEquals("1", text(page(later, 0), R.id.dayTextView));
    }

    @Test
    public void theHomeTabShowsTheAccountAndItsChainAndRefreshes() throws Exception {
        twoAccounts("home@gmail.com");
        MainActivity main = Host.start(MainActivity.class, null);
        View home = page(main, 0);
        // Day 43 counts the opening day: six weeks is 42 days, plus one.
        assertEquals("2024.04.15 43 1.97 0.34 -34,050 196,589 10,000,000원", text(home, R.id.dateTextView, R.id.dayTextView,
                R.id.rateTextView, R.id.rateChangeTextView, R.id.amountChangeTextView, R.id.amountTextView, R.id.budgetTextView));
        assertEquals(10, nodes(home, R.id.chainView).size());
        assertEquals(1, nodes(home, R.id.coverChainView).size());

        // The day moves a week on and the page is refreshed, so the day reads 50; the loading
        // dialog must be gone afterwards.
        System.setProperty("server.today", "2024-04-22");
        home.findViewById(R.id.refreshButton).performClick();
        Host.settle();
        assertEquals("2024.04.22 50", text(page(main, 0), R.id.dateTextView, R.id.dayTextView));
        assertNull(SignInTest.dialog(main, "loading"));
    }

    @Test
    public void aWeekendAccountHasZeroFiguresAChainAndNoPlanYet() throws Exception {
        SignInTest.signedIn("weekend@gmail.com", "오 솔");
        open(OPENED, "성장", 1);
        open("2024-04-13", "주말", 2);  // a Saturday: its first trades wait for Monday
        MainActivity main = Host.start(MainActivity.class, null);
        // The not_plan dialog is absent while the first account shows; it appears only after the
        // weekend account is chosen.
        assertNull(SignInTest.dialog(main, "not_plan"));
        ListPopupWindow dropDown = dropDown(main);
        assertEquals("0.00", text(dropDown.getListView().getChildAt(1), R.id.earningTextView));
        assertEquals(R.drawable.zero_bg, background(dropDown.getListView().getChildAt(1), R.id.earningTextView));
        dropDown.performItemClick(1);
        Host.settle();

        assertNotNull(SignInTest.dialog(main, "not_plan"));
        View home = page(main, 0);
        // With no trades yet every figure is zero, drawn on zero_bg with the change arrow hidden,
        // and the cover sits on the first node of chain_1.
        assertEquals("0.00 0.00 0", text(home, R.id.rateTextView, R.id.rateChangeTextView, R.id.amountChangeTextView));
        assertEquals(R.drawable.zero_bg, background(home, R.id.rateChangeLayout));
        assertEquals(View.GONE, home.findViewById(R.id.changeImageView).getVisibility());
        assertEquals(R.drawable.zero_bg, background(home, R.id.amountChangeTextView));
        assertCover(home, R.array.chain_1, 0, R.dimen.home_chain_cover);
    }

    @Test
    public void theDetailTabShowsTheFiguresAndTheProcess() throws Exception {
        twoAccounts("detail@gmail.com");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.detailTabButton).performClick();
        Host.settle();
        View detail = page(main, 1);
        assertEquals("43일째 운용 중 2.89% 289,450원 실현", text(detail, R.id.titleMsgTextView, R.id.titleRateTextView, R.id.titleAmountTextView));
        assertEquals("-0.92 0.34 -88,261 -34,050", text(detail, R.id.rateTextView, R.id.rateChangeTextView, R.id.amountTextView,
                R.id.amountChangeTextView));
        assertEquals(R.drawable.down_bg, background(detail, R.id.rateChangeLayout));
        assertEquals("9,600,921원 0 10,196,589원 10,000,000원", text(detail, R.id.balanceTextView, R.id.balanceChangeTextView,
                R.id.assetTextView, R.id.budgetTextView));
        assertEquals("16.69 1,668,720", text(detail, R.id.yearRateTextView, R.id.yearAmountTextView));
        assertEquals("1.97% 196,589원 -34,050", text(detail, R.id.earningsTextView, R.id.earningsAmountTextView,
                R.id.changeEarningsAmountTextView));

        // 30 business days in: day 10 of the 20-day cycle, holding
        assertEquals(R.drawable.pc_bg, image(detail, R.id.exeBgImageView));
        assertEquals(-1, image(detail, R.id.ingBgImageView));
        detail.findViewById(R.id.processButton).performClick();
        Host.settle();
        String plans = text(SignInTest.dialog(main, "process").getView(), R.id.msgTextView);
        // The plan marked as current is the holding one, shown with two dates.
        assertTrue(plans, plans.contains("▶ 보유 2024-04-30 (2024-04-02)"));
        assertEquals(4, plans.split("\n").length);
        for (String line : plans.split("\n")) assertTrue(line, line.startsWith("▶ ") || line.startsWith("   "));
    }

    @Test
    public void theHelpPagesDrawTheirChainsAndFollowTheDots() throws Exception {
        twoAccounts("help@gmail.com");
        MainActivity main = Host.start(MainActivity.class, null);
        page(main, 0).findViewById(R.id.helpButton).performClick();
        ChainHelpActivity help = Host.next(main);
        LinearLayout dots = help.findViewById(R.id.pageLayout);
        // There is one dot per help page, five in all, and the first page draws the full ten-node
        // chain with no cover.
        assertEquals(5, dots.getChildCount());
        View first = page(help, 0);
        assertEquals(10, nodes(first, R.id.chainView).size());
        assertEquals(0, nodes(first, R.id.coverChainView).size());

        // A click on a dot turns the pager to that page; the chosen dot is drawn circle_p5 and the
        // others circle_g4.
        dots.getChildAt(3).performClick();
        Host.settle();
        assertEquals(R.drawable.circle_p5, MainScreenTest.drawable(dots.getChildAt(3)));
        assertEquals(R.drawable.circle_g4, MainScreenTest.drawable(dots.getChildAt(0)));
        View fourth = page(help, 3);
        assertEquals(help.getString(R.string.home_chain_help_msg_4) + " -0.15 0.1",
                text(fourth, R.id.messageTextView, R.id.rateTextView, R.id.rateChangeTextView));
        // The fourth page shows -0.15 and 0.1 and puts the larger cover on node 0 of chain_1.
        assertCover(fourth, R.array.chain_1, 0, R.dimen.home_chain_cover_over);
    }

    /** Figures of a budget of 10,000,000: realised net, valuation and balance. */
    static Holding holding(long net, long valuation, long balance) {
        // The realised net fills both the first and last Realize fields, costs are zero, and every
        // other figure is zero or empty.
        return new Holding("", new Holding.Realize(net, new Holding.Cost(0, 0), net), 0, valuation,
                new Holding.Balance(balance, 0), 10_000_000, "", "", 0f, 0, false, 0);
    }

    /**
     * chain_N for N-1 whole hundredths realised, linked up to the thousandths digit; the cover on
     * the total's tenth-of-a-percent node in the same hundredth, else on the last or first node.
     */
    @Test
    public void theChainAndTheFiguresFollowTheRates() throws Exception {
        SignInTest.signedIn("rules@gmail.com", "규 칙");
        MainActivity main = Host.start(MainActivity.class, null);
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        AccountRepository manager = new AccountRepository(main, new UserSession(main));
        // Case one traced: 123,000 of 10,000,000 is 0.0123, one whole hundredth, so chain_2, and
        // its thousandths digit 2 gives two links. The total, 157,000, is 0.0157, in the same
        // hundredth, so the cover goes on node 4 at the normal size. In case two, 0.0055 gives
        // chain_1 with five links; the total, 0.023, lies in a later hundredth, so the larger
        // cover sits on the last node, 9.
        Object[][] cases = {  // realised, unrealised; chain, links, cover node and size; sign
                {123_000L, 34_000L, R.array.chain_2, 2, 4, R.dimen.home_chain_cover, R.drawable.up_bg, "+34,000"},
                {55_000L, 175_000L, R.array.chain_1, 5, 9, R.dimen.home_chain_cover_over, R.drawable.up_bg, "+175,000"},
                {345_000L, -445_000L, R.array.chain_4, 4, 0, R.dimen.home_chain_cover_over, R.drawable.down_bg, "-445,000"},
                {-200_000L, -150_000L, R.array.chain_1, 0, 0, R.dimen.home_chain_cover, R.drawable.down_bg, "-150,000"},
        };
        for (Object[] c : cases) {
            // The unrealised figure is added to a valuation of 5,000,000 over a balance of
            // 5,000,000, and the change holding is all zero.
            Holding returns = holding((Long) c[0], 5_000_000 + (Long) c[1], 5_000_000), change = holding(0, 0, 0);
            fragment.updateSelectedChain(manager.new AccountItem(9, "규칙", 10_000_000, 1, 1, "0", "", "", returns, change,
                    TODAY, 10, true), true);
            Host.settle();
            View home = fragment.getView();
            List<ChainView.ChainNode> nodes = nodes(home, R.id.chainView);
            int links = 0;
            for (int i = 0; i < nodes.size(); i++) {
                // Every node must sit on its pair from the expected array, and nodes that have a
                // line paint are counted as links.
                assertEquals(pair(home, (Integer) c[2], i), at(home, R.id.chainView, nodes.get(i)));
                links += nodes.get(i).getLinePaint() != null ? 1 : 0;
            }
            assertEquals(c[3], links);
            assertCover(home, (Integer) c[2], (Integer) c[4], (Integer) c[5]);
            // In these cases both change views take the sign of the unrealised figure: up_bg when
            // it is positive and down_bg when it is negative.
            assertEquals(c[6], background(home, R.id.rateChangeLayout));
            assertEquals(c[6], background(home, R.id.amountChangeTextView));
            assertEquals(c[7], text(home, R.id.amountChangeTextView));
        }
    }
}
