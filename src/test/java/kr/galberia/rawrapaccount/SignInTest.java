/*
 * Robolectric tests for onboarding, sign-up, sign-in, auto sign-in on later starts, the profile
 * screen, and the two dialogs shown when a request fails. The static helpers text, dialog,
 * knownUser and signedIn are shared with the other test classes. signedIn registers the user on
 * the server and writes the same "User" preferences the app keeps, so a test can start on the main
 * screen without the onboarding. Screens pass results back in reverse order, and each test returns
 * them by hand to see what the earlier screen does next.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing up, signing in, the profile and the two ways a request fails. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static String text(Activity activity, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Finds the fragment by the tag it was shown with; null when none is attached, which tests
        // use to check that no dialog is showing.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A user the server knows, made by the test itself, with the device's account. */
    static JSONObject knownUser(String email, String name) throws Exception {
        // The device account is set first so the app later sees the same email the server has.
        Host.device(email);
        return Host.post("app/valueinvestingsimulator/account/login.php", "key=simulator&email=" + email + "&name=" + name);
    }

    /** Signed in as a user the server knows: the session the app keeps after a sign-in. */
    static void signedIn(String email, String name) throws Exception {
        // The server's reply carries a "user" object whose id and pwd are what later requests
        // authenticate with.
        JSONObject user = knownUser(email, name).getJSONObject("user");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity started right after already finds these
        // values; autoLogin true makes the main screen skip the onboarding.
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putLong("id", user.getLong("id")).putLong("pwd", user.getLong("pwd"))
                .putString("name", name).putString("email", email).putBoolean("autoLogin", true).commit();
    }

    @Test
    public void signUpBringsTheNewUserToTheMainScreen() {
        Host.device("new.user@gmail.com");
        MainActivity main = Host.start(MainActivity.class, null);
        OpeningActivity opening = Host.next(main);
        ViewPager2 pager = opening.findViewById(R.id.viewPager);
        // ViewPager2's first child is its RecyclerView, and only pages that are laid out can be
        // found by position.
        View firstPage = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, firstPage.findViewById(R.id.titleTextView).getVisibility());
        // Jumps to the last page without a smooth scroll, then settles so page 2 is bound before
        // it is looked up.
        pager.setCurrentItem(2, false);
        Host.settle();
        View lastPage = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(2);
        lastPage.findViewById(R.id.nextButton).performClick();
        LoginActivity login = Host.next(opening);
        assertEquals("new.user@gmail.com", text(login, R.id.emailTextView));

        login.findViewById(R.id.nextButton).performClick();
        Host.settle();
        PrivacyActivity privacy = Host.next(login);
        privacy.findViewById(R.id.nextButton).performClick();
        Host.settle();
        // Going on without consent shows a "msg" dialog and opens nothing.
        assertNotNull(dialog(privacy, "msg"));
        assertNull(Host.next(privacy));
        ((CheckBox) privacy.findViewById(R.id.allCheckBox)).setChecked(true);
        privacy.findViewById(R.id.nextButton).performClick();
        JoinActivity join = Host.next(privacy);
        ((EditText) join.findViewById(R.id.nameEditText)).setText("김 하늘");
        join.findViewById(R.id.nextButton).performClick();
        Host.settle();
        WelcomeActivity welcome = Host.next(join);

        // The results go back welcome to join to privacy to login, and login finishes once it gets
        // its result.
        welcome.findViewById(R.id.homeButton).performClick();
        Host.returnResult(welcome, join);
        Host.returnResult(join, privacy);
        Host.returnResult(privacy, login);
        assertTrue(login.isFinishing());
        // back on the main screen, which gets the onboarding's result as it comes to the front
        Host.returnResult(opening, main);
        assertEquals("김 하늘님", text(main, R.id.nameTextView));
        assertEquals("new.user@gmail.com", text(main, R.id.emailTextView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.newLayout).getVisibility());
    }

    @Test
    public void aKnownEmailSignsInAndLaterStartsGoStraightToTheMainScreen() throws Exception {
        knownUser("known@gmail.com", "박 바다");
        MainActivity main = Host.start(MainActivity.class, null);
        OpeningActivity opening = Host.next(main);
        // Pressing back on the onboarding moves on to login instead of leaving.
        opening.onBackPressed();
        LoginActivity login = Host.next(opening);
        login.findViewById(R.id.nextButton).performClick();
        Host.settle();
        // A known email finishes login without opening the privacy and join screens.
        assertTrue(login.isFinishing());
        assertNull(Host.next(login));
        Host.returnResult(opening, main);
        assertEquals("박 바다님", text(main, R.id.nameTextView));

        MainActivity later = Host.start(MainActivity.class, null);
        assertNull(Host.next(later));
        assertEquals("박 바다님", text(later, R.id.nameTextView));
        // The new user has no accounts yet.
        assertEquals(0, ((android.widget.Spinner) later.findViewById(R.id.accountSpinner)).getCount());
    }

    @Test
    public void anEmailTheServerNoLongerKnowsGoesBackToTheOnboarding() {
        Host.device("gone@gmail.com");
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putLong("id", 999L).putLong("pwd", 999L).putString("name", "정 바람")
                .putString("email", "gone@gmail.com").putBoolean("autoLogin", true).commit();
        MainActivity main = Host.start(MainActivity.class, null);
        DialogFragment notJoin = dialog(main, "main_not_join");
        assertNotNull(notJoin);
        notJoin.dismiss();
        Host.settle();
        assertTrue(Host.next(main) instanceof OpeningActivity);
    }

    @Test
    public void theProfileTogglesPushAndLogsOut() throws Exception {
        signedIn("profile@gmail.com", "이 구름");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.profileButton).performClick();
        ProfileActivity profile = Host.next(main);
        assertEquals("이 구름", text(profile, R.id.nameTextView));
        assertEquals("profile@gmail.com", text(profile, R.id.emailTextView));
        profile.findViewById(R.id.noticeImageButton).performClick();
        assertFalse(new UserSession(profile).isNotice());

        profile.findViewById(R.id.exitButtonLayout).performClick();
        Host.settle();
        assertTrue(profile.isFinishing());
        // A new session reads the stored state after logout: user id 0 and auto sign-in off.
        UserSession restarted = new UserSession(RuntimeEnvironment.getApplication());
        assertEquals(0L, restarted.getUserId());
        assertFalse(restarted.isAutoLogin());
        MainActivity signedOut = Host.next(profile);
        assertTrue(Host.next(signedOut) instanceof OpeningActivity);
        // When signed out, the profile button opens login rather than the profile.
        signedOut.findViewById(R.id.profileButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerShowsNetErrorAndNothingElse() {
        Host.device("net@gmail.com");
        LoginActivity login = Host.start(LoginActivity.class, null);
        // A one-element array, so the anonymous callback can set a flag the test reads afterward.
        boolean[] failed = {false};
        new ApiClient().send(login, "app/valueinvestingsimulator/account/none.php", new java.util.HashMap<>(), true, true,
                new ApiClient.Callback() {
                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                    }
                });
        Host.settle();
        DialogFragment error = dialog(login, "net_error");
        assertNotNull(error);
        error.dismiss();
        Host.settle();
        assertTrue(failed[0]);
        assertNull(dialog(login, "loading"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongReplyShowsNetNotAndClosesTheScreens() throws Exception {
        signedIn("wrong@gmail.com", "최 별");
        MainActivity main = Host.start(MainActivity.class, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putLong("pwd", 1L).commit();
        main.findViewById(R.id.profileButton).performClick();
        ProfileActivity profile = Host.next(main);
        profile.findViewById(R.id.exitButtonLayout).performClick();
        Host.settle();
        DialogFragment not = dialog(profile, "net_not");
        assertNotNull(not);
        not.dismiss();
        Host.settle();
        assertEquals(10, shadowOf(profile).getResultCode());
        Host.returnResult(profile, main);
        assertTrue(main.isFinishing());
    }
}
