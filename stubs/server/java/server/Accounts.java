// Stand-in for the app's server (https://service.example/), written for the local runs:
// users, their simulated accounts and the account/* and performance/* endpoints. An account
// opens on the server's today and is run by Book's rule for its tier from its first business
// day; every figure is Book's replay up to today.
package server;

import static server.LocalServer.arr;
import static server.LocalServer.o;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import server.LocalServer.Fail;
import server.LocalServer.O;
import server.LocalServer.Req;

final class Accounts {
    static final String BANK = "가치증권";  // the simulated broker

    static final class User {
        long id, pwd;
        String email, name;
        int readiness;
    }

    static final class Account {
        int id, tier, table;
        long user, budget;
        String name, holder, num;
        LocalDate open;

        /** The first business day on or after the opening: the first trades' day. */
        int first() {
            int i = Market.index(open);
            return i < 0 ? 0 : Market.date(i).equals(open) ? i : i + 1;
        }

        Book book(int t) { return new Book(tier, budget, first()).runTo(t); }
    }

    static final Map<Long, User> USERS = new LinkedHashMap<>();
    static final Map<String, User> BY_EMAIL = new HashMap<>();
    static final List<Account> ACCOUNTS = new ArrayList<>();
    static final Map<String, Long> TOKENS = new HashMap<>();  // push token -> user id (0: signed out)
    static final SecureRandom RND = new SecureRandom();

    /** login.php: with `name` adds (or finds) the user of `email`, without it checks. */
    static JSONObject login(Req r) {
        r.need("key", "email");
        String email = r.get("email").trim(), name = r.opt("name");
        if (email.isEmpty()) throw new Fail("missing:email");
        User u = BY_EMAIL.get(email);
        if (name != null) {
            if (u == null) {
                u = new User();
                u.id = 100001 + USERS.size();
                u.pwd = 100_000_000_000L + RND.nextLong(900_000_000_000L);
                u.email = email;
                USERS.put(u.id, u);
                BY_EMAIL.put(email, u);
            }
            if (!name.isBlank() || u.name == null) u.name = name;
            return o("add", true, "join", true, "user", o("id", u.id, "pwd", u.pwd));
        }
        if (u == null) return o("join", false, "add", false);
        return o("join", true, "add", false, "user", o("id", u.id, "pwd", u.pwd, "name", u.name, "readiness", u.readiness));
    }

    static JSONObject element(Req r) {
        r.need("app");
        User u = r.user(false);
        u.readiness = r.num("readiness", 0, 3);
        return o();
    }

    static JSONObject exit(Req r) {
        r.need("app", "entry").user(false);
        return o();
    }

    static JSONObject notice(Req r) {
        r.need("app", "action", "oper", "ids[0]");
        User u = r.user(true);
        if (!r.get("action").equals("register")) throw new Fail("bad:action");
        String oper = r.get("oper"), token = r.get("ids[0]");
        if (token.isBlank()) throw new Fail("missing:ids[0]");
        if (oper.equals("add")) TOKENS.put(token, u == null ? 0L : u.id);
        else if (oper.equals("delete")) TOKENS.remove(token);
        else throw new Fail("bad:oper");
        return o("count", TOKENS.size());
    }

    /** input.php (action=add): opens an account on today's date. */
    static JSONObject input(Req r) {
        r.need("app", "entry", "group", "action", "table_id", "user", "name", "account_name", "budget", "readiness");
        User u = r.user(false);
        if (!r.get("action").equals("add")) throw new Fail("bad:action");
        if (r.num("user") != u.id) throw new Fail("wrong_user");
        Account a = new Account();
        a.tier = r.num("readiness", 1, 3);
        a.table = r.num("table_id", 1, 99);
        a.budget = r.num("budget");
        if (a.budget < 1_000_000 || a.budget > 1_000_000_000) throw new Fail("bad:budget");
        a.name = r.get("account_name").trim();
        if (a.name.isEmpty()) throw new Fail("missing:account_name");
        a.holder = r.get("name").isBlank() ? u.name : r.get("name");
        a.id = ACCOUNTS.size() + 1;
        a.user = u.id;
        a.open = Market.today();
        a.num = String.format("%03d-%02d-%06d", 100 + a.table, a.tier, a.id);
        ACCOUNTS.add(a);
        return o("account", a.num, "id", a.id);
    }

    static JSONObject realize(long amount, long price, long margin) {
        return o("amount", amount, "cost", o("price", price, "margin", margin), "net", amount - margin);
    }

