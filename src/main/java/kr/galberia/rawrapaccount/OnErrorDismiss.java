/*
 * Action paired with the network-error dialog: it reports the failure to the request's callback,
 * if one was given, and then removes the "loading" fragment, so the callback runs while loading is
 * still shown.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OnErrorDismiss extends Lambda implements Function0 {
    final ApiClient.Callback callback;
    final BaseActivity activity;

    OnErrorDismiss(ApiClient.Callback callback, BaseActivity activity) {
        super(0);
        this.callback = callback;
        this.activity = activity;
    }

    public Object invoke() {
        dismissLoading();
        return Unit.INSTANCE;
    }

    public final void dismissLoading() {
        ApiClient.Callback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
        this.activity.removeFragment("loading");
    }
}
