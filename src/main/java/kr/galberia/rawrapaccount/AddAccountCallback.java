/*
 * Wraps a listener of strings as a one-argument Kotlin function that takes a JSON response, reads
 * its "account" string and passes it to the listener. invoke casts its argument to JSONObject, so
 * any other type fails with a ClassCastException.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

final class AddAccountCallback extends Lambda implements Function1 {
    final Function1<String, Unit> listener;

    @SuppressWarnings("unchecked")
    AddAccountCallback(Function1<? super String, Unit> listener) {
        super(1);
        this.listener = (Function1<String, Unit>) listener;
    }

    @Override
    public Object invoke(Object response) {
        onResponse((JSONObject) response);
        return Unit.INSTANCE;
    }

    public final void onResponse(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            String accountNum = it.getString("account");
            Intrinsics.checkNotNullExpressionValue(accountNum, "it.getString(KEY_ACCOUNT)");
            listener.invoke(accountNum);
        } catch (Throwable thrown) {
            // Any failure, including JSONException from a missing "account" key, leaves this
            // method unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions unchanged from a method that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
