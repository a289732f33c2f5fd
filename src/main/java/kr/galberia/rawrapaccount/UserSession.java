/*
 * Keeps the signed-in user's identity and app settings in memory, mirrored in the private "User"
 * shared preferences that the constructor loads. Settings setters write their own key at once.
 * userId, password, userName and readiness change only in memory until persist calls
 * savePreferences. Login, account creation, readiness updates and logout go through ApiClient, and
 * their callbacks set fields first and persist afterwards, so the server's values are stored
 * together. Every server call casts the context to BaseActivity, so the context must be one.
 */
package kr.galberia.rawrapaccount;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSession {
    private final Context context;

    private long userId;
    /**
     * Held as a long and sent to the server as its decimal string by getPasswordPair.
     */
    private long password;
    @NotNull
    private String userName = "";
    private int readiness;
    private String subscription;
    private String noticeToken;

    private boolean notice = true;
    private boolean compare = true;
    private boolean compareRating = true;
    /**
     * accountPos and tabPos are written only by their own setters, under keys that savePreferences
     * never touches.
     */
    private int accountPos;
    private int tabPos;
    /**
     * Counts up to 3 through increaseRatingCount.
     */
    private int rating;
    /**
     * Not read by loadPreferences; getEmail fills it the first time it is called.
     */
    private String email;

    public UserSession(Context context) {
        this.context = context;
        loadPreferences();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    private void savePreferences() {
        // Writes the in-memory fields in a single apply. The email, account_pos, tab_pos,
        // autoLogin and update keys keep their stored values.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("id", userId);
        editor.putLong("pwd", password);
        editor.putString("name", userName);
        editor.putInt("readiness", readiness);
        editor.putString("subscribe", subscription);
        editor.putString("notice_token", noticeToken);
        editor.putBoolean("notice", notice);
        editor.putBoolean("compare", compare);
        editor.putBoolean("comparerat", compareRating);
        editor.putInt("rating", rating);
        editor.apply();
    }

    public void loadPreferences() {
        SharedPreferences sp = getPreferences();
        userId = sp.getLong("id", 0);
        password = sp.getLong("pwd", 0);
        String name = sp.getString("name", "");
        // Guards against a stored null so userName keeps its non-null contract.
        userName = name != null ? name : "";
        readiness = sp.getInt("readiness", 0);
        subscription = sp.getString("subscribe", null);
        noticeToken = sp.getString("notice_token", null);
        notice = sp.getBoolean("notice", true);
        compare = sp.getBoolean("compare", true);
        compareRating = sp.getBoolean("comparerat", true);
        accountPos = sp.getInt("account_pos", 0);
        tabPos = sp.getInt("tab_pos", 0);
        rating = sp.getInt("rating", 0);
    }

    public void login(String email, Function1<? super Boolean, Unit> listener) {
        loginRequest(email, true, listener);
    }

    /**
     * The same showProgress flag is passed for both display arguments of sendForJson.
     */
    public void loginRequest(String email, boolean showProgress, Function1<? super Boolean, Unit> listener) {
        BaseActivity baseActivity = (BaseActivity) context;
        ApiClient client = new ApiClient();
        Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(
                client.keyParam(baseActivity),
                TuplesKt.to("email", email)
        );
        client.sendForJson(
                baseActivity,
                "app/valueinvestingsimulator/account/login.php",
                params,
                showProgress,
                showProgress,
                new Function1<JSONObject, Unit>() {
                    @Override public Unit invoke(JSONObject json) {
                        try {
                            // A missing join key throws JSONException, which sneakyThrow rethrows
                            // unchecked out of the callback, so the listener is never called in
                            // that case.
                            boolean join = json.getBoolean("join");
                            if (join) {
                                JSONObject userJson = json.getJSONObject("user");
                                setEmail(email);
                                setUserId(userJson.getLong("id"));
                                setPassword(userJson.getLong("pwd"));
                                setUserName(userJson.getString("name"));
                                setReadiness(userJson.getInt("readiness"));
                                // The email and autoLogin setters write at once. The id, password,
                                // name and readiness reach storage only through the persist call
                                // below.
                                setAutoLogin(true);

                                persist(UserSession.this);
                            }
                            // Called with false when the server reports no account; nothing local
                            // changes in that case.
                            listener.invoke(join);
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                        return Unit.INSTANCE;
                    }
                }

        );
    }

    /**
     * Local readiness changes only after the server reports success. On failure the old value
     * stays and the listener gets false.
     */
    public void updateReadiness(final int readiness, Function1<? super Boolean, Unit> listener) {
        BaseActivity baseActivity = (BaseActivity) context;
        ApiClient client = new ApiClient();
        Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(client.appParam(baseActivity),
                getUserIdPair(),
                getPasswordPair(),
                TuplesKt.to("readiness", String.valueOf(readiness))
        );
        client.post(
                baseActivity,
                "app/valueinvestingsimulator/account/element.php",
                params,
                new ApiClient.Callback() {
                    @Override public void onFailure() {
                        listener.invoke(false);
                    }

                    @Override public void onSuccess(JSONObject json) {
                        setReadiness(readiness);
                        persist(UserSession.this);
                        listener.invoke(true);
                    }
                }
        );
    }

    public void setAccountPos(final int accountPos) {
        this.accountPos = accountPos;
        getPreferences().edit().putInt("account_pos", accountPos).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        // Kept only in preferences, with no field; isAutoLogin reads it from storage each time.
        getPreferences().edit().putBoolean("autoLogin", autoLogin).apply();
    }

    public void setCompare(boolean compare) {
        this.compare = compare;
        getPreferences().edit().putBoolean("compare", compare).apply();
    }

    public void setCompareRating(boolean compareRating) {
        this.compareRating = compareRating;
        getPreferences().edit().putBoolean("comparerat", compareRating).apply();
    }

    /**
     * The field is updated as well, so passing null makes the next getEmail look the value up
     * again.
     */
    public void setEmail(final String email) {
        this.email = email;
        getPreferences().edit().putString("email", email).apply();
    }

    /**
     * The userId, password, userName and readiness setters change memory only; call persist to
     * store them.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(@NotNull String userName) {
        this.userName = userName;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
        getPreferences().edit().putBoolean("notice", notice).apply();
    }

    public void setNoticeToken(String noticeToken) {
        this.noticeToken = noticeToken;
        getPreferences().edit().putString("notice_token", noticeToken).apply();
    }

    public void setPassword(long password) {
        this.password = password;
    }

    public void setReadiness(int readiness) {
        this.readiness = readiness;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
        // Saving the whole set here also stores any pending in-memory userId, password, userName
        // and readiness.
        savePreferences();
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
        getPreferences().edit().putInt("tab_pos", tabPos).apply();
    }

    public void setUpdate(boolean update) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("update", update);
        editor.apply();
    }

    public void clearPreferences() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // clear removes every key, including autoLogin and email, but the fields keep their values
        // until loadPreferences runs.
        editor.clear();
        editor.apply();
    }

    /**
     * Local identity is cleared only inside the response callback, after the server request
     * returns.
     */
    public void logout(Function0<Unit> listener) {
        BaseActivity baseActivity = (BaseActivity) context;
        ApiClient client = new ApiClient();
        Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(
                client.appParam(baseActivity),
                getUserIdPair(),
                getPasswordPair(),
                client.entryParam(baseActivity)
        );
        client.postForJson(
                baseActivity,
                "app/valueinvestingsimulator/account/exit.php",
                params,
                new Function1<JSONObject, Unit>() {
                    @Override public Unit invoke(JSONObject json) {
                        UserSession userSession = UserSession.this;
                        // Putting null removes the stored email, so a later getEmail falls back to
                        // the device's Google account.
                        userSession.setEmail(null);
                        userSession.setUserId(0);
                        userSession.setPassword(0);
                        userSession.setUserName("");
                        userSession.setReadiness(0);

                        userSession.setAutoLogin(false);
                        // persist stores the zeroed id and password and the empty name.
                        persist(userSession);
                        listener.invoke();
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    public boolean logoutIfEmailMatches(String email, Function0<Unit> listener) {
        // Compares against getEmail, which may return the device account instead of a stored
        // email; areEqual treats two nulls as equal, so that case also logs out.
        if (Intrinsics.areEqual(getEmail(), email)) {
            logout(listener);
            // true means logout was started, not that it finished.
            return true;
        }
        return false;
    }

    public final int getAccountPos() {
        return this.accountPos;
    }

    public final boolean increaseRatingCount() {
        // Trace: 0 to 1 and 1 to 2 return false, 2 to 3 returns true, and from 3 on nothing
        // changes. The method returns true exactly once for a stored count that starts below 3.
        if (rating == 2) {
            rating++;
            getPreferences().edit().putInt("rating", rating).apply();
            return true;
        } else if (rating < 2) {
            rating++;
            getPreferences().edit().putInt("rating", rating).apply();
        }
        return false;
    }

    public String getEmail() {
        if (this.email == null) {
            String stored = getPreferences().getString("email", null);
            // 저장된 이메일이 없으면 기기의 구글 계정 이메일 사용
            this.email = (stored == null || stored.isEmpty()) ? getGoogleAccountEmail() : stored;
        }
        // The fallback account email is cached in the field but not written to preferences. The
        // result is null when GET_ACCOUNTS is not granted or no Google account exists.
        return this.email;
    }

    public long getUserId() {
        return userId;
    }

    public Pair<String, String> getUserIdPair() {
        return TuplesKt.to("id", String.valueOf(userId));
    }

    public String getUserName() {
        return userName;
    }

    public Pair<String, String> getPasswordPair() {
        return TuplesKt.to("pwd", String.valueOf(password));
    }

    public int getReadiness() {
        return readiness;
    }

    public String getSubscription() {
        return subscription;
    }

    public int getTabPos() {
        return tabPos;
    }

    public boolean isAutoLogin() {
        return getPreferences().getBoolean("autoLogin", false);
    }

    // 저장된 이메일과 기기의 구글 계정 이메일이 다르거나 둘 중 하나라도 없으면 true
    public boolean isEmailChanged() {
        String stored = getPreferences().getString("email", null);
        String accountEmail = getGoogleAccountEmail();
        // Example: stored "a" and account "a" give false, while stored "a" and account "b" give
        // true.
        if ((stored != null && stored.length() != 0)
                && (accountEmail != null && accountEmail.length() != 0)) {
            return !Intrinsics.areEqual(stored, accountEmail);
        }
        return true;
    }

    // Takes the device's account as the email, so the change is reported only once
    public void clearEmailChange() {
        // When no account can be read, this stores null and removes the key, so isEmailChanged
        // keeps returning true.
        setEmail(getGoogleAccountEmail());
    }

    public boolean isCompare() {
        return compare;
    }

    public boolean isCompareRating() {
        return compareRating;
    }

    public boolean isNoticeTokenEmpty() {
        String token = this.noticeToken;
        // Treats the literal text null in three casings as empty: "NULL" counts as empty, but
        // "nULL" does not.
        return (token == null || token.length() == 0)
                || Intrinsics.areEqual(this.noticeToken, "null")
                || Intrinsics.areEqual(this.noticeToken, "Null")
                || Intrinsics.areEqual(this.noticeToken, "NULL");
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isSubscriptionRequired() {
        // Admins always get true; for anyone else the result is true only when a non-empty
        // subscription is held.
        if (!isAdmin()) {
            String sub = getSubscription();
            if (sub == null || sub.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isUpdate() {
        return getPreferences().getBoolean("update", false);
    }

    public void addAccount(String email, String name, Function1<? super Boolean, Unit> listener) {
        BaseActivity baseActivity = (BaseActivity) context;
        ApiClient client = new ApiClient();
        Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(
                client.keyParam(baseActivity),
                TuplesKt.to("email", email),
                TuplesKt.to("name", name)
        );
        // Posts to the same endpoint as loginRequest, but sends a name and reads the add flag
        // instead of join.
        client.postForJson(
                baseActivity,
                "app/valueinvestingsimulator/account/login.php",
                params,
                new Function1<JSONObject, Unit>() {
                    @Override public Unit invoke(JSONObject json) {
                        try {
                            boolean add = json.getBoolean("add");
                            if (add) {
                                JSONObject userJson = json.getJSONObject("user");
                                setEmail(email);
                                setUserId(userJson.getLong("id"));
                                setPassword(userJson.getLong("pwd"));
                                // The name passed in is stored, not one from the response, and
                                // readiness is left unchanged.
                                setUserName(name);
                                setAutoLogin(true);

                                persist(UserSession.this);
                            }
                            listener.invoke(add);
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    private boolean isAdmin() {
        String email = getEmail();
        // Compares getEmail with each entry of the admin string array and returns true on the
        // first exact match.
        for (String s : context.getResources().getStringArray(R.array.admin)) {
            if (Intrinsics.areEqual(s, email)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static entry point that callbacks use to write the in-memory fields to preferences.
     */
    public static void persist(UserSession userSession) {
        userSession.savePreferences();
    }

    private String getGoogleAccountEmail() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            AccountManager accountManager = AccountManager.get(context);
            // When several accounts exist, only the first one of type com.google is used.
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts.length != 0) {
                return accounts[0].name;
            }
        }
        return null;
    }

    // 검사 예외를 감싸지 않고 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
