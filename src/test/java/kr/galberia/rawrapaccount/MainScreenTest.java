/*
 * Checks the screens around the main flow one gesture at a time: onboarding dots, the main tabs
 * and the tab kept between starts, the drawer's entries, where a new account is sent for each
 * stage of a user, the about and service intro screens, and the rating prompt on exit. Each test
 * sets up a device or a signed-in user, starts screens with Host.start, and settles the looper
 * after taps that load or open dialogs. A preference stored by one start is read by the next start
 * within the same test. The started helper takes the next intent a screen sent and names it by its
 * short class name or, for a link, its data.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Onboarding, the main screen's tabs and drawer, about, the service intro and the exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * There must be a started intent; it is taken off the list, so each call sees the next start.
     */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component is a link or other implicit intent, so its data string,
        // the address, is returned instead.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    static int drawable(View view) {
        // An ImageButton shows its state in its image, while other views show it in their
        // background.
        Drawable drawable = view instanceof ImageButton ? ((ImageButton) view).getDrawable() : view.getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }

    static void pressBack(Activity activity) {
        activity.onBackPressed();
        Host.settle();
    }

    @Test
    public void theOnboardingDotsTurnThePages() {
        Host.device("dots@gmail.com");
        OpeningActivity opening = Host.start(OpeningActivity.class, null);
        LinearLayout dots = opening.findViewById(R.id.pageLayout);
        ViewPager2 pager = opening.findViewById(R.id.viewPager);
        // Tapping the second dot turns the pager to page 1 and moves the selected look from the
        // first dot to it.
        dots.getChildAt(1).performClick();
        Host.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.circle_p5, drawable(dots.getChildAt(1)));
        assertEquals(R.drawable.circle_g4, drawable(dots.getChildAt(0)));
    }

    @Test
    public void theTabsMoveThePagerAndTheChoiceIsKept() throws Exception {
        SignInTest.signedIn("tabs@gmail.com", "한 솔");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.expectTabButton).performClick();
        Host.settle();
        // Page 3 is the expect tab; a fresh main screen reopens on it, which shows the choice is
        // stored.
        assertEquals(3, ((ViewPager2) main.findViewById(R.id.tabViewPager)).getCurrentItem());
        assertEquals(R.drawable.tab_expect_s, drawable(main.findViewById(R.id.expectTabButton)));
        assertEquals(R.drawable.tab_home, drawable(main.findViewById(R.id.homeTabButton)));
        MainActivity later = Host.start(MainActivity.class, null);
        assertEquals(3, ((ViewPager2) later.findViewById(R.id.tabViewPager)).getCurrentItem());

        // the holdings tab is not restored for a user without a subscription
        new UserSession(later).setTabPos(4);
        assertEquals(0, ((ViewPager2) Host.start(MainActivity.class, null).findViewById(R.id.tabViewPager)).getCurrentItem());
    }

    /** Frames go by: the drawer slides as it is drawn. */
    static void slide(DrawerLayout drawer) {
        // Forty 16 ms frames, 640 ms in all, are enough for the drawer to finish sliding.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    @Test
    public void theDrawerOpensTheScreensAndSaysReadyForTheRest() throws Exception {
        SignInTest.signedIn("drawer@gmail.com", "윤 나래");
        MainActivity main = Host.start(MainActivity.class, null);
        // The drawer is the menu layout's parent, so the menu is the drawer view checked for being
        // open.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.menuLayout).getParent();
        main.findViewById(R.id.menuImageButton).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.menuLayout)));
        LinearLayout report = main.findViewById(R.id.reportLayout);
        assertEquals(main.getString(R.string.menu_item_report), ((TextView) report.getChildAt(0)).getText().toString());
        // The report entry opens only the ready dialog, which is dismissed before the other
        // entries are tapped.
        report.performClick();
        Host.settle();
        DialogFragment ready = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ready");
        assertNotNull(ready);
        ready.dismiss();
        Host.settle();

        main.findViewById(R.id.disclosureLayout).performClick();
        assertEquals(".DisclosureActivity", started(main));
        main.findViewById(R.id.donateLayout).performClick();
        assertEquals(".DonateActivity", started(main));
        main.findViewById(R.id.introLayout).performClick();
        assertEquals(".AlgorithmActivity", started(main));
        TextView version = main.findViewById(R.id.versionTextView);
        // The version label in the drawer is the about_ver text followed by " 1.0", and tapping it
        // opens the about screen.
        assertEquals(main.getString(R.string.about_ver) + " 1.0", version.getText().toString());
        version.performClick();
        assertEquals(".AboutActivity", started(main));

        // With the drawer open, back only closes it and leaves the main screen running.
        pressBack(main);
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(main.findViewById(R.id.menuLayout)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void newAccountGoesToLoginDiagnosisOrChoice() throws Exception {
        Host.device("flow@gmail.com");
        MainActivity signedOut = Host.start(MainActivity.class, null);
        // The onboarding started by a signed-out launch is taken first, so started sees the login
        // screen.
        shadowOf(signedOut).getNextStartedActivity();
        signedOut.findViewById(R.id.newLayout).performClick();
        assertEquals(".LoginActivity", started(signedOut));

        SignInTest.signedIn("flow@gmail.com", "서 하람");
        MainActivity notDiagnosed = Host.start(MainActivity.class, null);
        notDiagnosed.findViewById(R.id.newLayout).performClick();
        assertEquals(".DiagnosisActivity", started(notDiagnosed));

        // Once a diagnosis is stored, the new-account entry goes to the choice screen with a count
        // of 0. The -1 default makes a missing extra fail the check.
        NewAccountTest.diagnosed("flow@gmail.com", "서 하람", 2);
        MainActivity diagnosed = Host.start(MainActivity.class, null);
        diagnosed.findViewById(R.id.newLayout).performClick();
        Intent choice = shadowOf(diagnosed).getNextStartedActivity();
        assertEquals(".ChoiceActivity", choice.getComponent().getShortClassName());
        assertEquals(0, choice.getIntExtra("count", -1));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheHomepage() {
        // The about screen and the service intro need no account on the device.
        Host.device(null);
        AboutActivity about = Host.start(AboutActivity.class, null);
        assertEquals(about.getString(R.string.about_ver) + " 1.0", SignInTest.text(about, R.id.verTextView));
        about.findViewById(R.id.homepageButton).performClick();
        assertEquals(about.getString(R.string.home_url), started(about));
    }

    @Test
    public void theServiceIntroTurnsItsPagesAndOpensItsLinks() {
        Host.device(null);
        AlgorithmActivity intro = Host.start(AlgorithmActivity.class, null);
        // The two pagers of the intro are turned by separate buttons and keep their pages
        // independently.
        intro.findViewById(R.id.point5Button).performClick();
        intro.findViewById(R.id.managePoint3Button).performClick();
        Host.settle();
        assertEquals(5, ((ViewPager2) intro.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(3, ((ViewPager2) intro.findViewById(R.id.manageViewPager)).getCurrentItem());
        assertEquals(R.drawable.circle_g4, drawable(intro.findViewById(R.id.point5Button)));
        intro.findViewById(R.id.linkLayout).performClick();
        assertTrue(started(intro).startsWith("http://www.ratestbed.kr/"));
        intro.findViewById(R.id.videoButtonView).performClick();
        assertEquals(intro.getString(R.string.algorithm_url), started(intro));
        intro.findViewById(R.id.blogButtonLayout).performClick();
        assertEquals(intro.getString(R.string.algorithm_blog_url), started(intro));
        intro.findViewById(R.id.faqButtonLayout).performClick();
        Host.settle();
        // The FAQ entry opens the same ready dialog as the drawer's unfinished entries.
        assertNotNull(intro.getSupportFragmentManager().findFragmentByTag("ready"));
    }

    @Test
    public void theThirdExitAsksForARating() throws Exception {
        SignInTest.signedIn("exit@gmail.com", "문 하늘");
        // The first two exits finish at once, without a prompt.
        for (int i = 0; i < 2; i++) {
            MainActivity main = Host.start(MainActivity.class, null);
            pressBack(main);
            assertTrue(main.isFinishing());
        }
        MainActivity third = Host.start(MainActivity.class, null);
        pressBack(third);
        DialogFragment rating = (DialogFragment) third.getSupportFragmentManager().findFragmentByTag("main_rating");
        assertNotNull(rating);
        // Answering yes opens the market page from main_market_url.
        rating.getView().findViewById(R.id.yesButton).performClick();
        assertEquals(third.getString(R.string.main_market_url), started(third));

        MainActivity fourth = Host.start(MainActivity.class, null);
        pressBack(fourth);
        // After an answer, a later exit finishes without asking again.
        assertTrue(fourth.isFinishing());
        assertNull(fourth.getSupportFragmentManager().findFragmentByTag("main_rating"));

        // "next" answers with no text, and leaves
        fourth.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putInt("rating", 2).commit();
        MainActivity again = Host.start(MainActivity.class, null);
        pressBack(again);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("main_rating")).getView()
                .findViewById(R.id.noButton).performClick();
        assertTrue(again.isFinishing());
    }
}