    /**
     * info.php: the user's accounts as of today (`date`; `day` counts the opening day as 1).
     * port.this: holdings at the last price day's close; port.prev: the same holdings figures a
     * business day earlier; total.all: realized so far; total.now: realized on the last price day.
     */
    static JSONObject info(Req r) {
        r.need("app", "entry", "user");
        User u = r.user(false);
        if (r.num("user") != u.id) throw new Fail("wrong_user");
        List<JSONObject> list = new ArrayList<>();
        for (Account a : ACCOUNTS) if (a.user == u.id) list.add(item(a));
        return o("list", arr(list));
    }

    static JSONObject item(Account a) {
        int t = Market.t();
        Book b = a.book(t);
        LocalDate today = Market.today();
        long val = b.valuation(t);
        return o("id", a.id, "name", a.name, "budget", a.budget, "stock", a.tier, "readiness", a.tier,
                "date", Market.fmt(today), "start", Market.fmt(a.open),
                "day", Math.max(0, ChronoUnit.DAYS.between(a.open, today) + 1), "plan", t >= b.first,
                "account", o("num", a.num, "bank", BANK, "name", a.holder),
                "port", o("this", o("estimate", Math.round(val * (1 - Book.SELL_COST)), "valuation", val,
                                "balance", b.sum(p -> p.cost), "cash", b.cash),
                        "prev", o("valuation", b.prevValuation(t), "balance", b.sum(p -> p.prevCost))),
                "total", o("all", realize(b.sum(p -> p.amount), b.sum(p -> p.costPrice), b.sum(p -> p.margin)),
                        "now", realize(b.sum(p -> p.dAmount), b.sum(p -> p.dCostPrice), b.sum(p -> p.dMargin))));
    }

    static Account account(Req r) {
        r.need("app", "entry", "entry_id");
        User u = r.user(false);
        int id = r.num("entry_id", 1, Integer.MAX_VALUE);
        for (Account a : ACCOUNTS) if (a.id == id && a.user == u.id) return a;
        throw new Fail("no_account");
    }

    static final String[] SCORES = {"value", "bluechip", "flow", "under"};

    static JSONObject score(Req r) {
        r.need("app", "entry", "code").user(false);
        Market.Stock s = Market.stock(r.get("code"));
        int t = Market.t(), k = Market.STOCKS.indexOf(s);
        double[] sc = Market.scores(s, t);
        O reply = o();
        for (int i = 0; i < 4; i++) reply.set(SCORES[i], o("rank", Market.ranks(t, i)[k], "score", sc[i]));
        return reply;
    }

    /** history.php: the stock's last `count` days (newest first) with the account's trades. */
    static JSONObject history(Req r) {
        Account a = account(r);
        r.need("type", "code", "count");
        if (!r.get("type").equals("count")) throw new Fail("bad:type");
        int count = r.num("count", 1, 250), t = Market.t();
        Market.Stock s = Market.stock(r.get("code"));
        int k = Market.STOCKS.indexOf(s);
        Book b = a.book(t);
        List<JSONObject> days = new ArrayList<>();
        for (int i = t; i > t - count && i >= 0; i--) {
            List<JSONObject> trades = new ArrayList<>();
            for (Book.Trade tr : b.trades) if (tr.day() == i && tr.stock() == k) trades.add(o("num", tr.num(), "price", tr.price()));
            days.add(o("max", s.high[i], "min", s.low[i], "date", Market.fmt(Market.date(i)), "trade", arr(trades)));
        }
        long plan = b.planned(k, t);
        List<JSONObject> plans = new ArrayList<>();
        if (plan != 0) plans.add(o("date", Market.fmt(Market.date(b.nextRebalance(t))),
                "list", arr(List.of(o("num", plan, "price", s.close[t])))));
        return o("list", arr(days), "plan", arr(plans));
    }

    /** portfolio.php: held stocks (largest first) and stocks sold out ("exit"). */
    static JSONObject portfolio(Req r) {
        Account a = account(r);
        int t = Market.t();
        Book b = a.book(t);
        long assets = b.assetsAt(t);
        List<Integer> held = new ArrayList<>();
        List<JSONObject> list = new ArrayList<>(), exit = new ArrayList<>();
        for (int s = 0; s < b.pos.length; s++) if (b.pos[s].shares > 0) held.add(s);
        held.sort((x, y) -> Long.compare(b.pos[y].shares * Book.close(y, t), b.pos[x].shares * Book.close(x, t)));
        for (int s = 0; s < b.pos.length; s++) {
            Book.Pos p = b.pos[s];
            Market.Stock st = Market.STOCKS.get(s);
            if (p.shares == 0 && p.lastDay >= 0)
                exit.add(o("code", st.code, "name", st.name, "market", st.market, "num", p.lastNum,
                        "realize", realize(p.amount, p.costPrice, p.margin)));
        }
        for (int s : held) {
            Book.Pos p = b.pos[s];
            Market.Stock st = Market.STOCKS.get(s);
            long val = p.shares * st.close[t];
            list.add(o("this", o("code", st.code, "name", st.name, "market", st.market,
                            "rank", list.size() + 1, "num", p.lastNum,
                            "gravity", Market.round((double) val / assets, 4),
                            "re", p.lastDay >= 0 && p.lastDay == b.lastRebalance,
                            "realize", p.amount - p.margin, "estimate", Math.round(val * (1 - Book.SELL_COST)),
                            "valuation", val, "budget", p.target,
                            "balance", o("amount", p.cost, "num", p.shares, "max", p.maxCost)),
                    "prev", o("valuation", t > 0 ? p.prevShares * st.close[t - 1] : 0,
                            "balance", o("amount", p.prevCost, "num", p.prevShares)),
                    "realize", realize(p.amount, p.costPrice, p.margin)));
        }
        return o("list", arr(list), "exit", arr(exit));
    }

