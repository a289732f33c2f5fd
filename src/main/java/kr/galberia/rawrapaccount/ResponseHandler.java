/*
 * Interprets the raw reply text of a request and decides what the user sees. A null reply shows a
 * network-error dialog whose action notifies the callback. A reply whose "result" is "success"
 * goes to the callback and may clear the loading dialog. Any other result shows a not-success
 * dialog whose action finishes the activity. Without an activity, both error paths return silently
 * and the callback hears nothing.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler extends Lambda implements Function1 {
    final BaseActivity activity;
    final ApiClient.Callback callback;
    final boolean dismissLoading;

    ResponseHandler(BaseActivity activity, ApiClient.Callback callback, boolean dismissLoading) {
        super(1);
        this.activity = activity;
        this.callback = callback;
        this.dismissLoading = dismissLoading;
    }

    public Object invoke(Object p1) {
        handleResponse((String) p1);
        return Unit.INSTANCE;
    }

    public final void handleResponse(String response) {
        try {
            BaseActivity baseActivity;
            MsgDialogFragment msgDialogFragment;
            Function0 onErrorDismiss;
            String key;
            // Null stands for a request that produced no reply; the dialog and its action are
            // picked in each branch and shown once at the end.
            if (response == null) {
                baseActivity = this.activity;
                if (baseActivity == null) {
                    return;
                }
                msgDialogFragment = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, baseActivity.getString(R.string.net_error), false, false, null, null, null, false, 0, 508, null);
                onErrorDismiss = new OnErrorDismiss(this.callback, this.activity);
                key = "net_error";
            } else {
                // Text that is not valid JSON, or that lacks a string "result", throws
                // JSONException, which is rethrown unchecked, so no dialog appears.
                JSONObject json = new JSONObject(response);
                if (Intrinsics.areEqual(json.getString("result"), "success")) {
                    ApiClient.Callback callback = this.callback;
                    if (callback != null) {
                        // The callback runs before the loading dialog is removed, and it runs even
                        // when activity is null.
                        callback.onSuccess(json);
                    }
                    if (this.dismissLoading) {
                        BaseActivity activity = this.activity;
                        if (activity == null) {
                            return;
                        }
                        activity.removeFragment("loading");
                    }
                    return;
                }
                baseActivity = this.activity;
                if (baseActivity == null) {
                    return;
                }
                msgDialogFragment = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, baseActivity.getString(R.string.net_not), false, false, null, null, null, false, 0, 508, null);
                onErrorDismiss = new FinishOnNotSuccess(this.activity);
                key = "net_not";
            }
            // The key, "net_error" or "net_not", is passed as the dialog's name together with the
            // action chosen above.
            baseActivity.showDialog(msgDialogFragment, key, onErrorDismiss);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
