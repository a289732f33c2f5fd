/*
 * Splits two rates read from a Holding into a whole count of 0.01 steps and a digit count of 0.001
 * steps, and supplies resource lookups used alongside them. The whole and digit accessors share
 * one adjustment: when a rate sits on an exact 0.01 step (remainder below 0.001), the whole count
 * drops by one and the digit reports 10 instead of 0. This way whole*0.01 + digit*0.001 still
 * equals the rate truncated to 0.001. The other helpers pick an integer array by an index that
 * wraps over 100 entries, read two dimensions and scale integers by 0.0001.
 */
package kr.galberia.rawrapaccount;

import android.content.res.Resources;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ChainIndexer {
    private final Holding returns;
    /**
     * Integer-array resources chain_1 to chain_100 in order; chainArray wraps its index over these
     * 100 entries, so position n holds chain_(n+1).
     */
    private final int[] chainArrays = new int[]{
            R.array.chain_1,
            R.array.chain_2,
            R.array.chain_3,
            R.array.chain_4,
            R.array.chain_5,
            R.array.chain_6,
            R.array.chain_7,
            R.array.chain_8,
            R.array.chain_9,
            R.array.chain_10,
            R.array.chain_11,
            R.array.chain_12,
            R.array.chain_13,
            R.array.chain_14,
            R.array.chain_15,
            R.array.chain_16,
            R.array.chain_17,
            R.array.chain_18,
            R.array.chain_19,
            R.array.chain_20,
            R.array.chain_21,
            R.array.chain_22,
            R.array.chain_23,
            R.array.chain_24,
            R.array.chain_25,
            R.array.chain_26,
            R.array.chain_27,
            R.array.chain_28,
            R.array.chain_29,
            R.array.chain_30,
            R.array.chain_31,
            R.array.chain_32,
            R.array.chain_33,
            R.array.chain_34,
            R.array.chain_35,
            R.array.chain_36,
            R.array.chain_37,
            R.array.chain_38,
            R.array.chain_39,
            R.array.chain_40,
            R.array.chain_41,
            R.array.chain_42,
            R.array.chain_43,
            R.array.chain_44,
            R.array.chain_45,
            R.array.chain_46,
            R.array.chain_47,
            R.array.chain_48,
            R.array.chain_49,
            R.array.chain_50,
            R.array.chain_51,
            R.array.chain_52,
            R.array.chain_53,
            R.array.chain_54,
            R.array.chain_55,
            R.array.chain_56,
            R.array.chain_57,
            R.array.chain_58,
            R.array.chain_59,
            R.array.chain_60,
            R.array.chain_61,
            R.array.chain_62,
            R.array.chain_63,
            R.array.chain_64,
            R.array.chain_65,
            R.array.chain_66,
            R.array.chain_67,
            R.array.chain_68,
            R.array.chain_69,
            R.array.chain_70,
            R.array.chain_71,
            R.array.chain_72,
            R.array.chain_73,
            R.array.chain_74,
            R.array.chain_75,
            R.array.chain_76,
            R.array.chain_77,
            R.array.chain_78,
            R.array.chain_79,
            R.array.chain_80,
            R.array.chain_81,
            R.array.chain_82,
            R.array.chain_83,
            R.array.chain_84,
            R.array.chain_85,
            R.array.chain_86,
            R.array.chain_87,
            R.array.chain_88,
            R.array.chain_89,
            R.array.chain_90,
            R.array.chain_91,
            R.array.chain_92,
            R.array.chain_93,
            R.array.chain_94,
            R.array.chain_95,
            R.array.chain_96,
            R.array.chain_97,
            R.array.chain_98,
            R.array.chain_99,
            R.array.chain_100
    };
    /**
     * Index 0 is the small dimension and index 1 the large one, and dimenPair returns them in that
     * order.
     */
    private final int[] dimenIds = new int[]{R.dimen.home_chain_small, R.dimen.home_chain_large};

    public ChainIndexer(Holding returns){
        Intrinsics.checkNotNullParameter(returns, "returns");
        this.returns = returns;
    }

    // 0.01 단위로 나눈 나머지가 0.001 미만이면 1
    private final int kNudge(){
        return (this.returns.getRealizeRate() % (float)0.01) < (float)0.001 ? 1 : 0;
    }

    private final int gNudge(){
        return (this.returns.getTotalGainRate() % (float)0.01) < (float)0.001 ? 1 : 0;

    }

    /**
     * Math.rint(9.999999) rounds to 10, so the nudge adds exactly 10. Example: rate 0.053 leaves
     * remainder 0.003, giving 3 with no nudge; rate 0.05 leaves a remainder below 0.001, giving 0
     * + 10 = 10. Everything is computed in float, so a rate very close to a step may fall on
     * either side.
     */
    public final int kDigit(){
        float value = returns.getRealizeRate() % (float)0.01;
        return (int)(value / (float)0.001) + (int)((float)kNudge() * (float)Math.rint(9.999999));
    }

    /**
     * Java % keeps the dividend's sign, so any negative rate has a remainder below 0.001 and
     * always takes the nudge. Example: -0.053 leaves -0.003, giving digit -3 + 10 = 7, while
     * gWhole gives -5 - 1 = -6, and -0.06 + 0.007 = -0.053.
     */
    public final int gDigit(){
        float value = returns.getTotalGainRate() % (float)0.01;
        return (int)(value / (float)0.001) + (int)((float)gNudge() * (float)Math.rint(9.999999));
    }

    /**
     * Any negative rate has a whole count of at most -1, so it reports 0 here.
     */
    public final int gWholeClamped(){
        return Math.max(this.gWhole(), 0);
    }

    public final int kWholeClamped() {
        return Math.max(this.kWhole(), 0);
    }

    /**
     * The int cast truncates toward zero: 0.053/0.01 = 5.3 becomes 5, while 0.05 becomes 5 - 1 =
     * 4, which pairs with a digit of 10.
     */
    public final int gWhole(){
        return (int)(this.returns.getTotalGainRate()/(float)0.01) - this.gNudge();

    }
    public final int kWhole(){
        return (int)(this.returns.getRealizeRate()/(float)0.01) - this.kNudge();
    }

    /**
     * Returns a pair of nulls when value is not below limit.
     */
    public final Pair<Integer, Float> pairIfBelow(int value, int limit, int color, float lineWidth) {
        // Callers must handle both components being null when value is at or above limit; below
        // it, the color is boxed as Integer.
        return value < limit ? new Pair(color, Float.valueOf(lineWidth)) : new Pair(null, null);
    }
    public final int[] chainArray(Resources res, int index){
        Intrinsics.checkNotNullParameter(res,"res");
        // The index must be non-negative: Java % keeps the sign, so a negative index gives a
        // negative slot and throws ArrayIndexOutOfBoundsException. Index 100 maps back to chain_1,
        // and 137 maps to chain_38.
        int[] intArray = res.getIntArray(this.chainArrays[index % chainArrays.length]);
        Intrinsics.checkNotNullExpressionValue(intArray, "res.getIntArray(locateId[index % locateId.size])");
        return intArray;
    }
    public final float[] dimenPair(Resources res){
        Intrinsics.checkNotNullParameter(res,"res");
        // getDimension returns pixel values already scaled for the current display metrics.
        return new float[]{res.getDimension(this.dimenIds[0]),res.getDimension(this.dimenIds[1])};
    }

    public final float toFraction(int x){
        // Example: 250 becomes 0.025; the float multiplication carries float rounding.
        return (float)x * (float)0.0001;
    }
}
