/*
 * Parses a history reply into HistoryEntry objects, keeping the server's order, and passes the
 * list together with the reply's top-level "total" to the listener in a single call. Any missing
 * or mistyped field throws an unchecked JSONException before the listener runs, so it never
 * receives a partial list.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryCallback extends Lambda implements Function1 {
    final Function2<List<DonationRepository.HistoryEntry>, Long, Unit> listener;

    HistoryCallback(Function2<? super List<DonationRepository.HistoryEntry>, ? super Long, Unit> listener) {
        super(1);
        this.listener = (Function2<List<DonationRepository.HistoryEntry>, Long, Unit>) listener;
    }

    public Object invoke(Object p1) {
        parseResponse((JSONObject) p1);
        return Unit.INSTANCE;
    }

    public final void parseResponse(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            List list = new ArrayList();
            JSONArray listJson = it.getJSONArray("list");
            int i = 0;
            int length = listJson.length();
            while (i < length) {
                JSONObject itemJson = listJson.getJSONObject(i);
                // The index is advanced before the entry is built; the item was already fetched,
                // so each position is read exactly once.
                i++;
                list.add(new DonationRepository.HistoryEntry(itemJson.getInt("id"), itemJson.getString("start"), itemJson.getString("date"), itemJson.getLong("amount"), itemJson.getString("agency"), itemJson.getString("home"), itemJson.getString("confirm")));
            }
            // total is read only after the whole list is parsed, and it is boxed to Long to fit
            // the two-argument listener.
            this.listener.invoke(list, Long.valueOf(it.getLong("total")));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
