// Stand-in for the app's server (https://service.example/), written for the local runs:
// one simulated portfolio, replayed day by day over Market's prices. The same plain rule runs the
// users' accounts and the disclosed model portfolios of each tier:
//   on the first trading day and every CYCLE business days after it, rank all stocks by a
//   tier-weighted mix of their four scores, keep the top PICKS[tier] and hold INVEST[tier] of the
//   portfolio's assets in them in equal parts (sells first, then buys, at the day's close).
//   Buy commission goes into the cost basis; sale commission and tax are the realized "margin".
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Book {
    static final int[] PICKS = {0, 5, 7, 10};                  // tier 1 active, 2 normal, 3 safe
    static final double[] INVEST = {0, 0.95, 0.80, 0.60};
    static final double[][] WEIGHTS = {{}, {0.2, 0.1, 0.4, 0.3}, {0.3, 0.2, 0.25, 0.25}, {0.35, 0.45, 0.05, 0.15}};
    static final int CYCLE = 20;
    static final double BUY_FEE = 0.00015, SELL_COST = 0.00015 + 0.0018;

    static final class Pos {
        long shares, cost, maxCost, target, prevShares, prevCost;
        long amount, costPrice, margin;     // realized so far: gain, cost basis sold, sale costs
        long dAmount, dCostPrice, dMargin;  // realized on the last day run
        int lastDay = -1, lastNum;          // last trade day and its signed quantity
    }

    record Trade(int day, int stock, int num, int price) {}

    final int tier, first;
    final long budget;
    final Pos[] pos = new Pos[Market.STOCKS.size()];
    final List<Trade> trades = new ArrayList<>();
    long cash;
    long[] assets = new long[0], netCum = new long[0];  // per day: cash + valuation, realized net so far
    int day = -1, lastRebalance = -1;

    Book(int tier, long budget, int first) {
        this.tier = tier; this.budget = budget; this.first = first; cash = budget;
        for (int s = 0; s < pos.length; s++) pos[s] = new Pos();
    }

    Book runTo(int t) {
        Market.ensure(t + 1);
        assets = Arrays.copyOf(assets, t + 1);
        netCum = Arrays.copyOf(netCum, t + 1);
        for (int i = day + 1; i <= t; i++) {
            long net = 0;
            for (Pos p : pos) { p.prevShares = p.shares; p.prevCost = p.cost; p.dAmount = p.dCostPrice = p.dMargin = 0; }
            if (i >= first && (i - first) % CYCLE == 0) rebalance(i);
            for (Pos p : pos) net += p.dAmount - p.dMargin;
            assets[i] = cash + valuation(i);
            netCum[i] = (i > 0 ? netCum[i - 1] : 0) + net;
            day = i;
        }
        return this;
    }

    static int close(int s, int i) { return Market.STOCKS.get(s).close[i]; }

    long valuation(int i) {
        long v = 0;
        for (int s = 0; s < pos.length; s++) v += pos[s].shares * close(s, i);
        return v;
    }

    long prevValuation(int t) {
        long v = 0;
        for (int s = 0; t > 0 && s < pos.length; s++) v += pos[s].prevShares * close(s, t - 1);
        return v;
    }

    long assetsAt(int i) { return i < 0 ? budget : assets[i]; }

    /** Target share counts at day i's close; per[0] gets the amount meant for each pick. */
    long[] targets(int i, long[] per) {
        int n = pos.length;
        double[] mix = new double[n];
        Integer[] order = new Integer[n];
        for (int s = 0; s < n; s++) {
            double[] sc = Market.scores(Market.STOCKS.get(s), i);
            for (int k = 0; k < 4; k++) mix[s] += WEIGHTS[tier][k] * sc[k];
            order[s] = s;
        }
        Arrays.sort(order, (a, b) -> Double.compare(mix[b], mix[a]));
        per[0] = (long) ((cash + valuation(i)) * INVEST[tier] / PICKS[tier]);
        long[] target = new long[n];
        for (int k = 0; k < PICKS[tier]; k++) {
            int s = order[k];
            long want = per[0] / close(s, i), have = pos[s].shares;
            // a small difference (under 5% of the pick's amount) is left alone
            target[s] = have > 0 && Math.abs(want - have) * close(s, i) < per[0] * 0.05 ? have : want;
        }
        return target;
    }

    void rebalance(int i) {
        long[] per = new long[1];
        long[] target = targets(i, per);
        for (int s = 0; s < pos.length; s++) {
            pos[s].target = target[s] > 0 ? per[0] : 0;
            if (target[s] < pos[s].shares) sell(s, i, pos[s].shares - target[s]);
        }
        for (int s = 0; s < pos.length; s++) if (target[s] > pos[s].shares) buy(s, i, target[s] - pos[s].shares);
        lastRebalance = i;
    }

    void sell(int s, int i, long k) {
        Pos p = pos[s];
        int price = close(s, i);
        long basis = p.cost * k / p.shares, proceeds = k * price, fee = Math.round(proceeds * SELL_COST);
        p.amount += proceeds - basis; p.dAmount += proceeds - basis;
        p.costPrice += basis; p.dCostPrice += basis;
        p.margin += fee; p.dMargin += fee;
        p.cost -= basis; p.shares -= k;
        cash += proceeds - fee;
        trade(i, s, -k, price);
    }

    void buy(int s, int i, long k) {
        Pos p = pos[s];
        int price = close(s, i);
        k = Math.min(k, (long) (cash / (price * (1 + BUY_FEE))));
        if (k <= 0) return;
        long amount = k * price, fee = Math.round(amount * BUY_FEE);
        p.cost += amount + fee; p.shares += k;
        p.maxCost = Math.max(p.maxCost, p.cost);
        cash -= amount + fee;
        trade(i, s, k, price);
    }

    void trade(int i, int s, long num, int price) {
        trades.add(new Trade(i, s, (int) num, price));
        Pos p = pos[s];
        p.lastNum = p.lastDay == i ? p.lastNum + (int) num : (int) num;
        p.lastDay = i;
    }

    /** The next rebalancing day after t (the first trading day while t is before it). */
    int nextRebalance(int t) {
        return t < first ? first : first + CYCLE * ((t - first) / CYCLE + 1);
    }

    /** Shares of stock s the rule would trade if it rebalanced at t's close (0: none). */
    long planned(int s, int t) {
        return targets(t, new long[1])[s] - pos[s].shares;
    }

    long sum(java.util.function.ToLongFunction<Pos> f) {
        long v = 0;
        for (Pos p : pos) v += f.applyAsLong(p);
        return v;
    }
}
