/*
 * Sends a token to the notice endpoint together with the app parameter and the session's user id
 * and password pairs, asking the server to add it. The outcome is reported as a boolean through
 * RegisterCallback.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Registers a device token with the server's notice endpoint.
public final class TokenRegistrar {
    private final Context context;
    private final UserSession user;

    public TokenRegistrar(Context context, UserSession user) {
        this.context = context;
        this.user = user;
    }

    public final void registerToken(String token, Function1<? super Boolean, Unit> listener) {
        ApiClient api = new ApiClient();
        // A new ApiClient is created on every call. The ids[0] key sends the token as the first
        // element of an array-style form field.
        api.send(
            null,
            "app/valueinvestingsimulator/account/notice.php",
            kotlin.collections.MapsKt.mutableMapOf(
                api.appParam(context),
                user.getUserIdPair(),
                user.getPasswordPair(),
                TuplesKt.to("action", "register"),
                TuplesKt.to("oper", "add"),
                TuplesKt.to("ids[0]", token)
            ),
            false,
            false,
            new RegisterCallback(listener)
        );
    }
}
