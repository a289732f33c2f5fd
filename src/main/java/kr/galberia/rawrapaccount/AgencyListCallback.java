/*
 * Turns a JSON reply holding a "list" array into Agency objects in shuffled order and hands the
 * finished list to the stored listener in one call. invoke casts its argument to JSONObject and
 * passes it to parseResponse. A missing or mistyped field surfaces as an unchecked JSONException,
 * and then the listener is not called.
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

final class AgencyListCallback extends Lambda implements Function1 {
    final Function1<List<DonationRepository.Agency>, Unit> listener;

    AgencyListCallback(Function1<? super List<DonationRepository.Agency>, Unit> listener) {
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
                int next = i + 1;
                JSONObject itemJson = listJson.getJSONObject(i);
                // Inserting item i at a random index from 0 to i builds a random permutation: with
                // three items, the third goes to index 0, 1 or 2. Only id, name, link and date
                // come from the JSON here.
                list.add(kotlin.random.Random.Default.nextInt(next), new DonationRepository.Agency(itemJson.getInt("id"), itemJson.getString("name"), itemJson.getString("link"), itemJson.getString("date"), 0, 0.0f, 48, null));
                i = next;
            }
            this.listener.invoke(list);
        } catch (JSONException e) {
            // sneakyThrow never returns; the outer throw only lets Java see that the method ends
            // here.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
