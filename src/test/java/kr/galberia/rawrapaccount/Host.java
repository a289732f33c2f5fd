/*
 * Stands in for the device and the Android framework around the app under Robolectric: an optional
 * account with GET_ACCOUNTS granted, activities started from the intents the app sends, and
 * results handed back with the request code of each start. start holds server replies behind a
 * sync barrier until the activity is created, resumed and laid out, then settles. settle turns the
 * main looper until no thread is inside HttpRequest and the looper has been quiet for several
 * turns. next records each started activity's request code in STARTED, and returnResult looks it
 * up there, so a result can be returned only for an activity brought up by next.
 */
package kr.galberia.rawrapaccount;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.LocalServer;

/**
 * The host's part of a run, as a phone would do it: the local server up, a Google account on the
 * device with GET_ACCOUNTS granted, activities started from the intents the app sends, and the
 * main looper turned until the server's replies have arrived.
 */
final class Host {
    /** The request code each activity brought up by next was started with. */
    private static final Map<Activity, Integer> STARTED = new HashMap<>();

    private Host() {
    }

    static void device(String email) {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the app could not read the device's accounts.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // A null email leaves the device with no account, for screens that need no sign-in.
        if (email != null) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        }
    }

    /**
     * Brought up as Android does it: created, resumed and laid out before any reply to a request it
     * sent meanwhile is handled. Robolectric's controller turns the looper between those steps, so
     * a sync barrier (as the first layout's own) holds the replies back until the window is shown.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // postSyncBarrier is a hidden MessageQueue method, hence the reflection; its returned
        // token is the only way to remove that barrier.
        int barrier = ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
        ActivityController<T> controller;
        try {
            controller = Robolectric.buildActivity(cls, intent).setup();
        } finally {
            // The barrier is removed in finally so a failing setup cannot leave the main looper
            // blocked for later steps and tests.
            ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ClassParameter.from(int.class, barrier));
        }
        // Settling once the barrier is gone lets the replies held back during setup run against
        // the laid-out window.
        settle();
        return controller.get();
    }

    /** The activity that from started last, brought up as Android would, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Robolectric keeps one request code per kind of intent for receiveResult, which a later
        // start of the same screen (a quiz page opening the next) replaces: keep this start's own.
        ShadowActivity.IntentForResult started;
        // Records are matched by identity with the intent just taken, skipping records of earlier
        // starts of the same screen.
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started.intent != intent);
        try {
            // The screen's class is loaded from the intent's component, and the screen is started
            // with that same intent so it reads the extras the app sent.
            T next = start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            STARTED.put(next, started.requestCode);
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets time pass on the main looper, 50 ms a turn, until no request of the app is on its way
     * and the looper has had nothing to run for a few turns, so that the server's replies are in.
     */
    static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after five quiet turns in a row, since any busy turn resets the count, or after
        // 2000 turns, which is 100 seconds of looper time.
        for (int turn = 0, quiet = 0; turn < 2000 && quiet < 5; turn++) {
            looper.idleFor(Duration.ofMillis(50));
            try {
                // idleFor moves only the looper's clock, so a real pause gives request threads
                // time to finish and post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = looper.isIdle() && !requesting() ? quiet + 1 : 0;
        }
    }

    private static boolean requesting() {
        // startsWith also matches nested classes of HttpRequest, so a request is counted while any
        // thread has such a frame on its stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(HttpRequest.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A request of the test's own to the server, e.g. to have a user it knows. */
    static JSONObject post(String path, String body) throws Exception {
        // Goes to the server directly rather than through the app. The caller supplies a
        // form-encoded body, and the reply must be a JSON object.
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://service.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    static void returnResult(Activity from, Activity to) {
        // Uses the request code that next stored for from, so from must have been brought up by
        // next.
        shadowOf(to).callOnActivityResult(STARTED.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
