/*
 * Checks the donation screens against the disclosure endpoints, with the server's date pinned to
 * 2021-03-15 so the month's interest split is fixed. user builds the query the app sends; ranking
 * and share give the expected vote order and shares; row, text and number read figures off screens
 * and list rows. tap and press drive the agency-choice list and its confirmation dialog. Expected
 * numbers come from the same server replies the screens use.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The donation status, its history, the vote ranking and choosing an agency. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    @Before
    public void someDay() {
        // Mid-March gives 15 of 31 days gone and a figure dated 2021.03.31.
        System.setProperty("server.today", "2021-03-15");
    }

    @After
    public void today() {
        System.clearProperty("server.today");
    }

    /** The signed-in user's id and pwd as the app sends them. */
    static String user() {
        // id and pwd come from the stored session; a missing pwd reads as 0.
        Context context = RuntimeEnvironment.getApplication();
        return "app=rawrapaccount&pass=public&id=" + new UserSession(context).getUserId()
                + "&pwd=" + context.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("pwd", 0);
    }

    static JSONArray ranking() throws Exception {
        // One page of 100 is taken as the whole ranking.
        return Host.post("disclosure/vote.php", user() + "&action=rank&page=0&count=100").getJSONArray("list");
    }

    static String share(BaseActivity activity, JSONObject agency) throws Exception {
        // The server's rate is a fraction, shown times 100 with a percent sign.
        return activity.formatDecimal((float) agency.getDouble("rate") * 100.0) + "%";
    }

    static View row(ListView list, int position) {
        // Builds the row view straight from the adapter, so the list needs no layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static long number(Activity activity, int id) {
        // Strips every non-digit, so 1,234원 reads as 1234; a minus sign would be dropped too.
        return Long.parseLong(SignInTest.text(activity, id).replaceAll("[^0-9]", ""));
    }

    @Test
    public void theDonationScreenShowsTheFundAndTheTopThreeAndOpensTheRest() throws Exception {
        SignInTest.signedIn("donate.status@gmail.com", "조 은비");
        JSONObject raise = Host.post("disclosure/raise.php", user());
        JSONArray top = ranking();
        DonateActivity donate = Host.start(DonateActivity.class, null);
        assertEquals(donate.formatLong(raise.getLong("budget")) + "원", SignInTest.text(donate, R.id.assetTextView));
        assertEquals(donate.formatDecimal((float) raise.getDouble("rate")) + "%", SignInTest.text(donate, R.id.yearTextView));
        // The monthly rate shown is the yearly rate divided by 12.
        assertEquals(donate.formatDecimal((float) raise.getDouble("rate") / 12f) + "%", SignInTest.text(donate, R.id.quarterTextView));
        assertEquals("2021.03.31 기준", SignInTest.text(donate, R.id.dateTextView));
        int[] names = {R.id.rank1NameTextView, R.id.rank2NameTextView, R.id.rank3NameTextView};
        int[] rates = {R.id.rank1RateTextView, R.id.rank2RateTextView, R.id.rank3RateTextView};
        for (int i = 0; i < 3; i++) {
            assertEquals(top.getJSONObject(i).getString("name"), SignInTest.text(donate, names[i]));
            assertEquals(share(donate, top.getJSONObject(i)), SignInTest.text(donate, rates[i]));
        }
        assertNull(SignInTest.dialog(donate, "loading"));

        donate.findViewById(R.id.listButton).performClick();
        // started gives the next activity's short class name, or the address it opens.
        assertEquals(".DonateListActivity", MainScreenTest.started(donate));
        donate.findViewById(R.id.moreButton).performClick();
        assertEquals(".VoteRankActivity", MainScreenTest.started(donate));
        donate.findViewById(R.id.disclosureLayoutButton).performClick();
        assertEquals(".DisclosureActivity", MainScreenTest.started(donate));
    }

    @Test
    public void theMonthsInterestSplitsIntoWhatHasAccruedAndTheRest() throws Exception {
        SignInTest.signedIn("donate.split@gmail.com", "하 윤슬");
        JSONObject raise = Host.post("disclosure/raise.php", user());
        DonateActivity donate = Host.start(DonateActivity.class, null);
        // the yearly rate on the budget, a twelfth of it for the month; 15 of March's 31 days gone
        long month = number(donate, R.id.returnTextView);
        // The yearly rate is in percent, so the month's interest is budget × rate / 1200:
        // 12,000,000 at 3 gives 30,000. The delta of 1 absorbs rounding.
        assertEquals(raise.getLong("budget") * raise.getDouble("rate") / 1200, month, 1);
        assertEquals(15 / 31.0, raise.getDouble("day"), 1e-4);
        long accrued = number(donate, R.id.returnNowTextView);
        // What has accrued is the month's interest times the elapsed share; the rest line shows
        // the difference.
        assertEquals(month * raise.getDouble("day"), accrued, 1);
        assertEquals("이번 달 남은 이자 " + donate.formatLong(month - accrued) + "원", SignInTest.text(donate, R.id.restTextView));
        // The cover shows the part still to come, 16 of 31 days.
        assertEquals(16 / 31.0, ((CoverView) donate.findViewById(R.id.returnCoverView)).getLeftRate(), 1e-3);
    }

    @Test
    public void theHistoryListsEveryMonthsDonationAndOpensItsReceipt() throws Exception {
        SignInTest.signedIn("donate.list@gmail.com", "남 궁빛");
        // One page of 50 covers every donation, so the sum is the full total.
        JSONArray donations = Host.post("disclosure/history.php", user() + "&page=0&count=50").getJSONArray("list");
        long total = 0;
        for (int i = 0; i < donations.length(); i++) {
            total += donations.getJSONObject(i).getLong("amount");
        }
        DonateListActivity history = Host.start(DonateListActivity.class, null);
        assertEquals("누적 기부 금액", SignInTest.text(history, R.id.msgTextView));
        assertEquals(history.formatLong(total) + "원", SignInTest.text(history, R.id.amountTextView));
        ListView list = history.findViewById(R.id.historyListView);
        // one a month from January 2020 to February 2021, the newest first
        assertEquals(14, list.getAdapter().getCount());
        View last = row(list, 0);
        assertEquals("21.02.26", text(last, R.id.dateTextView));
        assertEquals(donations.getJSONObject(0).getString("agency"), text(last, R.id.nameTextView));
        assertEquals(history.formatLong(donations.getJSONObject(0).getLong("amount")) + "원", text(last, R.id.amountTextView));

        // Clicking a row opens that donation's receipt page.
        list.performItemClick(last, 0, 0);
        assertEquals("https://service.example/disclosure/confirm.php?id=14", MainScreenTest.started(history));
    }

    @Test
    public void theRankingPutsTheFirstOnTopAndNumbersTheRestByShare() throws Exception {
        SignInTest.signedIn("vote.rank@gmail.com", "임 다솜");
        // The user's own vote is cast before the ranking is read, so it is counted.
        Host.post("disclosure/vote.php", user() + "&action=vote&agency=5");
        JSONArray rank = ranking();
        VoteRankActivity screen = Host.start(VoteRankActivity.class, null);
        assertEquals(rank.getJSONObject(0).getString("name"), SignInTest.text(screen, R.id.topNameText));
        assertEquals("득표율 " + share(screen, rank.getJSONObject(0)), SignInTest.text(screen, R.id.topRateText));
        ListView list = screen.findViewById(R.id.rankList);
        // The leader sits above the list, so the list holds one row fewer than the ranking.
        assertEquals(rank.length() - 1, list.getAdapter().getCount());
        // most votes first; a share is the agency's voters over all voters
        int voters = 0;
        for (int i = 0; i < rank.length(); i++) {
            voters += rank.getJSONObject(i).getInt("count");
        }
        for (int i = 1; i < rank.length(); i++) {
            JSONObject agency = rank.getJSONObject(i);
            // Counts must be non-increasing down the ranking.
            assertTrue(agency.getInt("count") <= rank.getJSONObject(i - 1).getInt("count"));
            assertEquals(agency.getInt("count") / (double) voters, agency.getDouble("rate"), 1e-4);
            View row = row(list, i - 1);
            // Row i-1 shows ranking entry i, so its label is rank i+1.
            assertEquals((i + 1) + "위", text(row, R.id.rankTextView));
            assertEquals(agency.getString("name"), text(row, R.id.nameTextView));
            assertEquals(share(screen, agency), text(row, R.id.rateTextView));
        }
    }

    /**
     * Finds the agency row by name, clicks it and returns the confirmation dialog; a missing name
     * fails with that name.
     */
    static MsgDialogFragment tap(VoteActivity vote, String name) {
        ListView list = vote.findViewById(R.id.supportListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DonationRepository.Agency) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(row(list, i), i, i);
                Host.settle();
                return (MsgDialogFragment) SignInTest.dialog(vote, "ok");
            }
        }
        throw new AssertionError(name);
    }

    static void press(FragmentActivity activity, int button) {
        // Clicks a button in whichever dialog is currently showing under the ok tag.
        SignInTest.dialog(activity, "ok").getView().findViewById(button).performClick();
        Host.settle();
    }

    @Test
    public void aPlanVoteShowsThePlanAndGoesOnToPayment() throws Exception {
        SignInTest.signedIn("vote.plan@gmail.com", "오 한결");
        SubscribeActivity subscribe = Host.start(SubscribeActivity.class, null);
        subscribe.findViewById(R.id.monthButtonLayout).performClick();
        VoteActivity vote = Host.next(subscribe);
        // Coming from a plan, the screen names the chosen plan and lists five agencies.
        assertEquals("'1개월 ₩4,900'를 선택했습니다. 지지할 단체를 고르세요.", SignInTest.text(vote, R.id.confirmTextView));
        assertEquals(5, ((ListView) vote.findViewById(R.id.supportListView)).getAdapter().getCount());

        MsgDialogFragment dialog = tap(vote, "나눔밥상");
        assertEquals("'나눔밥상'\n단체를 지지하시겠습니까?", text(dialog.getView(), R.id.msgTextView));
        // Declining the vote opens the agency's own page instead.
        press(vote, R.id.noButton);
        assertEquals("https://meal.example/", MainScreenTest.started(vote));
        tap(vote, "나눔밥상");
        press(vote, R.id.yesButton);
        Intent pay = shadowOf(vote).getNextStartedActivity();
        assertEquals(".PayActivity", pay.getComponent().getShortClassName());
        // Confirming goes on to payment with the monthly plan's id.
        assertEquals("subscribe_month", pay.getStringExtra("id"));
    }

    @Test
    public void aUsersVoteMovesTheRanking() throws Exception {
        SignInTest.signedIn("vote.moves@gmail.com", "강 새봄");
        JSONArray before = ranking();
        JSONObject last = before.getJSONObject(before.length() - 1);
        int lead = before.getJSONObject(0).getInt("count");
        // others bring the last agency level with the first, then the user's vote puts it ahead
        for (int i = last.getInt("count"); i < lead; i++) {
            JSONObject other = Host.post("app/valueinvestingsimulator/account/login.php",
                    "key=simulator&email=vote.other" + i + "@gmail.com&name=김 " + i).getJSONObject("user");
            Host.post("disclosure/vote.php", "app=rawrapaccount&id=" + other.getLong("id") + "&pwd=" + other.getLong("pwd")
                    + "&action=vote&agency=" + last.getInt("id"));
        }
        VoteActivity vote = Host.start(VoteActivity.class, null);
        // Opened without a plan, the screen shows no confirmation text.
        assertEquals(View.GONE, vote.findViewById(R.id.confirmTextView).getVisibility());
        tap(vote, last.getString("name"));
        press(vote, R.id.yesButton);
        assertEquals("지지 단체가 등록되었습니다.", text(SignInTest.dialog(vote, "ok").getView(), R.id.msgTextView));
        press(vote, R.id.okButton);
        assertTrue(vote.isFinishing());
        // After the ok dialog the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());

        VoteRankActivity rank = Host.start(VoteRankActivity.class, null);
        assertEquals(last.getString("name"), SignInTest.text(rank, R.id.topNameText));
        // The user's own vote puts the agency one ahead of the old lead.
        assertEquals(lead + 1, ranking().getJSONObject(0).getInt("count"));
    }
}
