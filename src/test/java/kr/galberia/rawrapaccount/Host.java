package kr.galberia.rawrapaccount;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

/**
 * The host's part of a run, as a phone would do it: the local server up, a Google account on the
 * device with GET_ACCOUNTS granted, activities started from the intents the app sends, and the
 * main looper turned until the server's replies have arrived.
 */
final class Host {
    private static final Map<Activity, Intent> STARTED = new HashMap<>();

    private Host() {
    }

    static void device(String email) {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        if (email != null) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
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
        try {
            T next = start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            STARTED.put(next, intent);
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
        for (int turn = 0, quiet = 0; turn < 2000 && quiet < 5; turn++) {
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = looper.isIdle() && !requesting() ? quiet + 1 : 0;
        }
    }

    private static boolean requesting() {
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
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://service.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(STARTED.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
