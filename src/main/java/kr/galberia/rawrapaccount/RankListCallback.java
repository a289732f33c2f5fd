/*
 * Parses a "list" array into Agency objects in the order the server sent them and passes the list
 * to the listener once parsing completes. invoke casts its argument to JSONObject and passes it to
 * parseResponse.
 */
package kr.galberia.rawrapaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RankListCallback extends Lambda implements Function1 {
    final Function1<List<DonationRepository.Agency>, Unit> listener;

    RankListCallback(Function1<? super List<DonationRepository.Agency>, Unit> listener) {
        super(1);
        this.listener = (Function1<List<DonationRepository.Agency>, Unit>) listener;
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
                i++;
                // Unlike the shuffled agency list, each entry here also carries its count and its
                // rate, with the rate narrowed from double to float. Any missing field aborts the
                // whole parse with an unchecked JSONException.
                list.add(new DonationRepository.Agency(itemJson.getInt("id"), itemJson.getString("name"), itemJson.getString("link"), itemJson.getString("date"), itemJson.getInt("count"), (float) itemJson.getDouble("rate")));
            }
            this.listener.invoke(list);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
