/*
 * Predicate for Kotlin's removeAll that matches a boxed float exactly equal to the stored value;
 * invoke unboxes the argument through Number and boxes the result.
 */
package kr.galberia.rawrapaccount;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class EqualValueFilter extends Lambda implements Function1 {
    final float value;

    EqualValueFilter(float f) {
        super(1);
        this.value = f;
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(matches(((Number) obj).floatValue()));
    }

    public final Boolean matches(float f) {
        return f == value;
    }
}
