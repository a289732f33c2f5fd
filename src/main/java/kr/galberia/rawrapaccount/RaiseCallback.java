/*
 * Reads budget, date, rate and day from the top level of a reply into one RaiseInfo and passes it
 * to the listener.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

final class RaiseCallback extends Lambda implements Function1 {
    final Function1<DonationRepository.RaiseInfo, Unit> listener;

    RaiseCallback(Function1<? super DonationRepository.RaiseInfo, Unit> listener) {
        super(1);
        this.listener = (Function1<DonationRepository.RaiseInfo, Unit>) listener;
    }

    public Object invoke(Object p1) {
        parseResponse((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void parseResponse(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            // rate and day are read as doubles and narrowed to float, so precision beyond float is
            // lost. A missing key throws JSONException, which is rethrown unchecked, and the
            // listener is skipped.
            this.listener.invoke(new DonationRepository.RaiseInfo(it.getLong("budget"), it.getString("date"), (float) it.getDouble("rate"), (float) it.getDouble("day")));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
