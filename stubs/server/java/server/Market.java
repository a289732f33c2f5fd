// Stand-in for the app's server (https://service.example/), written for the local runs:
// the market. Stocks come from /stocks.csv; their daily prices are a random walk seeded by the
// stock code, one price per business day (Mon-Fri, no holidays) from START through "today".
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class Market {
    static final LocalDate START = LocalDate.of(2020, 1, 2);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class Stock {
        final String code, name, market;
        final Random rnd;
        final double mu, sigma, volume0;
        double level;
        int[] close = new int[0], high = new int[0], low = new int[0];
        long[] volume = new long[0];

        Stock(String code, String name, String market) {
            this.code = code; this.name = name; this.market = market;
            rnd = new Random(Long.parseLong(code) * 7919L);
            level = 5000 * Math.exp(rnd.nextDouble() * Math.log(30));  // 5,000 .. 150,000 won
            mu = 0.0001 + 0.0005 * rnd.nextDouble();                  // daily drift
            sigma = 0.010 + 0.016 * rnd.nextDouble();                 // daily volatility
            volume0 = 20000 + 500000 * rnd.nextDouble();
        }
    }

    static final List<Stock> STOCKS = new ArrayList<>();
    static final List<LocalDate> DATES = new ArrayList<>();
    static double[] kp2 = new double[0];
    static int days;  // business days generated so far

    static {
        for (String[] f : csv("/stocks.csv")) STOCKS.add(new Stock(f[0], f[1], f[2]));
    }

    static List<String[]> csv(String resource) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Market.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split(","));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }

    /** The server's today: System property server.today (yyyy-MM-dd), read each time. */
    static LocalDate today() {
        String s = System.getProperty("server.today");
        return s == null || s.isBlank() ? LocalDate.now() : LocalDate.parse(s.trim());
    }

    static String fmt(LocalDate d) { return d.format(DAY); }

    static LocalDate date(int i) { grow(i + 1); return DATES.get(i); }

    /** Index of the last business day on or before d (-1 before START). */
    static int index(LocalDate d) {
        if (d.isBefore(START)) return -1;
        while (DATES.isEmpty() || DATES.get(DATES.size() - 1).isBefore(d)) grow(DATES.size() + 64);
        int r = Collections.binarySearch(DATES, d);
        return r >= 0 ? r : -r - 2;
    }

    /** Index of today's price (the last business day on or before today), prices generated. */
    static int t() {
        int t = index(today());
        if (t < 1) throw new LocalServer.Fail("no_market_data");
        ensure(t + 1);
        return t;
    }

    static void grow(int n) {
        LocalDate d = DATES.isEmpty() ? START.minusDays(1) : DATES.get(DATES.size() - 1);
        while (DATES.size() < n) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) DATES.add(d);
        }
    }

    static int tick(double x) { return (int) Math.max(10, Math.round(x / 10) * 10); }

    /** Generates prices for days [0, n); the walk continues in order, so it never changes. */
    static synchronized void ensure(int n) {
        if (n <= days) return;
        grow(n);
        for (Stock s : STOCKS) {
            s.close = Arrays.copyOf(s.close, n); s.high = Arrays.copyOf(s.high, n);
            s.low = Arrays.copyOf(s.low, n); s.volume = Arrays.copyOf(s.volume, n);
            for (int i = days; i < n; i++) {
                double g = s.mu + s.sigma * s.rnd.nextGaussian(), prev = s.level;
                s.level *= Math.exp(g);
                s.close[i] = tick(s.level);
                s.high[i] = Math.max(s.close[i], tick(Math.max(prev, s.level) * (1 + Math.abs(s.rnd.nextGaussian()) * s.sigma / 2)));
                s.low[i] = Math.min(s.close[i], tick(Math.min(prev, s.level) * (1 - Math.abs(s.rnd.nextGaussian()) * s.sigma / 2)));
                s.volume[i] = Math.round(s.volume0 * Math.exp(0.4 * s.rnd.nextGaussian() + 8 * Math.abs(g)));
            }
        }
        kp2 = Arrays.copyOf(kp2, n);
        for (int i = days; i < n; i++) {
            double sum = 0;
            for (Stock s : STOCKS) sum += (double) s.close[i] / s.close[0];
            kp2[i] = Math.round(10000.0 * sum / STOCKS.size()) / 100.0;  // points, 100 on START
        }
        days = n;
    }

    static Stock stock(String code) {
        for (Stock s : STOCKS) if (s.code.equals(code)) return s;
        throw new LocalServer.Fail("no_code");
    }

    static double sig(double x) { return 1 / (1 + Math.exp(-x)); }

    static double round(double x, int places) {
        double f = Math.pow(10, places);
        return Math.round(x * f) / f;
    }

    /**
     * A stock's four scores (0..1) at day i, from its own prices up to that day:
     * value = close below its 120-day average, bluechip = low 60-day volatility,
     * flow = 20-day volume against 120-day volume plus 20-day momentum, under = drawdown from its
     * 252-day high. Order: value, bluechip, flow, under.
     */
    static double[] scores(Stock s, int i) {
        int[] c = s.close;
        double ma = 0, v20 = 0, v120 = 0, peak = 0, var = 0, mean = 0;
        int n120 = Math.min(120, i + 1), n20 = Math.min(20, i + 1), n60 = Math.min(60, i);
        for (int j = i - n120 + 1; j <= i; j++) { ma += c[j]; v120 += s.volume[j]; }
        for (int j = i - n20 + 1; j <= i; j++) v20 += s.volume[j];
        for (int j = Math.max(0, i - 251); j <= i; j++) peak = Math.max(peak, c[j]);
        for (int j = i - n60 + 1; j <= i; j++) mean += Math.log((double) c[j] / c[j - 1]);
        mean /= Math.max(1, n60);
        for (int j = i - n60 + 1; j <= i; j++) var += Math.pow(Math.log((double) c[j] / c[j - 1]) - mean, 2);
        ma /= n120;
        double vol = Math.sqrt(var / Math.max(1, n60 - 1) * 252);
        double momentum = (double) c[i] / c[Math.max(0, i - 20)] - 1;
        double ratio = (v20 / n20) / (v120 / n120);
        return new double[] {
            round(sig(8 * (ma - c[i]) / ma), 3),
            round(sig(10 * (0.35 - vol)), 3),
            round(sig(3 * (ratio - 1) + 10 * momentum), 3),
            round(sig(10 * ((peak - c[i]) / peak - 0.15)), 3)};
    }

    /** Rank (1 = best) of each stock by score k at day i. */
    static int[] ranks(int i, int k) {
        int n = STOCKS.size();
        double[] v = new double[n];
        for (int s = 0; s < n; s++) v[s] = scores(STOCKS.get(s), i)[k];
        int[] rank = new int[n];
        for (int s = 0; s < n; s++) {
            rank[s] = 1;
            for (int o = 0; o < n; o++) if (v[o] > v[s] || (v[o] == v[s] && o < s)) rank[s]++;
        }
        return rank;
    }

    /**
     * The points of a price.php graph, oldest first. Days: every business day after the day the
     * range ("1 week", "3 month", "1 year", ...) reaches back to, or the last `length` days.
     * Week/month: the last business day of each week/month (every term-th), range long.
     * The first point is the base. When the base falls before `open` (the series' first day),
     * the series starts at `open` instead: it is left out and its label is given as `first`
     * (none while there is no day after `open` yet).
     */
    static final class Points {
        final List<Integer> idx = new ArrayList<>();
        String first = "";
        boolean month;

        String label(int i) { return date(i).format(DateTimeFormatter.ofPattern(month ? "yy.MM" : "MM.dd")); }
    }

    static Points points(int t, int open, String range, String period, int term, int length) {
        Points p = new Points();
        List<Integer> ends = new ArrayList<>();
        int n = 0, unitDays = 0;
        if (range != null) {
            String[] f = range.trim().split(" +");
            try { n = Integer.parseInt(f[0]); } catch (RuntimeException e) { throw new LocalServer.Fail("bad:range"); }
            unitDays = f.length < 2 ? 0 : f[1].startsWith("week") ? 7 : f[1].startsWith("month") ? 30 : f[1].startsWith("year") ? 365 : 0;
            if (n < 1 || unitDays == 0) throw new LocalServer.Fail("bad:range");
        }
        if (period == null || period.equals("days")) {
            int base = range == null ? t - length : index(unitDays == 7 ? today().minusWeeks(n)
                    : unitDays == 30 ? today().minusMonths(n) : today().minusYears(n));
            for (int i = t; i > base && i >= 0; i--) ends.add(i);
            ends.add(base);
        } else if (period.equals("week") || period.equals("month")) {
            boolean week = period.equals("week");
            p.month = !week;
            int count = range == null ? 16 : Math.max(1, n * unitDays / (week ? 7 : 30) / term);
            for (int i = t, k = 0; i >= 0 && ends.size() <= count; i--) {
                if (i < t && key(i, week) == key(i + 1, week)) continue;
                if (k++ % term == 0) ends.add(i);
            }
            if (ends.size() <= count) ends.add(-1);
        } else {
            throw new LocalServer.Fail("bad:period");
        }
        Collections.reverse(ends);
        if (ends.get(0) < open) {  // a day, not a month: for months it gets the day too
            for (int i : ends) if (i > open) p.idx.add(i);
            // on the first day itself there is no point yet, and no series to start
            if (!p.idx.isEmpty()) p.first = date(open).format(DateTimeFormatter.ofPattern(p.month ? "yy.MM.dd" : "MM.dd"));
        } else {
            p.idx.addAll(ends);
        }
        return p;
    }

    static long key(int i, boolean week) {
        LocalDate d = date(i);
        return week ? d.with(DayOfWeek.MONDAY).toEpochDay() : d.getYear() * 12L + d.getMonthValue();
    }
}
