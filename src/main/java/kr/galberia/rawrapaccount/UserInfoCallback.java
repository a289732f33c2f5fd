/*
 * Reads the user record from the reply's nested "data" object into one UserInfo and passes it to
 * the listener; fields at the top level of the reply are ignored.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback extends Lambda implements Function1 {
    final Function1<DonationRepository.UserInfo, Unit> listener;

    UserInfoCallback(Function1<? super DonationRepository.UserInfo, Unit> listener) {
        super(1);
        this.listener = (Function1<DonationRepository.UserInfo, Unit>) listener;
    }

    public Object invoke(Object p1) {
        parseResponse((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void parseResponse(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            JSONObject json = it.getJSONObject("data");
            // id is read as a long and num as an int. A missing "data" object or field throws
            // JSONException, which is rethrown unchecked, so the listener is not called.
            this.listener.invoke(new DonationRepository.UserInfo(json.getLong("id"), json.getInt("num"), json.getString("agency"), json.getString("home"), json.getString("date")));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
