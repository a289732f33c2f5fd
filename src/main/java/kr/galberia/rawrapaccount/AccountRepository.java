/*
 * Sends one user's account requests and keeps the last account list that parsed in full.
 * addAccount posts an add built from ApiClient's shared parameters, the session's credential pairs
 * and the new account's fields. fetchAccounts, and loadAccounts through it, request the list.
 * AccountListCallback turns the JSON into AccountItem objects, stores them with setItems and only
 * then calls the listener. Each request casts the stored context to BaseActivity at the moment it
 * is made.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;

import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the user's account list and sends the add and list requests. items starts empty and is
 * replaced only by a list that parsed completely.
 */
public final class AccountRepository {
    /**
     * Kept as given; nothing checks its type until a request casts it.
     */
    private final Context context;
    /**
     * Supplies the ID and password pairs for every request, and the user ID and name sent in the
     * body.
     */
    private final UserSession user;

    public AccountRepository(Context context, UserSession user, ReadinessTable repo) {
        this.context = context;
        this.user = user;
    }

    // Default-argument constructor: bit 4 of mask means repo was left out.
    public AccountRepository(Context context, UserSession user, ReadinessTable repo, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 or 6 passes null for repo whatever was given, while mask 0 or 2
        // passes repo through.
        this(context, user, (mask & 4) != 0 ? null : repo);
    }

    public AccountRepository(Context context, UserSession user) {
        // Same as passing null for repo.
        this(context, user, null);
    }

    /**
     * Maps readiness to the table_id sent with an add: 1→5, 2→6, 3→7. Any other value falls back
     * to 5, the same as 1.
     */
    private int getTableId(final int readiness) {
        switch (readiness) {
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 7;
            default:
                return 5;
        }
    }

    /**
     * The listener receives the "account" string from the add response (see AddAccountCallback).
     * context must be a BaseActivity, or the cast below throws ClassCastException.
     */
    public final void addAccount(String accountName, long budget, final int readiness, final Function1<? super String, Unit> listener) {
        // Both checks throw before any request is built, so a null name or listener sends nothing.
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        Intrinsics.checkNotNullParameter(listener, "listener");

        BaseActivity activity = (BaseActivity) context;
        // A fresh ApiClient is built for every request. The appParam, entryParam and groupParam
        // pairs are computed from this activity, and the session pairs come from user.
        ApiClient api = new ApiClient();
        // table_id is derived from readiness, so readiness 2 sends table_id 6, while readiness
        // itself is also sent unchanged.
        api.postForJson(activity, "app/valueinvestingsimulator/account/input.php", MapsKt.mutableMapOf(
                api.appParam(activity),
                user.getUserIdPair(),
                user.getPasswordPair(),
                api.entryParam(activity),
                api.groupParam(activity),
                TuplesKt.to("action", "add"),
                TuplesKt.to("table_id", String.valueOf(getTableId(readiness))),
                TuplesKt.to("user", String.valueOf(user.getUserId())),
                TuplesKt.to("name", user.getUserName()),
                TuplesKt.to("account_name", accountName),
                TuplesKt.to("budget", String.valueOf(budget)),
                TuplesKt.to("readiness", String.valueOf(readiness))
        ), new AddAccountCallback(listener));
    }

    /**
     * getItems hands out this list itself, not a copy, so callers that modify it change this
     * manager's state.
     */
    private ArrayList<AccountItem> items = new ArrayList<>();

    /**
     * Counts the current list, so it is 0 before any successful parse and after an empty list has
     * arrived.
     */
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The same list object that setItems last stored, or the empty initial list.
     */
    public final ArrayList<AccountItem> getItems() {
        return items;
    }

    /**
     * Always forces, while fetchAccounts lets the caller choose.
     */
    public final void loadAccounts(Function1<? super ArrayList<AccountItem>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        fetchAccounts(true, listener);
    }