    static LocalDate date(Req r, String k) {
        try { return LocalDate.parse(r.get(k).trim()); } catch (DateTimeParseException e) { throw new Fail("bad:" + k); }
    }

    /** margin.php: gain and realized net between start and end (clipped to the account's life). */
    static JSONObject margin(Req r) {
        Account a = account(r);
        LocalDate start = date(r, "start"), end = date(r, "end"), today = Market.today();
        if (end.isBefore(start)) throw new Fail("bad:end");
        int t = Market.t();
        Book b = a.book(t);
        LocalDate from = start.isBefore(a.open) ? a.open : start, to = end.isAfter(today) ? today : end;
        long amount = 0, net = 0, days = 1;
        if (!to.isBefore(from)) {
            int before = Math.min(t, Market.index(from.minusDays(1))), last = Math.min(t, Market.index(to));
            amount = b.assetsAt(last) - b.assetsAt(before);
            net = (last < 0 ? 0 : b.netCum[last]) - (before < 0 ? 0 : b.netCum[before]);
            days = ChronoUnit.DAYS.between(from, to) + 1;
        }
        return o("base", o("start", ChronoUnit.DAYS.between(a.open, start) + 1, "end", ChronoUnit.DAYS.between(a.open, end) + 1),
                "margin", o("base", Market.round((double) amount / a.budget * 365 / days, 4), "amount", amount),
                "realize", o("net", net));
    }

    /** price.php: the account's return in % of budget and kp2's change in % since its first day. */
    static JSONObject price(Req r) {
        Account a = account(r);
        r.need("type");
        if (!r.get("type").equals("input")) throw new Fail("bad:type");
        int t = Market.t();
        Book b = a.book(t);
        Market.Points p = points(r, t, b.first);
        List<Object> date = new ArrayList<>(), price = new ArrayList<>(), kp2 = new ArrayList<>();
        double base = Market.kp2[Math.min(b.first, t)];
        for (int i : p.idx) {
            date.add(p.label(i));
            price.add(Market.round((b.assetsAt(i) - a.budget) * 100.0 / a.budget, 2));
            kp2.add(Market.round((Market.kp2[i] / base - 1) * 100, 2));
        }
        return o("list", o("date", arr(date), "price", arr(price), "kp2", arr(kp2)), "first", p.first);
    }

    static Market.Points points(Req r, int t, int open) {
        String term = r.opt("term"), length = r.opt("length");
        return Market.points(t, open, r.opt("range"), r.opt("period"),
                term == null ? 1 : r.num("term", 1, 12), length == null ? 20 : r.num("length", 2, 1000));
    }

    static final String[] STEPS = {"trade", "hold", "learn", "order"};
    static final String[] STEP_NAMES = {"매매", "보유", "학습", "주문"};
    static final int[] STEP_AT = {0, 1, 15, Book.CYCLE - 1};  // where each step starts in the cycle

    /** process.php: where the account is in its rebalancing cycle. */
    static JSONObject process(Req r) {
        Account a = account(r);
        int t = Market.t(), first = a.first();
        int k = t < first ? -1 : (t - first) % Book.CYCLE, now = 3;
        for (int s = 0; s < 4; s++) if (k >= STEP_AT[s]) now = s;
        O reply = o("now", STEPS[now]);
        if ("1".equals(r.opt("list"))) {
            List<JSONObject> list = new ArrayList<>();
            for (int s = 0; s < 4; s++) {
                String last = "", next = "";
                for (int i = t; i > t - Book.CYCLE && i >= first; i--)
                    if ((i - first) % Book.CYCLE == STEP_AT[s]) last = Market.fmt(Market.date(i));
                for (int i = Math.max(t + 1, first); next.isEmpty(); i++)
                    if ((i - first) % Book.CYCLE == STEP_AT[s]) next = Market.fmt(Market.date(i));
                list.add(o("key", STEPS[s], "plan", STEP_NAMES[s] + " " + next, "update", last));
            }
            reply.set("list", arr(list));
        }
        return reply;
    }
}
