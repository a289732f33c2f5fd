/*
 * Extracts the boolean "new" flag from a reply and passes it to the listener, boxed as Boolean.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

final class VoteResultCallback extends Lambda implements Function1 {
    final Function1<Boolean, Unit> listener;

    VoteResultCallback(Function1<? super Boolean, Unit> listener) {
        super(1);
        this.listener = (Function1<Boolean, Unit>) listener;
    }

    public Object invoke(Object p1) {
        parseResponse((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void parseResponse(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in
            // any case. Anything else, or a missing key, throws JSONException, which is rethrown
            // unchecked, and the listener is skipped.
            this.listener.invoke(it.getBoolean("new"));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
