/*
 * Adapts a one-argument JSON listener to ApiClient.Callback: successful replies are forwarded
 * unchanged, and failures are dropped, so the listener never learns of them.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CallbackAdapter implements ApiClient.Callback {
    final Function1<JSONObject, Unit> listener;

    CallbackAdapter(Function1<? super JSONObject, Unit> listener) {
        this.listener = (Function1<JSONObject, Unit>) listener;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        listener.invoke(json);
    }
}
