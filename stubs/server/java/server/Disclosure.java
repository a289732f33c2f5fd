// Stand-in for the app's server (https://service.example/), written for the local runs:
// the disclosure/* endpoints. Each tier's model portfolio is Book's rule run with MODEL_BUDGET
// from Market.START ("readiness" 0 is the mean of the three tiers); kp2 is the comparison.
// Votes and the fund's monthly donations are kept and computed here.
package server;

import static server.LocalServer.arr;
import static server.LocalServer.o;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import server.LocalServer.Fail;
import server.LocalServer.O;
import server.LocalServer.Req;

final class Disclosure {
    static final long MODEL_BUDGET = 100_000_000L;
    static final double DEPOSIT = 3.5, INSTALLMENT = 4.0, RISK_FREE = 3.5;  // banks' yearly %, assumed
    static final long FUND_BASE = 10_000_000L, FUND_PER_VOTER = 1_000_000L;
    static final String[] KEYS = {"year", "cumulate", "dev", "sharpe", "mdd", "coverage", "risk"};
    static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    record Agency(int id, String name, String link, String date) {}
    record Vote(long user, int agency, LocalDate date) {}

    static final List<Agency> AGENCIES = new ArrayList<>();
    static final List<Vote> VOTES = new ArrayList<>();  // a log: each user's latest entry counts

    static {
        for (String[] f : Market.csv("/agencies.csv")) AGENCIES.add(new Agency(Integer.parseInt(f[0]), f[1], f[2], f[3]));
    }

    // ---- model portfolios -------------------------------------------------------------------

    private static int cachedT = -1;
    private static double[][] cached;

    /** Daily assets [0..t] of the model of each tier 0..3, and kp2 (index 4) in points. */
    static double[][] series(int t) {
        if (t != cachedT) {
            cached = new double[5][t + 1];
            for (int tier = 1; tier <= 3; tier++) {
                Book b = new Book(tier, MODEL_BUDGET, 0).runTo(t);
                for (int i = 0; i <= t; i++) {
                    cached[tier][i] = b.assets[i];
                    cached[0][i] += b.assets[i] / 3.0;
                }
            }
            cached[4] = Arrays.copyOf(Market.kp2, t + 1);
            cachedT = t;
        }
        return cached;
    }

    static double pct(double x) { return Market.round(x * 100, 2); }

    /** Yearly return at day d: over the last 252 days, or annualized since day 0 when shorter. */
    static double yearReturn(double[] a, int d) {
        return d >= 252 ? a[d] / a[d - 252] - 1 : d < 1 ? 0 : Math.pow(a[d] / a[0], 252.0 / d) - 1;
    }

    static double percentile(double[] sorted, double q) {
        return sorted[(int) Math.min(sorted.length - 1, Math.max(0, Math.round(q * (sorted.length - 1))))];
    }

    /** year, cumulate (%), dev (yearly %), sharpe, mdd (tenths), coverage (% up days), risk (VaR 95 %) at day d. */
    static double[] metrics(double[] a, int d) {
        double[] r = new double[d];
        double mean = 0, var = 0, peak = a[0], mdd = 0;
        int up = 0;
        for (int j = 1; j <= d; j++) {
            r[j - 1] = a[j] / a[j - 1] - 1;
            mean += r[j - 1] / d;
            if (r[j - 1] > 0) up++;
            peak = Math.max(peak, a[j]);
            mdd = Math.max(mdd, 1 - a[j] / peak);
        }
        for (double x : r) var += (x - mean) * (x - mean) / Math.max(1, d - 1);
        double year = (Math.pow(a[d] / a[0], 252.0 / d) - 1) * 100, dev = Math.sqrt(var * 252) * 100;
        Arrays.sort(r);
        double[] m = {year, (a[d] / a[0] - 1) * 100, dev, dev > 0 ? (year - RISK_FREE) / dev : 0,
                mdd * 10, 100.0 * up / d, Math.max(0, -percentile(r, 0.05) * 100)};
        for (int k = 0; k < m.length; k++) m[k] = Market.round(m[k], 3);
        return m;
    }

    static O index(double[] m) {
        O o = o();
        for (int k = 0; k < KEYS.length; k++) o.set(KEYS[k], m[k]);
        return o;
    }