    /**
     * force is passed for both boolean flags of sendForJson. On success the parsed list replaces
     * items before the listener runs.
     */
    public final void fetchAccounts(boolean force, final Function1<? super ArrayList<AccountItem>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Unlike addAccount, this sends only the app, session and entry pairs plus the user ID,
        // without groupParam or an action, and it uses sendForJson rather than postForJson.
        BaseActivity activity = (BaseActivity) context;
        ApiClient api = new ApiClient();
        api.sendForJson(activity, "app/valueinvestingsimulator/account/info.php", MapsKt.mutableMapOf(
                api.appParam(activity),
                user.getUserIdPair(),
                user.getPasswordPair(),
                api.entryParam(activity),
                TuplesKt.to("user", String.valueOf(user.getUserId()))
        ), force, force, new AccountListCallback(listener));
    }

    /**
     * Stores the reference as given, so later changes to the passed list show through getItems.
     */
    public final void setItems(ArrayList<AccountItem> items) {
        this.items = items;
    }

    /**
     * Inner, not static, so parseAccountList can reach AccountRepository.this to store the list.
     * Extending Lambda with arity 1 and implementing the raw Function1 lets sendForJson call it
     * with an untyped argument.
     */
    private final class AccountListCallback extends Lambda implements Function1 {
        final Function1<? super ArrayList<AccountItem>, Unit> listener;

