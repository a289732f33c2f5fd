/*
 * Models one holding with its code, realized result, estimate, valuation, balance, budget and
 * display fields, and derives profit, gain, rates, weight and an icon from them. Realize, Cost and
 * Balance are nested value holders, and Realize owns a Cost. toBundle writes every field under a
 * fixed key, with Realize, Cost and Balance as nested Bundles. fromBundle reads the same keys back
 * into the existing object and returns it. The masked constructors fill in a default for each set
 * bit, and the no-argument constructor uses them to build an all-default holding.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

    public final class Holding {

    /**
     * Non-null; the constructor and setCode reject null.
     */
    private String code;

    /**
     * Supplies the realized net used in the gain figures.
     */
    private Holding.Realize realize;

    private long estimate;

    /**
     * Current value; profit, return rate and weight are derived from it.
     */
    private long valuation;

    /**
     * Its amount is the base for profit and return rate, and its count drives the icon choice.
     */
    private Holding.Balance balance;

    /**
     * Denominator of the gain rates; a budget of zero makes those rates 0.
     */
    private long budget;

    private String name;

    private String market;

    private float gravity;

    private int rank;

    /**
     * While false, getIconIndex picks no icon.
     */
    private boolean re;

    /**
     * Compared with the balance count to pick the icon.
     */
    private int num;
    /**
     * Order matches getIconIndex: index 0 is buy_new, 1 buy_add, 2 sell_all and 3 sell_part.
     */
    private final Integer[] iconIds = {
        Integer.valueOf(R.drawable.buy_new),
        Integer.valueOf(R.drawable.buy_add),
        Integer.valueOf(R.drawable.sell_all),
        Integer.valueOf(R.drawable.sell_part)
    };

    static {
        // Builds a companion object and discards it; HoldingCompanion has no members.
        new Holding.HoldingCompanion(null);
    }

    public final long getValuation() {
        return this.valuation;
    }

    public final void setValuation(long valuation) {
        this.valuation = valuation;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Rejects null for the string and object arguments; numbers are stored as given.
     */
    public Holding(String code, Holding.Realize realize, long estimate, long valuation, Holding.Balance balance, long budget, String name, String market, float gravity, int rank, boolean re, int num) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(realize, "realize");
        Intrinsics.checkNotNullParameter(balance, "balance");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(market, "market");
        this.code = code;
        this.realize = realize;
        this.estimate = estimate;
        this.valuation = valuation;
        this.balance = balance;
        this.budget = budget;
        this.name = name;
        this.market = market;
        this.gravity = gravity;
        this.rank = rank;
        this.re = re;
        this.num = num;
    }

    public Holding(String code, Holding.Realize realize, long estimate, long valuation, Holding.Balance balance) {
        // Leaves the display fields at defaults: budget 0, empty name and market, gravity and rank
        // 0, re false and num 0.
        this(code, realize, estimate, valuation, balance, 0L, "", "", 0.0F, 0, false, 0);
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public Holding(String code, Holding.Realize realize, long estimate, long valuation, Holding.Balance balance, long budget, String name, String market, float gravity, int rank, boolean re, int num, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : code,
                (mask & 2) != 0 ? new Holding.Realize(0L, null, 0L, 7, null) : realize,
                (mask & 4) != 0 ? 0L : estimate,
                (mask & 8) != 0 ? 0L : valuation,
                (mask & 0x10) != 0 ? new Holding.Balance(0L, 0, 0L, 7, null) : balance,
                (mask & 0x20) != 0 ? 0L : budget,
                (mask & 0x40) != 0 ? "" : name,
                (mask & 0x80) != 0 ? "" : market,
                (mask & 0x100) != 0 ? 0.0F : gravity,
                (mask & 0x200) != 0 ? 0 : rank,
                (mask & 0x400) != 0 ? false : re,
                (mask & 0x800) != 0 ? 0 : num);
    }

    public final void setRealize(Holding.Realize realize) {
        Intrinsics.checkNotNullParameter(realize, "<set-?>");
        this.realize = realize;
    }

    public final void setRe(boolean re) {
        this.re = re;
    }

    /**
     * Example: budget 1,000,000, valuation 1,100,000, balance amount 1,000,000 and realized net
     * 50,000 give profit 100,000, total gain 150,000 and total assets 1,150,000.
     */
    public final long getTotalAssets() {
        return this.budget + this.getTotalGain();
    }
    public final long getProfit() {
        long valuation = this.valuation;
        return valuation - this.balance.getAmount();
    }
    public final float getReturnRate() {
        // A zero balance amount gives 0 instead of dividing. With the numbers above, the rate is
        // 100,000 / 1,000,000 = 0.1; the difference is taken in long arithmetic before the float
        // division.
        return this.balance.getAmount() == 0L?        0.0F: (valuation - balance.getAmount()) / (float) this.balance.getAmount();
    }
    public final long getTotalGain() {
        return this.getProfit() + this.realize.getNet();
    }

    public final float getTotalGainRate() {
        long budget = this.budget;
        // Same gain as getTotalGain divided by budget: 150,000 / 1,000,000 = 0.15 in the example;
        // a zero budget gives 0.
        return budget == 0L?        0.0F: (this.getProfit() + this.realize.getNet()) / (float) this.budget;

    }
    public final float getRealizeRate() {
        // Realized net alone over budget, 50,000 / 1,000,000 = 0.05 in the example.
        return this.budget == 0L?        0.0F: realize.getNet() / (float) this.budget;

    }
    public final Integer getIconIndex() {
        // With re set, a positive num gives 0 when the balance count equals num and 1 otherwise. A
        // num of 0 or less gives 2 when the balance count and amount are both 0, and 3 otherwise.
        // Example: num 10 with balance count 10 gives 0, and with balance count 4 gives 1.
        if (re)
        return this.num > 0?           this.balance.getNum() == this.num?            0: 1:
           this.balance.getNum() == 0 && this.balance.getAmount() == 0L?           2: 3;
        // Without re there is no icon, so getIconRes also returns null.
        return null;
    }

    public final Integer getIconRes() {
        Integer index = this.getIconIndex();
        // A non-null index is always 0 to 3, which stays inside iconIds.
        return index == null?        null:iconIds[index];
    }


    public final float getWeight() {
        // Share of valuation in total assets: 1,100,000 / 1,150,000 is about 0.957 in the example;
        // zero assets give 0.
        long assets = this.getTotalAssets();
        long valuation = this.valuation;
        return assets == 0L?
        0.0F:
        valuation / (float) assets;

    }


    /**
     * These keys must stay equal to the ones fromBundle reads.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("code", this.code);
        bundle.putBundle("realize", this.realize.toBundle());
        bundle.putLong("estimate", this.estimate);
        bundle.putLong("valuation", this.valuation);
        bundle.putBundle("balance", this.balance.toBundle());
        bundle.putLong("budget", this.budget);
        bundle.putString("name", this.name);
        bundle.putString("market", this.market);
        bundle.putFloat("gravity", this.gravity);
        bundle.putInt("rank", this.rank);
        bundle.putBoolean("re", this.re);
        bundle.putInt("num", this.num);
        return bundle;
    }

    /**
     * Fills this object in place and returns it, and a null Bundle changes nothing. Missing
     * strings and nested Bundles keep the current value, while missing numeric keys read as 0 or
     * false and overwrite it.
     */
    public final Holding fromBundle(Bundle data) {
        if(data != null) {
            String code = data.getString("code");
            if(code != null) {
                this.setCode(code);
            }
        }

        if(data != null) {
            Bundle realizeData = data.getBundle("realize");
            if(realizeData != null) {
                // A fresh default Realize is filled from the nested Bundle and replaces the
                // current one, so values absent there become 0 instead of keeping the old ones.
                this.setRealize((new Holding.Realize(0L, null, 0L, 7, null)).fromBundle(realizeData));
            }
        }

        if(data != null) {
            long estimate = data.getLong("estimate");
            this.setEstimate(estimate);
        }

        if(data != null) {
            long valuation = data.getLong("valuation");
            this.setValuation(valuation);
        }

        if(data != null) {
            Bundle balanceData = data.getBundle("balance");
            if(balanceData != null) {
                // Balance is rebuilt the same way from a zeroed instance.
                this.setBalance((new Holding.Balance(0L, 0, 0L, 7, null)).fromBundle(balanceData));
            }
        }

        if(data != null) {
            long budget = data.getLong("budget");
            this.setBudget(budget);
        }

        if(data != null) {
            String name = data.getString("name");
            if(name != null) {
                this.setName(name);
            }
        }

        if(data != null) {
            String market = data.getString("market");
            if(market != null) {
                this.setMarket(market);
            }
        }

        if(data != null) {
            float gravity = data.getFloat("gravity");
            this.setGravity(gravity);
        }

        if(data != null) {
            int rank = data.getInt("rank");
            this.setRank(rank);
        }

        if(data != null) {
            boolean re = data.getBoolean("re");
            this.setRe(re);
        }

        if(data != null) {
            int num = data.getInt("num");
            this.setNum(num);
        }

        return this;
    }

    /**
     * Realized part of a holding, holding amount, cost and net; only net feeds the Holding gain
     * figures.
     */
    public static final class Realize {
        private long amount;
        private Holding.Cost cost;
        private long net;

        /**
         * cost must be non-null.
         */
        public Realize(long amount, Holding.Cost cost, long net) {
            Intrinsics.checkNotNullParameter(cost, "cost");
            this.amount = amount;
            this.cost= cost;
            this.net = net;
        }

        // Each set bit of mask replaces the matching argument with its default value.
        public Realize(long amount, Holding.Cost cost, long net, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0L : amount,
                    (mask & 2) != 0 ? new Holding.Cost(0L, 0L, 3, (DefaultConstructorMarker)null) : cost,
                    (mask & 4) != 0 ? 0L : net);
        }

        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putLong("amount", this.amount);
            bundle.putBundle("cost", this.cost.toBundle());
            bundle.putLong("net", this.net);
            return bundle;
        }

        public final long getAmount() {
            return this.amount;
        }

        public final long getNet() {
            return this.net;
        }

        /**
         * Same in-place rules as Holding.fromBundle: cost is replaced only when a nested cost
         * Bundle exists.
         */
        public final Holding.Realize fromBundle(Bundle data) {
            if(data != null) {
                long amount = data.getLong("amount");
                this.setAmount(amount);
            }

            if(data != null) {
                Bundle costData = data.getBundle("cost");
                if(costData != null) {
                    this.setCost((new Holding.Cost(0L, 0L, 3, null)).fromBundle(costData));
                }
            }

            if(data != null) {
                long net = data.getLong("net");
                this.setNet(net);
            }

            return this;
        }

        public final void setAmount(long amount) {
            this.amount = amount;
        }

        public final void setCost(Holding.Cost cost) {
            Intrinsics.checkNotNullParameter(cost, "<set-?>");
            this.cost = cost;
        }

        public final void setNet(long net) {
            this.net = net;
        }

    }

    public static final class HoldingCompanion {
        private HoldingCompanion() {
        }

        public HoldingCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
    /**
     * Price and margin pair kept inside Realize and serialized as its nested cost Bundle.
     */
    public static final class Cost {
        private long price;
        private long margin;

        public Cost(long price, long margin) {
            this.price = price;
            this.margin= margin;
        }

        // Each set bit of mask replaces the matching argument with its default value.
        public Cost(long price, long margin, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0L : price, (mask & 2) != 0 ? 0L : margin);
        }

        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putLong("price", this.price);
            bundle.putLong("margin", this.margin);
            return bundle;
        }

        /**
         * Fills in place; missing keys read as 0 and overwrite the current values.
         */
        public final Holding.Cost fromBundle(Bundle data) {
            if(data != null) {
                long price = data.getLong("price");
                this.setPrice(price);
            }

            if(data != null) {
                long margin = data.getLong("margin");
                this.setMargin(margin);
            }

            return this;
        }

        public final void setMargin(long margin) {
            this.margin = margin;
        }

        public final void setPrice(long price) {
            this.price = price;
        }

    }
    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final long getBudget() {
        return this.budget;
    }

    public final float getGravity() {
        return this.gravity;
    }

    public final Holding.Balance getBalance() {
        return this.balance;
    }

    public final Holding.Realize getRealize() {
        return this.realize;
    }

    public final void setBalance(Holding.Balance balance) {
        Intrinsics.checkNotNullParameter(balance, "<set-?>");
        this.balance = balance;
    }

    public final void setBudget(long budget) {
        this.budget = budget;
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    public final void setEstimate(long estimate) {
        this.estimate = estimate;
    }

    public final void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public final void setMarket(String market) {
        Intrinsics.checkNotNullParameter(market, "<set-?>");
        this.market = market;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public Holding() {
        // Mask 4095 has all twelve low bits set, so every argument is replaced by its default and
        // the nulls here are never used. The result has empty strings, zero numbers, and zeroed
        // Realize and Balance objects.
        this(null, null, 0L, 0L, null, 0L, null, null, 0.0F, 0, false, 0, 4095, null);
    }


    /**
     * Holding reads amount for profit and return rate, and num for the icon choice; max is stored
     * and serialized with them.
     */
    public static final class Balance {
        private long amount;
        private int num;
        private long max;

        public Balance(long amount, int num, long max) {
            this.amount = amount;
            this.num = num;
            this.max = max;
        }

        public Balance(long amount, int num) {
            // max defaults to 0.
            this(amount, num, 0L);
        }

        // Each set bit of mask replaces the matching argument with its default value.
        public Balance(long amount, int num, long max, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0L : amount, (mask & 2) != 0 ? 0 : num, (mask & 4) != 0 ? 0L : max);
        }

        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putLong("amount", this.amount);
            bundle.putInt("num", this.num);
            bundle.putLong("max", this.max);
            return bundle;
        }

        /**
         * Fills in place; a null Bundle leaves it unchanged and missing keys read as 0.
         */
        public final Holding.Balance fromBundle(Bundle data) {
            if(data != null) {
                long amount = data.getLong("amount");
                this.setAmount(amount);
            }

            if(data != null) {
                int num = data.getInt("num");
                this.setNum(num);
            }

            if(data != null) {
                long max = data.getLong("max");
                this.setMax(max);
            }

            return this;
        }

        public final long getAmount() {
            return this.amount;
        }

        public final int getNum() {
            return this.num;
        }

        public final void setAmount(long amount) {
            this.amount = amount;
        }

        public final void setMax(long max) {
            this.max = max;
        }

        public final void setNum(int num) {
            this.num = num;
        }

    }
}
