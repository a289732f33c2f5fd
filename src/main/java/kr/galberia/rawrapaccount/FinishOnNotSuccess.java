/*
 * Action run with the not-success dialog: it removes the "loading" fragment, sets the activity
 * result to 10 and finishes the activity, in that order.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishOnNotSuccess extends Lambda implements Function0 {
    final BaseActivity activity;

    FinishOnNotSuccess(BaseActivity activity) {
        super(0);
        this.activity = activity;
    }

    public Object invoke() {
        finishWithResult();
        return Unit.INSTANCE;
    }

    public final void finishWithResult() {
        this.activity.removeFragment("loading");
        this.activity.setResult(10);
        this.activity.finish();
    }
}