        AccountListCallback(Function1<? super ArrayList<AccountItem>, Unit> listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Object invoke(Object object) {
            // The argument is cast to JSONObject, so any other type throws ClassCastException
            // before parsing starts.
            parseAccountList((JSONObject) object);
            return Unit.INSTANCE;
        }

        /**
         * Every key read here is required. A missing key or a wrong type throws JSONException,
         * which is rethrown unchecked. items then keeps its previous list and the listener is not
         * called. An empty "list" array still yields an empty list that replaces items.
         */
        public final void parseAccountList(JSONObject it) {
            try {
                // This check sits inside the try, so a null response is rethrown by the same catch
                // as a JSON error.
                Intrinsics.checkNotNullParameter(it, "it");
                ArrayList<AccountItem> list = new ArrayList<>();

                JSONArray array = it.getJSONArray("list");
                // The length is read once. A single bad element, such as one whose port has no
                // prev, stops the loop and discards the items already added to list, so a partial
                // list is never stored.
                for (int i = 0, l = array.length(); i < l; ++i) {
                    // Each element must itself be an object; a number or string at that position
                    // throws.
                    JSONObject itemJson = array.getJSONObject(i);
                    JSONObject accountJson = itemJson.getJSONObject("account");
                    JSONObject portJson = itemJson.getJSONObject("port");
                    JSONObject portThisJson = portJson.getJSONObject("this");
                    JSONObject portPrevJson = portJson.getJSONObject("prev");
                    JSONObject totalJson = itemJson.getJSONObject("total");
                    JSONObject totalAllJson = totalJson.getJSONObject("all");
                    JSONObject totalNowJson = totalJson.getJSONObject("now");
                    JSONObject totalAllCostJson = totalAllJson.getJSONObject("cost");
                    JSONObject totalNowCostJson = totalNowJson.getJSONObject("cost");

                    // The first Holding pairs the totals from total.all with the port.this
                    // figures. The second pairs total.now with port.prev and fixes its estimate at
                    // 0. Both carry the top-level budget.
                    AccountItem item = new AccountItem(
                        itemJson.getInt("id"),
                        itemJson.getString("name"),
                        itemJson.getLong("budget"),
                        itemJson.getInt("stock"),
                        itemJson.getInt("readiness"),
                        accountJson.getString("num"),
                        accountJson.getString("bank"),
                        accountJson.getString("name"),
                        new Holding(
                            "",
                            new Holding.Realize(
                                totalAllJson.getLong("amount"),
                                new Holding.Cost(totalAllCostJson.getLong("price"), totalAllCostJson.getLong("margin")),
                                totalAllJson.getLong("net")
                            ),
                            portThisJson.getLong("estimate"),
                            portThisJson.getLong("valuation"),
                            new Holding.Balance(portThisJson.getLong("balance"), 0, 0L, 6, null),
                            itemJson.getLong("budget"),
                            null,
                            null,
                            0.0f,
                            0,
                            false,
                            0,
                            4032,
                            null
                        ),
                        new Holding(
                            "",
                            new Holding.Realize(
                                totalNowJson.getLong("amount"),
                                new Holding.Cost(totalNowCostJson.getLong("price"), totalNowCostJson.getLong("margin")),
                                totalNowJson.getLong("net")
                            ),
                            0L,
                            portPrevJson.getLong("valuation"),
                            new Holding.Balance(portPrevJson.getLong("balance"), 0, 0L, 6, null),
                            itemJson.getLong("budget"),
                            null,
                            null,
                            0.0f,
                            0,
                            false,
                            0,
                            4032,
                            null
                        ),
                        itemJson.getString("date"),
                        itemJson.getInt("day"),
                        itemJson.getBoolean("plan")
                    );
                    // Items keep server order with no sorting or de-duplication, so two entries
                    // with the same id both appear.
                    list.add(item);
                }

                // Set items first so the listener already sees getItems() return the list it is
                // given.
                AccountRepository.this.setItems(list);
                // If the listener itself throws, the catch rethrows that too, after items has
                // already been replaced.
                listener.invoke(list);
            } catch (Throwable thrown) {
                // Throwable is caught, so runtime exceptions also pass through rethrow unchanged.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked JSON exceptions unchanged from a method that cannot declare them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Never returns. The return type only lets callers write throw rethrow(...) so the
            // compiler sees the branch end.
            throw (T) thrown;
        }
    }

    /**
     * Immutable snapshot of one account. It is non-static, so each instance keeps a reference to
     * its AccountRepository.
     */
    public final class AccountItem {
        private final int id;
        private final String name;
        private final int stock;
        private final int readiness;
        private final String num;
        private final long budget;
        /**
         * Built from total.all and port.this, the first Holding in parseAccountList.
         */
        private final Holding returns;
        /**
         * Built from total.now and port.prev, the second Holding in parseAccountList.
         */
        private final Holding change;
        private final String date;
        private final int day;
        private final boolean plan;

        /**
         * Every reference argument is null-checked before any field is set, so a null throws
         * before an item exists.
         */
        public AccountItem(int id, String name, long budget, int stock, int readiness, String num, String bank, String accountName, Holding returns, Holding change, String date, int day, boolean plan) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(num, "num");
            Intrinsics.checkNotNullParameter(bank, "bank");
            Intrinsics.checkNotNullParameter(accountName, "accountName");
            Intrinsics.checkNotNullParameter(returns, "returns");
            Intrinsics.checkNotNullParameter(change, "change");
            Intrinsics.checkNotNullParameter(date, "date");

            this.id = id;
            this.name = name;
            this.budget = budget;
            this.stock = stock;
            this.readiness = readiness;
            this.num = num;
            this.returns = returns;
            this.change = change;
            this.date = date;
            this.day = day;
            this.plan = plan;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * In parseAccountList, this value and each Holding's budget come from the same budget key.
         */
        public final long getBudget() {
            return this.budget;
        }

        public final int getStock() {
            return this.stock;
        }

        /**
         * The readiness as received, not the table ID that addAccount derives from it.
         */
        public final int getReadiness() {
            return this.readiness;
        }

        /**
         * Returns the num string from the response's account object, which is separate from getId.
         */
        public final String getAccountNum() {
            return this.num;
        }

        public final Holding getReturns() {
            return this.returns;
        }

        public final Holding getChange() {
            return this.change;
        }

        public final String getDate() {
            return this.date;
        }

        /**
         * Read with getInt, so a numeric string or a double such as 3.0 in the day key is also
         * accepted.
         */
        public final int getDay() {
            return this.day;
        }

        /**
         * Read with getBoolean, which also accepts the strings "true" and "false" in the plan key.
         */
        public final boolean isPlan() {
            return this.plan;
        }
    }

    public static final class Companion {
        private Companion() {  }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
