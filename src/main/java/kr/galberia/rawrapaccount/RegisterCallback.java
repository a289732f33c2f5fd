/*
 * Turns ApiClient's success and failure callbacks into one boolean listener: true on success, with
 * the response body ignored, and false on failure.
 */
package kr.galberia.rawrapaccount;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RegisterCallback implements ApiClient.Callback {
    final Function1<? super Boolean, Unit> listener;

    RegisterCallback(Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject json) {
        listener.invoke(Boolean.TRUE);
    }

    @Override
    public void onFailure() {
        listener.invoke(Boolean.FALSE);
    }
}
