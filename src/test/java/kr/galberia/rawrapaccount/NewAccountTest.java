/*
 * Robolectric tests that walk the account-opening flow. The multi-page diagnosis turns answers
 * into a readiness level kept in UserSession. ChoiceActivity then shows three tier cards and
 * allows only some of them, GuideActivity leads on to AccountActivity, which checks the name and
 * budget, and AccountFinishActivity reports an account that the main screen's spinner then lists.
 * The static helpers build server credentials and read views; other test classes use them too.
 * Every test signs in first through SignInTest.signedIn, because auth reads the id and password
 * that sign-in stores.
 */
package kr.galberia.rawrapaccount;

import static kr.galberia.rawrapaccount.MainScreenTest.started;
import static kr.galberia.rawrapaccount.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The readiness diagnosis, choosing a tier and opening a simulated account. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountTest {
    /**
     * Tier cards in the order active, normal, safe; the names, images, tags and V/G card strings
     * below are indexed in this same order.
     */
    static final int[] TIERS = {R.id.activeLayout, R.id.normalLayout, R.id.safeLayout};

    /**
     * Builds the form body for direct server calls from the stored user id and the "pwd" long in
     * the "User" preferences; with no prior sign-in the password falls back to 0, so call it only
     * after signedIn.
     */
    static String auth() {
        Context context = RuntimeEnvironment.getApplication();
        return "app=rawrapaccount&id=" + new UserSession(context).getUserId()
                + "&pwd=" + context.getSharedPreferences("User", Context.MODE_PRIVATE).getLong("pwd", 0);
    }

    /** A signed-in user whose diagnosis gave the level. */
    static void diagnosed(String email, String name, int level) throws Exception {
        // Sets the readiness straight on the server instead of answering the quiz, so tests that
        // only need a level skip the diagnosis screens.
        SignInTest.signedIn(email, name);
        Host.post("app/valueinvestingsimulator/account/element.php", auth() + "&readiness=" + level);
    }

    /** Band i of the server's expected yearly ranges, as shown. */
    static String range(String tier, int i) throws Exception {
        // The name sent is "x" followed by tier, so passing "" asks for the plain bands, and
        // passing "&readiness=2" adds a readiness parameter after "x"; band i is then taken from
        // the reply's "list" array.
        JSONObject band = Host.post("disclosure/expect.php", auth() + "&name=x" + tier).getJSONArray("list").getJSONObject(i);
        // The casts to float make the text match how the app prints the range; a min of -5.0 and a
        // max of 10.0 give "-5.0 ~ 10.0".
        return (float) band.getDouble("min") + " ~ " + (float) band.getDouble("max");
    }

    static int image(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, read through its
        // Robolectric shadow, so it can be compared with an R.drawable constant.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String message(FragmentActivity activity, String tag) {
        // Settles first so that a dialog shown after an asynchronous reply is already attached
        // before it is looked up by tag.
        Host.settle();
        DialogFragment dialog = SignInTest.dialog(activity, tag);
        // The tag doubles as the failure message, so a missing dialog names itself.
        assertNotNull(tag, dialog);
        String text = ((TextView) dialog.getView().findViewById(R.id.msgTextView)).getText().toString();
        // Dismissing and settling again leaves the screen clear for the next click, which matters
        // in loops that reopen the same dialog tag.
        dialog.dismiss();
        Host.settle();
        return text;
    }

    /**
     * i is the zero-based choice on the current page; each child of selectLayout carries its own
     * msgButton.
     */
    static void answer(DiagnosisActivity page, int i) {
        ((ViewGroup) page.findViewById(R.id.selectLayout)).getChildAt(i).findViewById(R.id.msgButton).performClick();
    }

    /**
     * amountEditText is a ViewGroup whose child 1 is the editable field (it has two children, as
     * the account test asserts); text set here is what the display child then formats.
     */
    static void type(Activity account, String digits) {
        ((EditText) ((ViewGroup) account.findViewById(R.id.amountEditText)).getChildAt(1)).setText(digits);
    }

    @Test
    public void theDrawersDiagnosisGivesALevelThatTheDrawerThenShows() throws Exception {
        SignInTest.signedIn("diagnosis@gmail.com", "강 산");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.diagnosisButton).performClick();
        DiagnosisActivity first = Host.next(main);
        assertEquals("투자 경험이 얼마나 되나요?", text(first, R.id.quizTextView));
        answer(first, 0);
        first.findViewById(R.id.nextButton).performClick();
        DiagnosisActivity second = Host.next(first);
        answer(second, 1);
        // Going back opens a new DiagnosisActivity that still shows the earlier answer, so the
        // answer is kept across pages.
        second.findViewById(R.id.backButton).performClick();
        DiagnosisActivity back = Host.next(second);
        assertEquals("없음", text(back, R.id.answerTextView));
        back.findViewById(R.id.nextButton).performClick();
        DiagnosisActivity page = Host.next(back);
        assertEquals("6개월 이상 1년 미만", text(page, R.id.answerTextView));
        // These three answers cover the pages left after the first two; with the earlier answers 0
        // and 1 they bring the total to 61, which maps to level 2.
        int[] rest = {2, 2, 4};  // 4 + 8 + 14 + 15 + 20 = 61
        for (int i = 0; i < rest.length; i++) {
            page.findViewById(R.id.nextButton).performClick();
            page = Host.next(page);
            // The fifth choice is hidden on the next two pages and shown only on the last one, so
            // rest[2] = 4 is a valid index only there.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, page.findViewById(R.id.select5Layout).getVisibility());
            answer(page, rest[i]);
        }
        page.findViewById(R.id.nextButton).performClick();
        ReadinessActivity result = Host.next(page);
        assertEquals(2, new UserSession(result).getReadiness());
        assertEquals("강 산님의 투자 성향", text(result, R.id.nameTextView));
        assertEquals(R.drawable.rdn_finish_n, image(result, R.id.typeImageView));

        result.findViewById(R.id.homeImageButton).performClick();
        // The result goes back from the first diagnosis page to main; only then does main show the
        // diagnosis layout with the level's name and image.
        Host.returnResult(first, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.diagnosisResultLayout).getVisibility());
        assertEquals("중립형", text(main, R.id.diagnosisTextView));
        assertEquals(R.drawable.rdn_menu_n, image(main, R.id.diagnosisImageView));
    }

    @Test
    public void theLevelsStartAbove80And60And40AndAllowTheirTierCards() throws Exception {
        SignInTest.signedIn("levels@gmail.com", "노 을");
        // Each row of answers gives one total from the comment on levels, in order: 40, 41, 60,
        // 61, 80, 81.
        int[][] answers = {{0, 0, 0, 3, 1}, {0, 0, 2, 2, 0}, {0, 0, 3, 3, 2}, {0, 1, 2, 2, 4}, {0, 3, 3, 3, 4}, {2, 4, 2, 2, 4}};
        // The levels do not rise with the total: up to 40 gives 0, 41 to 60 gives 3, 61 to 80
        // gives 2, and above 80 gives 1.
        int[] levels = {0, 3, 3, 2, 2, 1};  // 40, 41, 60, 61, 80, 81
        // One letter per tier in TIERS order, V for visible and G for gone: level 0 shows no card,
        // 3 only safe, 2 normal and safe, and 1 all three.
        String[] cards = {"GGG", "GGV", "GGV", "GVV", "GVV", "VVV"};
        // Indexed by level, so level 2 expects the third image.
        int[] finish = {R.drawable.rdn_finish_t, R.drawable.rdn_finish_a, R.drawable.rdn_finish_n, R.drawable.rdn_finish_s};
        for (int i = 0; i < levels.length; i++) {
            ReadinessActivity result = Host.start(ReadinessActivity.class, new Intent().putExtra("type", "personal").putExtra("answer", answers[i]));
            assertEquals(levels[i], new UserSession(result).getReadiness());
            String shown = "";
            for (int id : TIERS) {
                shown += result.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
            }
            assertEquals(cards[i], shown);
            assertEquals(finish[levels[i]], image(result, R.id.typeImageView));
        }
        // Started with no answers at all, only to check the buttons.
        ReadinessActivity result = Host.start(ReadinessActivity.class, new Intent());
        result.findViewById(R.id.againButton).performClick();
        assertEquals(".DiagnosisActivity", started(result));
        // The again button sets result code 11 on the result screen as well as opening the
        // diagnosis.
        assertEquals(11, shadowOf(result).getResultCode());
        result.findViewById(R.id.nextButton).performClick();
        // the tiers without a count from the caller: the account list gives it
        ChoiceActivity choice = Host.next(result);
        choice.findViewById(R.id.safeLayout).performClick();
        assertEquals(0, shadowOf(choice).getNextStartedActivity().getIntExtra("count", -1));
    }

    @Test
    public void theStartButtonShowsTheTiersAndAnAllowedOneItsGuide() throws Exception {
        diagnosed("choice@gmail.com", "유 리", 2);
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.newLayout).performClick();
        ChoiceActivity choice = Host.next(main);
        String[] names = {"적극형", "중립형", "안정형"};
        int[] images = {R.drawable.rdn_a, R.drawable.rdn_n, R.drawable.rdn_s};
        for (int i = 0; i < 3; i++) {
            View card = choice.findViewById(TIERS[i]);
            assertEquals(names[i], ((TextView) card.findViewById(R.id.nameTextView)).getText().toString());
            assertEquals(images[i], MainScreenTest.drawable(card.findViewById(R.id.nameTextView)));
            // Each card's range must equal the server's band at the same index as the card.
            assertEquals(range("", i), ((TextView) card.findViewById(R.id.rangeTextView)).getText().toString());
        }
        choice.findViewById(R.id.activeLayout).performClick();
        assertEquals("현재 투자 성향으로는 \"적극형\" 유형을 선택할 수 없습니다.", message(choice, "active"));

        choice.findViewById(R.id.normalLayout).performClick();
        GuideActivity guide = Host.next(choice);
        assertEquals("중립형", text(guide, R.id.nameTextView));
        assertEquals("7", text(guide, R.id.stockTextView));
        assertEquals("70", text(guide, R.id.equalTextView));
        assertEquals("보통", text(guide, R.id.riskNameTextView));
        assertEquals("-20.0 ~ 25.0", text(guide, R.id.riskTextView));
        // The guide's expected return is band 0 of the bands asked for with readiness 2.
        assertEquals(range("&readiness=2", 0), text(guide, R.id.returnTextView));
        guide.findViewById(R.id.disclosureLayoutButton).performClick();
        assertEquals(".DisclosureActivity", started(guide));
        guide.findViewById(R.id.serviceLayoutButton).performClick();
        assertEquals(".AlgorithmActivity", started(guide));
        guide.findViewById(R.id.nextButton).performClick();
        assertEquals(".AccountActivity", started(guide));
    }

    @Test
    public void eachReadinessAllowsItsTierAndTheSaferOnes() throws Exception {
        SignInTest.signedIn("allow@gmail.com", "하 람");
        String[] allowed = {"---", "123", "-23", "--3"};
        String[] tags = {"active", "normal", "safe"};
        for (int readiness = 0; readiness <= 3; readiness++) {
            UserSession session = new UserSession(RuntimeEnvironment.getApplication());
            session.setReadiness(readiness);
            // Stores the level so the ChoiceActivity started next reads it.
            UserSession.persist(session);
            // The count of 0 comes from the caller, so the choice screen needs nothing else.
            ChoiceActivity choice = Host.start(ChoiceActivity.class, new Intent().putExtra("count", 0));
            String opened = "";
            for (int tier = 0; tier < 3; tier++) {
                choice.findViewById(TIERS[tier]).performClick();
                Host.settle();
                // Robolectric removes each started intent as it returns it, so each tier sees only
                // the start its own click caused, or null.
                Intent guide = shadowOf(choice).getNextStartedActivity();
                opened += guide != null ? guide.getIntExtra("readiness", 0) : SignInTest.dialog(choice, tags[tier]) != null ? "-" : "?";
            }
            assertEquals("readiness " + readiness, allowed[readiness], opened);
        }
    }

    @Test
    public void theStartButtonOpensAnAccountThatTheSelectorThenLists() throws Exception {
        diagnosed("account@gmail.com", "오 누리", 3);
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.newLayout).performClick();
        ChoiceActivity choice = Host.next(main);
        choice.findViewById(R.id.safeLayout).performClick();
        GuideActivity guide = Host.next(choice);
        guide.findViewById(R.id.nextButton).performClick();
        AccountActivity account = Host.next(guide);
        assertEquals("안정형", text(account, R.id.nameTextView));
        assertEquals("오 누리", text(account, R.id.nameEditText));
        assertEquals(2, ((ViewGroup) account.findViewById(R.id.amountEditText)).getChildCount());  // one input over one display
        Locale locale = Locale.getDefault();
        // The default locale is German, whose grouping uses points, only while typing; the display
        // must still group with commas.
        Locale.setDefault(Locale.GERMANY);  // a device grouping with points
        type(account, "2500000");
        Locale.setDefault(locale);
        assertEquals("2,500,000", ((NumberEditText) account.findViewById(R.id.amountEditText)).getText().toString());
        ((ViewGroup) account.findViewById(R.id.amount1Layout)).getChildAt(2).performClick();
        ((EditText) account.findViewById(R.id.nameEditText)).setText("노후 자금");
        // The name and amount buttons were set just before; the tap on amount1Layout's third child
        // replaces the typed 2,500,000, so the finish screen shows 10,000,000.
        account.findViewById(R.id.nextButton).performClick();
        Host.settle();
        AccountFinishActivity finish = Host.next(account);
        // The generated account number is kept to compare with the spinner row later.
        String number = text(finish, R.id.accountTextView);
        assertEquals("노후 자금", text(finish, R.id.nameTextView));
        assertEquals("안정형", text(finish, R.id.readinessTextView));
        assertEquals(R.drawable.rdn_menu_s, image(finish, R.id.readinessImageView));
        assertEquals("10,000,000", text(finish, R.id.amountTextView));

        // The home button passes results back through each screen; choice finishes on the way, and
        // main then reloads its account list.
        finish.findViewById(R.id.homeButton).performClick();
        Host.returnResult(finish, account);
        Host.returnResult(account, guide);
        Host.returnResult(guide, choice);
        assertTrue(choice.isFinishing());
        Host.returnResult(choice, main);
        Spinner accounts = main.findViewById(R.id.accountSpinner);
        assertEquals(1, accounts.getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("노후 자금", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(number, ((TextView) row.findViewById(R.id.accountTextView)).getText().toString());
        // Once an account exists, the start-new layout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.newLayout).getVisibility());
    }

    @Test
    public void theBudgetMustBeGivenAndWithin1MillionTo1Billion() throws Exception {
        SignInTest.signedIn("budget@gmail.com", "민 들레");
        AccountActivity account = Host.start(AccountActivity.class, new Intent().putExtra("readiness", 1));
        // Each row has a name and an amount; each expected tag is both the dialog's tag and the
        // name of the string resource it shows.
        String[][] wrong = {{"", "1000000"}, {"첫 계좌", ""}, {"첫 계좌", "999999"}, {"첫 계좌", "1000000001"}};
        // Amounts on both sides of the range are refused with the same tag: 999999 is below
        // 1,000,000 and 1000000001 is above 1,000,000,000.
        String[] refused = {"account_empty_name", "account_empty_amount", "account_over_amount", "account_over_amount"};
        for (int i = 0; i < wrong.length; i++) {
            ((EditText) account.findViewById(R.id.nameEditText)).setText(wrong[i][0]);
            type(account, wrong[i][1]);
            account.findViewById(R.id.nextButton).performClick();
            // Looks the message up by resource name, because the tag is given as a string.
            int id = account.getResources().getIdentifier(refused[i], "string", account.getPackageName());
            assertEquals(account.getString(id), message(account, refused[i]));
            // A refused input must start nothing.
            assertNull(shadowOf(account).getNextStartedActivity());
        }
        // The name is still the valid one from the last row, so only the amount changes; the exact
        // upper bound is accepted and passed on grouped with commas.
        type(account, "1000000000");
        account.findViewById(R.id.nextButton).performClick();
        Host.settle();
        assertEquals("1,000,000,000", shadowOf(account).getNextStartedActivity().getStringExtra("budget"));
    }

    @Test
    public void aFirstAccountIsFreeAndASubscriberMayHaveFive() throws Exception {
        SignInTest.signedIn("count@gmail.com", "배 움");
        // The count of existing accounts passed to the guide. 0 opens the form, 1 asks for a
        // subscription, -1 shows "again", and once subscribed 4 opens the form while 5 shows
        // "not_new".
        int[] counts = {0, 1, -1, 4, 5};
        String[] next = {".AccountActivity", ".SubscribeActivity", "again", ".AccountActivity", "not_new"};
        for (int i = 0; i < counts.length; i++) {
            // The subscription is set from the fourth case on and stays set for the fifth.
            if (i == 3) {
                new UserSession(RuntimeEnvironment.getApplication()).setSubscription("subscribe_month");
            }
            GuideActivity guide = Host.start(GuideActivity.class, new Intent().putExtra("readiness", 3).putExtra("count", counts[i]));
            guide.findViewById(R.id.nextButton).performClick();
            Host.settle();
            Intent started = shadowOf(guide).getNextStartedActivity();
            // Records the started screen's short class name if one started; otherwise the expected
            // tag if a dialog with that tag is showing; otherwise "nothing".
            assertEquals(next[i], started != null ? started.getComponent().getShortClassName()
                    : SignInTest.dialog(guide, next[i]) != null ? next[i] : "nothing");
        }
    }
}