    /** perform.php: the tier's model and kp2, `count` records newest first (one per business day). */
    static JSONObject perform(Req r) {
        r.need("app", "pass", "readiness", "count", "name[0]").user(true);
        int tier = r.num("readiness", 0, 3), count = r.num("count", 1, 60), t = Market.t();
        double[][] s = series(t);
        List<JSONObject> main = new ArrayList<>(), cmp = new ArrayList<>(), std = new ArrayList<>();
        for (int k = 0; k < count && t - k >= 1; k++) {
            int d = t - k;
            double[][] all = new double[5][];
            for (int x = 0; x < 5; x++) all[x] = metrics(s[x], d);
            String date = Market.fmt(Market.date(d));
            main.add(o("date", date, "index", index(all[tier])));
            cmp.add(o("date", date, "index", index(all[4])));
            double[] lo = new double[KEYS.length], hi = new double[KEYS.length];
            for (int q = 0; q < KEYS.length; q++) {
                lo[q] = Double.MAX_VALUE; hi[q] = -Double.MAX_VALUE;
                for (double[] m : all) { lo[q] = Math.min(lo[q], m[q]); hi[q] = Math.max(hi[q], m[q]); }
                double pad = hi[q] - lo[q] < 1e-6 ? 1 : (hi[q] - lo[q]) * 0.1;  // max != min always
                lo[q] = Market.round(lo[q] - pad, 3); hi[q] = Market.round(hi[q] + pad, 3);
            }
            std.add(o("min", index(lo), "max", index(hi)));
        }
        String second = r.opt("name[1]");
        return o("list", arr(List.of(o("name", r.get("name[0]"), "list", arr(main)),
                        o("name", second == null || second.isEmpty() ? "kp2" : second, "list", arr(cmp)))),
                "std", arr(std));
    }

    /** price.php: the tier's model return and kp2's change, in % since START. */
    static JSONObject price(Req r) {
        r.need("app", "pass", "readiness").user(true);
        int tier = r.num("readiness", 0, 3), t = Market.t();
        double[][] s = series(t);
        Market.Points p = Accounts.points(r, t, 0);
        List<Object> date = new ArrayList<>(), main = new ArrayList<>(), kp2 = new ArrayList<>();
        for (int i : p.idx) {
            date.add(p.label(i));
            main.add(pct(s[tier][i] / MODEL_BUDGET - 1));
            kp2.add(pct(s[4][i] / s[4][0] - 1));
        }
        return o("list", o("date", arr(date), "price", arr(List.of(arr(kp2), arr(main)))), "first", p.first);
    }

    /**
     * The yearly return band (%) of a model: 10th..90th percentile of its 252-day returns; with
     * under a year of history, the return so far +- 1.28 yearly deviations.
     */
    static O band(double[] a, int t) {
        double lo, hi;
        if (t > 260) {
            double[] y = new double[t - 251];
            for (int j = 252; j <= t; j++) y[j - 252] = a[j] / a[j - 252] - 1;
            Arrays.sort(y);
            lo = percentile(y, 0.1); hi = percentile(y, 0.9);
        } else {
            double[] m = metrics(a, t);
            double mean = Math.log(a[t] / a[0]), sd = m[2] / 100;  // drift shrunk by t/252 years
            lo = mean - 1.28 * sd; hi = mean + 1.28 * sd;
        }
        return o("min", Market.round(lo * 100, 1), "max", Market.round(hi * 100, 1));
    }

    /** expect.php: bands for the asked tier first (or tiers 1, 2, 3), and the references. */
    static JSONObject expect(Req r) {
        r.need("app", "name").user(true);
        int t = Market.t(), tier = r.opt("readiness") == null ? 0 : r.num("readiness", 0, 3);
        double[][] s = series(t);
        List<JSONObject> list = new ArrayList<>();
        if (tier > 0) list.add(band(s[tier], t));
        for (int x = 1; x <= 3; x++) if (x != tier) list.add(band(s[x], t));
        String asOf = Market.date(t).format(DOT);
        return o("list", arr(list), "date", asOf, "reference", arr(List.of(
                o("date", asOf, "rate", DEPOSIT),
                o("date", asOf, "rate", Market.round(INSTALLMENT * 6.5 / 12, 2)),   // 12 monthly deposits
                o("date", asOf, "rate", pct(yearReturn(s[4], t))))));
    }

    // ---- votes and the fund ---------------------------------------------------------------------

    /** Each user's agency as of the given day. */
    static Map<Long, Integer> votes(LocalDate asOf) {
        Map<Long, Integer> v = new LinkedHashMap<>();
        for (Vote x : VOTES) if (!x.date().isAfter(asOf)) v.put(x.user(), x.agency());
        return v;
    }

    /** Agencies by votes (most first, then id) as of the day, with their counts. */
    static List<int[]> ranking(LocalDate asOf) {
        Map<Long, Integer> v = votes(asOf);
        List<int[]> rank = new ArrayList<>();
        for (Agency a : AGENCIES) rank.add(new int[] {a.id(), (int) v.values().stream().filter(x -> x == a.id()).count()});
        rank.sort((x, y) -> x[1] != y[1] ? y[1] - x[1] : x[0] - y[0]);
        return rank;
    }

    static Agency agency(int id) {
        for (Agency a : AGENCIES) if (a.id() == id) return a;
        throw new Fail("no_agency");
    }

