/*
 * Wraps the donation disclosure endpoints. Each load or vote method builds a parameter map and
 * hands it to a fresh ApiClient together with a callback object bound to the caller's listener.
 * The map holds the app pair, sometimes the pass pair, the session's user id and password pairs,
 * and fields for that endpoint. The nested classes are the value objects those callbacks deliver:
 * they keep only the fields the getters expose and compute interest figures on demand. Nothing is
 * cached between calls, so every method issues a new request. vote.php serves the agency list,
 * user info, ranking and voting, told apart by the action parameter.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Builds the requests for the disclosure endpoints and passes each parsed result to the caller's
 * listener. Every load method casts the context to BaseActivity, so it must be one.
 */
public final class DonationRepository {
    /**
     * Only ever used by being cast to BaseActivity. The cast activity is passed to ApiClient as
     * the request owner and is used to build the app and pass parameters.
     */
    private final Context context;
    /**
     * Supplies the user id and password pairs that every request here carries. They are read on
     * each call, not captured at construction.
     */
    private final UserSession user;

    public DonationRepository(Context context, UserSession user) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(user, "user");
        this.context = context;
        this.user = user;
    }

    /**
     * One history row. Only date, amount, agency and confirm are stored. The id, start and home
     * arguments are null-checked and then dropped.
     */
    public static final class HistoryEntry {
        private final String agency;
        private final long amount;
        private final String confirm;
        private final String date;

        /**
         * Every String argument is checked before any assignment, so a null start or home throws
         * even though those values are never kept.
         */
        public HistoryEntry(int id, String start, String date, long amount, String agency, String home, String confirm) {
            Intrinsics.checkNotNullParameter(start, "start");
            Intrinsics.checkNotNullParameter(date, "date");
            Intrinsics.checkNotNullParameter(agency, "agency");
            Intrinsics.checkNotNullParameter(home, "home");
            Intrinsics.checkNotNullParameter(confirm, "confirm");
            this.date = date;
            this.amount = amount;
            this.agency = agency;
            this.confirm = confirm;
        }

        public final String getAgency() {
            return this.agency;
        }

        public final long getAmount() {
            return this.amount;
        }

        public final String getConfirm() {
            return this.confirm;
        }

        public final String getDate() {
            return this.date;
        }
    }

    /**
     * Serves both the plain agency list and the ranking. The count argument is accepted but not
     * stored.
     */
    public static final class Agency {
        private final int id;
        private final String link;
        private final String name;
        private final float rate;

        /**
         * date is null-checked like name and link but, like count, never assigned. Two Agency
         * objects can therefore differ only by id, name, link and rate.
         */
        public Agency(int id, String name, String link, String date, int count, float rate) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(link, "link");
            Intrinsics.checkNotNullParameter(date, "date");
            this.id = id;
            this.name = name;
            this.link = link;
            this.rate = rate;
        }

        /**
         * Kotlin default-argument bridge. Mask bit 16 replaces count with 0 and bit 32 replaces
         * rate with 0.0f, so a mask of 48 takes both defaults.
         */
        public Agency(int id, String name, String link, String date, int count, float rate, int mask, DefaultConstructorMarker marker) {
            this(id, name, link, date, (mask & 16) != 0 ? 0 : count, (mask & 32) != 0 ? 0.0f : rate);
        }

        public final int getId() {
            return this.id;
        }

        public final String getLink() {
            return this.link;
        }

        public final String getName() {
            return this.name;
        }

        public final float getRate() {
            return this.rate;
        }
    }

    /**
     * Only agency and date are stored. The id, num and home arguments are dropped.
     */
    public static final class UserInfo {
        private final String agency;
        private final String date;

        /**
         * A null home throws at construction even though home is never stored.
         */
        public UserInfo(long id, int num, String agency, String home, String date) {
            Intrinsics.checkNotNullParameter(agency, "agency");
            Intrinsics.checkNotNullParameter(home, "home");
            Intrinsics.checkNotNullParameter(date, "date");
            this.agency = agency;
            this.date = date;
        }

        public final String getAgency() {
            return this.agency;
        }

        public final String getDate() {
            return this.date;
        }
    }

    /**
     * rate is a yearly percentage that is split into twelve months. For example, budget 1200000
     * and rate 3.0 give a monthly rate of 0.25 and monthly interest of 3000. A day of 2.5 then
     * gives a total of 7500.
     */
    public static final class RaiseInfo {
        private final long budget;
        private final String date;
        private final float day;
        private final float rate;

        /**
         * The numbers are not validated. A zero rate or zero day makes both interest getters
         * return 0, and negative values give negative interest.
         */
        public RaiseInfo(long budget, String date, float rate, float day) {
            Intrinsics.checkNotNullParameter(date, "date");
            this.budget = budget;
            this.date = date;
            this.rate = rate;
            this.day = day;
        }

        public final long getBudget() {
            return this.budget;
        }

        public final String getDate() {
            return this.date;
        }

        public final float getDay() {
            return this.day;
        }

        /**
         * budget times the float monthly rate is computed in float, and only the 0.01 factor
         * widens it to double. Very large budgets therefore carry float rounding into the
         * truncated result.
         */
        public final long getMonthlyInterest() {
            // The cast to long truncates toward zero, so any fraction of the monthly interest is
            // lost.
            return (long) (this.budget * getMonthlyRate() * 0.01);
        }

        public final float getMonthlyRate() {
            // Recomputed on every call. With rate 3.0 this gives 0.25, the percentage applied to
            // the budget for one month.
            return this.rate / 12.0f;
        }

        public final long getTotalInterest() {
            // Truncation happens twice here. The monthly interest is already whole before it is
            // multiplied by day, and the product is truncated again.
            return (long) (((float) getMonthlyInterest()) * this.day);
        }

        public final float getRate() {
            return this.rate;
        }
    }

    /**
     * Uses action "agency" on vote.php. Unlike history, raise and rank, this request sends no pass
     * parameter.
     */
    public final void loadAgencies(boolean showLoading, final Function1<? super List<Agency>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        // A new ApiClient per call means concurrent loads from this repository share no request
        // state.
        ApiClient apiClient = new ApiClient();
        String url = "disclosure/vote.php";
        Pair[] pairArr = new Pair[4];
        // The app parameter comes first in every request built here.
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = user.getUserIdPair();
        pairArr[2] = user.getPasswordPair();
        pairArr[3] = TuplesKt.to("action", "agency");
        // mutableMapOf keeps the pairs in insertion order, and a later pair with the same key
        // replaces an earlier one.
        Map params = kotlin.collections.MapsKt.mutableMapOf(pairArr);
        // The same flag controls showing and dismissing the loading dialog, so a dialog that was
        // shown is removed after a successful response.
        apiClient.sendForJson(baseActivity, url, params, showLoading, showLoading, new AgencyListCallback(listener));
    }

    /**
     * Same request shape as loadAgencies, with action "user". The single UserInfo reaches the
     * listener through UserInfoCallback.
     */
    public final void loadUserInfo(boolean showLoading, final Function1<? super UserInfo, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        ApiClient apiClient = new ApiClient();
        String url = "disclosure/vote.php";
        Pair[] pairArr = new Pair[4];
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = user.getUserIdPair();
        pairArr[2] = user.getPasswordPair();
        pairArr[3] = TuplesKt.to("action", "user");
        Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(pairArr);
        apiClient.sendForJson(baseActivity, url, params, showLoading, showLoading, new UserInfoCallback(listener));
    }

    /**
     * postForJson always shows and dismisses the loading dialog. The listener receives this page's
     * entries plus the server's "total" value.
     */
    public final void loadHistory(int page, int count, final Function2<? super List<HistoryEntry>, ? super Long, Unit> listener) {
        // page and count are forwarded without bounds checks, so a zero or negative value reaches
        // the server unchanged.
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        ApiClient apiClient = new ApiClient();
        Pair[] pairArr = new Pair[6];
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = apiClient.passParam(baseActivity);
        pairArr[2] = user.getUserIdPair();
        pairArr[3] = user.getPasswordPair();
        pairArr[4] = TuplesKt.to("page", String.valueOf(page));
        pairArr[5] = TuplesKt.to("count", String.valueOf(count));
        Map params = kotlin.collections.MapsKt.mutableMapOf(pairArr);
        apiClient.postForJson(baseActivity, "disclosure/history.php", params, new HistoryCallback(listener));
    }

    /**
     * raise.php takes no action parameter. It only needs the app, pass and user credentials.
     */
    public final void loadRaise(boolean showLoading, final Function1<? super RaiseInfo, Unit> listener) {
        // The result is a single RaiseInfo. Its getters derive the monthly and total interest from
        // the returned budget, rate and day.
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        ApiClient apiClient = new ApiClient();
        String url = "disclosure/raise.php";
        Pair[] pairArr = new Pair[4];
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = apiClient.passParam(baseActivity);
        pairArr[2] = user.getUserIdPair();
        pairArr[3] = user.getPasswordPair();
        Map params = kotlin.collections.MapsKt.mutableMapOf(pairArr);
        apiClient.sendForJson(baseActivity, url, params, showLoading, showLoading, new RaiseCallback(listener));
    }

    /**
     * page and count are sent as decimal strings. Results come back in the order the server
     * returns them.
     */
    public final void loadRanking(boolean showLoading, int page, int count, final Function1<? super List<Agency>, Unit> listener) {
        // loadAllRanking and loadTopRanking both funnel into this method and differ only in count.
        // All three deliver their list through RankListCallback.
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        ApiClient apiClient = new ApiClient();
        String url = "disclosure/vote.php";
        // The array size must equal the number of filled slots, because an unfilled slot would be
        // a null element passed to mutableMapOf.
        Pair[] pairArr = new Pair[7];
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = apiClient.passParam(baseActivity);
        pairArr[2] = user.getUserIdPair();
        pairArr[3] = user.getPasswordPair();
        pairArr[4] = TuplesKt.to("action", "rank");
        pairArr[5] = TuplesKt.to("page", String.valueOf(page));
        pairArr[6] = TuplesKt.to("count", String.valueOf(count));
        // The map is built inline here instead of in a local, with the same insertion-order
        // behaviour as the other loaders.
        apiClient.sendForJson(baseActivity, url, kotlin.collections.MapsKt.mutableMapOf(pairArr), showLoading, showLoading, new RankListCallback(listener));
    }

    public final void loadAllRanking(boolean showLoading, Function1<? super List<Agency>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A count of 100000 acts as a cap, so the whole ranking is fetched as one page starting at
        // 0.
        loadRanking(showLoading, 0, 100000, listener);
    }

    public final void loadTopRanking(boolean showLoading, Function1<? super List<Agency>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Only the first three ranked agencies are requested.
        loadRanking(showLoading, 0, 3, listener);
    }

    /**
     * The agency id is sent as a decimal string. The listener receives the response's "new" flag.
     */
    public final void vote(int agency, boolean showLoading, final Function1<? super Boolean, Unit> listener) {
        // Like the agency and user actions, this request carries no pass parameter.
        Intrinsics.checkNotNullParameter(listener, "listener");
        BaseActivity baseActivity = (BaseActivity) this.context;
        ApiClient apiClient = new ApiClient();
        String url = "disclosure/vote.php";
        Pair[] pairArr = new Pair[5];
        pairArr[0] = apiClient.appParam(baseActivity);
        pairArr[1] = user.getUserIdPair();
        pairArr[2] = user.getPasswordPair();
        pairArr[3] = TuplesKt.to("action", "vote");
        pairArr[4] = TuplesKt.to("agency", String.valueOf(agency));
        apiClient.sendForJson(baseActivity, url, kotlin.collections.MapsKt.mutableMapOf(pairArr), showLoading, showLoading, new VoteResultCallback(listener));
    }
}
