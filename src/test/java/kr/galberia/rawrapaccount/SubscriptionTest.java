/*
 * Robolectric tests for subscribing and for push. They cover the plan screen, the vote and pay
 * screens, restoring or clearing a stored plan on start, registering the push token, and showing
 * push messages. Purchases are recorded on BillingClient in static calls and cleared after each
 * test. The list tab serves as the check: it opens page 4 only for a subscriber and otherwise
 * starts SubscribeActivity. session() makes a new UserSession each time, so each check reads the
 * stored values rather than an in-memory copy.
 */
package kr.galberia.rawrapaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a plan, paying, restoring purchases on start, the push token and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @After
    public void forgetPurchases() {
        // Recorded purchases would otherwise carry into the next test and turn an unpaid user into
        // a subscriber.
        BillingClient.clearPurchases();
    }

    static UserSession session() {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        session.loadPreferences();
        return session;
    }

    static String token() {
        // null when no token has ever been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).getString("notice_token", null);
    }

    /** The list tab, tapped on the main screen: it shows the holdings only to a subscriber. */
    static boolean listOpens(MainActivity main) {
        // For a non-subscriber the tap starts SubscribeActivity instead of moving the pager, so
        // callers read the next started screen afterward.
        main.findViewById(R.id.listTabButton).performClick();
        Host.settle();
        return ((ViewPager2) main.findViewById(R.id.tabViewPager)).getCurrentItem() == 4;
    }

    @Test
    public void choosingAPlanShowsThePricesAndGoesOnToTheVote() throws Exception {
        SignInTest.signedIn("plan@gmail.com", "강 이슬");
        MainActivity main = Host.start(MainActivity.class, null);
        assertFalse(listOpens(main));
        SubscribeActivity subscribe = Host.next(main);
        assertEquals("월간 이용권 ₩4,900", SignInTest.text(subscribe, R.id.monthTextView));
        assertEquals("연간 이용권 ₩49,000", SignInTest.text(subscribe, R.id.yearTextView));
        // No loading dialog may be left once the prices are shown.
        assertNull(SignInTest.dialog(subscribe, "loading"));

        // The yearly plan passes its product id and shown price on to the vote screen.
        subscribe.findViewById(R.id.yearButtonLayout).performClick();
        Intent vote = shadowOf(subscribe).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("subscribe_year", vote.getStringExtra("id"));
        assertEquals("₩49,000", vote.getStringExtra("price"));
        subscribe.findViewById(R.id.donateButton).performClick();
        assertEquals(".DonateActivity", MainScreenTest.started(subscribe));
        subscribe.findViewById(R.id.backImageButton).performClick();
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void payingAfterTheVoteTakesThePurchaseOnlyWhenTheStoreHasOne() throws Exception {
        SignInTest.signedIn("pay@gmail.com", "오 새벽");
        MainActivity main = Host.start(MainActivity.class, null);
        listOpens(main);
        SubscribeActivity subscribe = Host.next(main);
        subscribe.findViewById(R.id.monthButtonLayout).performClick();
        VoteActivity vote = Host.next(subscribe);
        assertEquals("'1개월 ₩4,900'" + vote.getString(R.string.vote_sel), SignInTest.text(vote, R.id.confirmTextView));
        ListView agencies = vote.findViewById(R.id.supportListView);
        // Picks the first agency, which shows an "ok" confirmation that leads to the pay screen.
        shadowOf(agencies).performItemClick(0);
        Host.settle();
        SignInTest.dialog(vote, "ok").getView().findViewById(R.id.yesButton).performClick();
        Host.settle();
        PayActivity pay = Host.next(vote);
        assertEquals("월간 이용권", SignInTest.text(pay, R.id.rangeTextView));
        assertEquals("₩4,900", SignInTest.text(pay, R.id.priceTextView));
        assertEquals(pay.getString(R.string.plan_month_guide), SignInTest.text(pay, R.id.msgTextView));
        assertEquals(R.drawable.plan_month, shadowOf(((ImageView) pay.findViewById(R.id.rangeImageView)).getDrawable()).getCreatedFromResId());

        // the store answers unpaid: the user stays where they are, without a subscription
        pay.findViewById(R.id.okButton).performClick();
        Host.settle();
        // Without a recorded purchase the pay screen stays open and nothing is subscribed, so the
        // list tab still sends main to the plan screen.
        assertFalse(pay.isFinishing());
        assertFalse(listOpens(main));
        assertEquals(".SubscribeActivity", MainScreenTest.started(main));

        // With a purchase recorded, the same button sets result code 11 and stores the plan.
        BillingClient.recordPurchase("subscribe_month");
        pay.findViewById(R.id.okButton).performClick();
        Host.settle();
        assertEquals(11, shadowOf(pay).getResultCode());
        assertEquals("subscribe_month", session().getSubscription());
        Host.returnResult(pay, vote);
        Host.returnResult(vote, subscribe);
        assertTrue(subscribe.isFinishing());
        // The results go back to main, which stays open; the list tab now opens and nothing new is
        // started.
        Host.returnResult(subscribe, main);
        assertFalse(main.isFinishing());
        assertTrue(listOpens(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSubscriberSeesThePlanInPassModeFromTheDrawer() throws Exception {
        SignInTest.signedIn("pass@gmail.com", "한 가을");
        BillingClient.recordPurchase("subscribe_year");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.subscribeLayout).performClick();
        PayActivity pay = Host.next(main);
        assertEquals("연간 이용권", SignInTest.text(pay, R.id.rangeTextView));
        assertEquals(pay.getString(R.string.plan_ing), SignInTest.text(pay, R.id.msgTextView));
        assertEquals(View.GONE, pay.findViewById(R.id.okButton).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.talkTextView).getVisibility());
    }

    @Test
    public void theStartRestoresThePurchaseOrClearsTheStoredPlan() throws Exception {
        SignInTest.signedIn("restore@gmail.com", "서 노을");
        session().setSubscription("subscribe_month");
        MainActivity unpaid = Host.start(MainActivity.class, null);
        assertNull(session().getSubscription());
        assertFalse(listOpens(unpaid));
        unpaid.findViewById(R.id.subscribeLayout).performClick();
        assertEquals(".SubscribeActivity", MainScreenTest.started(unpaid));

        BillingClient.recordPurchase("subscribe_year");
        MainActivity paid = Host.start(MainActivity.class, null);
        assertEquals("subscribe_year", session().getSubscription());
        assertTrue(listOpens(paid));
    }

    @Test
    public void theMainScreenRegistersThePushTokenOnlyWithPushOn() throws Exception {
        SignInTest.signedIn("token@gmail.com", "권 하루");
        session().setNotice(false);
        Host.start(MainActivity.class, null);
        assertNull(token());

        session().setNotice(true);
        Host.start(MainActivity.class, null);
        Host.settle();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token());
    }

    @Test
    public void aNewTokenIsRegisteredByTheService() throws Exception {
        SignInTest.signedIn("newtoken@gmail.com", "배 하늘");
        // The service stores the new token as soon as it gets one; settling lets the registration
        // finish before the check.
        Robolectric.buildService(BaseFirebaseMessagingService.class).create().get().onNewToken("new-token-1");
        Host.settle();
        assertEquals("new-token-1", token());
    }

    @Test
    public void aPushMessageIsShownOnlyWithPushOnAndData() throws Exception {
        SignInTest.signedIn("message@gmail.com", "남 바다");
        BaseFirebaseMessagingService service = Robolectric.buildService(BaseFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with no data shows nothing, and neither does one sent while push is off.
        service.onMessageReceived(new RemoteMessage(Map.of()));
        session().setNotice(false);
        service.onMessageReceived(new RemoteMessage(Map.of("title", "매매 알림", "body", "오늘 거래가 있습니다.")));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        session().setNotice(true);
        // With push on and a title and body, exactly one notification is shown on the "process"
        // channel, and tapping it opens MainActivity.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "매매 알림", "body", "오늘 거래가 있습니다.")));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("process", n.getChannelId());
        assertEquals("매매 알림", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘 거래가 있습니다.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