    static JSONObject vote(Req r) {
        r.need("app", "action");
        String action = r.get("action");
        LocalDate today = Market.today();
        switch (action) {
            case "agency": {
                r.user(true);
                List<JSONObject> list = new ArrayList<>();
                for (Agency a : AGENCIES) list.add(o("id", a.id(), "name", a.name(), "link", a.link(), "date", a.date()));
                return o("list", arr(list));
            }
            case "vote": {
                Accounts.User u = r.user(false);
                Agency a = agency(r.num("agency", 1, Integer.MAX_VALUE));
                boolean fresh = !votes(today).containsKey(u.id);
                VOTES.add(new Vote(u.id, a.id(), today));
                return o("new", fresh);
            }
            case "rank": {
                r.need("pass", "page", "count").user(true);
                int page = r.num("page", 0, 1_000_000), count = r.num("count", 1, 1_000_000);
                List<int[]> rank = ranking(today);
                int total = votes(today).size();
                List<JSONObject> list = new ArrayList<>();
                for (int i = page * count; i < rank.size() && i < (page + 1L) * count; i++) {
                    Agency a = agency(rank.get(i)[0]);
                    list.add(o("id", a.id(), "name", a.name(), "link", a.link(), "date", a.date(),
                            "count", rank.get(i)[1], "rate", total == 0 ? 0 : Market.round((double) rank.get(i)[1] / total, 4)));
                }
                return o("list", arr(list), "total", total);
            }
            case "user": {
                Accounts.User u = r.user(false);
                Vote last = null;
                int num = 0;
                for (Vote x : VOTES) if (x.user() == u.id) { last = x; num++; }
                Agency a = last == null ? null : agency(last.agency());
                return o("data", o("id", u.id, "num", num, "agency", a == null ? "" : a.name(),
                        "home", a == null ? "" : a.link(), "date", last == null ? "" : Market.fmt(last.date())));
            }
            default:
                throw new Fail("bad:action");
        }
    }

    /** The fund on a day: base plus a share per voter, earning the safe model's yearly return. */
    static long fundBudget(LocalDate day) { return FUND_BASE + FUND_PER_VOTER * votes(day).size(); }

    static double fundRate(double[][] s, int d) { return Math.max(0, pct(yearReturn(s[3], d))); }

    /** raise.php: this month's fund, yearly rate (%) and the share of the month gone by. */
    static JSONObject raise(Req r) {
        r.need("app", "pass").user(true);
        LocalDate today = Market.today();
        int t = Market.t();
        YearMonth month = YearMonth.from(today);
        return o("budget", fundBudget(today), "rate", fundRate(series(t), t),
                "date", Market.date(Market.index(month.atEndOfMonth())).format(DOT),
                "day", Market.round((double) today.getDayOfMonth() / month.lengthOfMonth(), 4));
    }

    /** The donations: one at the last business day of every month before today's month, newest first. */
    static List<O> donations() {
        int t = Market.t();
        double[][] s = series(t);
        List<O> list = new ArrayList<>();
        int id = 0;
        for (YearMonth m = YearMonth.from(Market.START); m.isBefore(YearMonth.from(Market.today())); m = m.plusMonths(1)) {
            int e = Market.index(m.atEndOfMonth());
            LocalDate day = Market.date(e);
            List<int[]> rank = ranking(day);
            List<Agency> open = AGENCIES.stream().filter(x -> !LocalDate.parse(x.date()).isAfter(day)).toList();
            Agency a = rank.get(0)[1] > 0 ? agency(rank.get(0)[0]) : open.get(id % open.size());  // no votes: in turn
            double rate = fundRate(s, e);
            long amount = (long) (fundBudget(day) * (rate / 12) * 0.01);
            id++;
            list.add(0, o("id", id, "start", Market.fmt(m.atDay(1)), "date", Market.fmt(day), "amount", amount,
                    "agency", a.name(), "home", a.link(), "rate", rate,
                    "confirm", "https://service.example/disclosure/confirm.php?id=" + id));
        }
        return list;
    }

    static JSONObject history(Req r) {
        r.need("app", "pass", "page", "count").user(true);
        int page = r.num("page", 0, 1_000_000), count = r.num("count", 1, 1000);
        List<O> all = donations();
        long total = 0;
        for (O d : all) total += d.optLong("amount");
        List<O> list = all.subList(Math.min(all.size(), page * count), Math.min(all.size(), (page + 1) * count));
        return o("list", arr(list), "total", total);
    }

    /** confirm.php?id=N: the receipt a history entry links to (GET or POST). */
    static JSONObject confirm(Req r) {
        int id = r.num("id", 1, Integer.MAX_VALUE);
        for (O d : donations()) if (d.optInt("id") == id) return o("donation", d);
        throw new Fail("no_donation");
    }
}
