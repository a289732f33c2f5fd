/*
 * Builds form-style POST requests against one fixed base address and routes their replies through
 * ResponseHandler. Helpers turn string resources into name/value pairs and flatten arrays into
 * indexed keys. post and postForJson show a "loading" dialog and later clear it, while send and
 * sendForJson let callers choose. sendForJson wraps a plain JSON listener in CallbackAdapter, so
 * every path ends in send, which sets the url and params on this client before calling request.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.json.JSONObject;

public final class ApiClient extends HttpRequest {
    static {
        new Companion(null);
    }

    public ApiClient() {
        // Both constructor arguments take their defaults.
        super();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Receiver for finished requests: onSuccess gets the parsed reply only when its "result" field
     * equals "success", and onFailure is wired to the network-error dialog's action.
     */
    public interface Callback {
        void onFailure();

        void onSuccess(JSONObject jSONObject);
    }

    /**
     * Each of these helpers reads one string resource and pairs it with a fixed parameter name,
     * ready to be put into a request map; here the name is "app".
     */
    public final Pair<String, String> appParam(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.net_app);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.net_app)");
        return TuplesKt.to("app", string);
    }

    public final Pair<String, String> entryParam(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.net_entry);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.net_entry)");
        return TuplesKt.to("entry", string);
    }

    public final Pair<String, String> groupParam(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.net_group);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.net_group)");
        return TuplesKt.to("group", string);
    }

    public final Pair<String, String> keyParam(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.net_key);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.net_key)");
        return TuplesKt.to("key", string);
    }

    public final Pair<String, String> passParam(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.net_pass);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.net_pass)");
        return TuplesKt.to("pass", string);
    }

    /**
     * Adds one entry per array element under key[index], replacing any entry already stored under
     * that name. Key "ids" with values {"a", "b"} adds ids[0]=a and ids[1]=b, and an empty array
     * adds nothing.
     */
    public final void putArray(Map<String, String> map, String key, String[] values) {
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(values, "values");
        int length = values.length;
        int index = 0;
        while (index < length) {
            String value = values[index];
            int next = index + 1;
            String itemKey = key + '[' + index + ']';
            map.put(itemKey, value);
            index = next;
        }
    }

    /**
     * Passes true for both flags, so a loading dialog appears before the request and is removed
     * after a successful reply.
     */
    public final void post(BaseActivity activity, String url, Map<String, String> params, Callback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(params, "params");
        send(activity, url, params, true, true, callback);
    }

    public final void postForJson(BaseActivity activity, String url, Map<String, String> params, Function1<? super JSONObject, Unit> listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(listener, "listener");
        sendForJson(activity, url, params, true, true, listener);
    }

    /**
     * activity may be null, and then no dialog is shown and ResponseHandler skips every UI step.
     * With dismissLoading false, a successful reply leaves the loading dialog up for the caller to
     * remove.
     */
    public final void send(BaseActivity activity, String url, Map<String, String> params, boolean showLoading, boolean dismissLoading, Callback callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(params, "params");
        if (showLoading && activity != null) {
            BaseActivity.showDialog$default(activity, new LoadingDialogFragment(), "loading", null, 4, null);
        }
        // url is a path relative to the fixed base; stringPlus only concatenates, so url should
        // not start with a slash.
        setUrl(Intrinsics.stringPlus("https://service.example/", url));
        setParams(params);
        request(new ResponseHandler(activity, callback, dismissLoading));
    }

    /**
     * Unlike send, this method requires a non-null activity. The listener only sees successful
     * replies, because CallbackAdapter ignores failures.
     */
    public final void sendForJson(BaseActivity activity, String url, Map<String, String> params, boolean showLoading, boolean dismissLoading, final Function1<? super JSONObject, Unit> listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(listener, "listener");
        send(activity, url, params, showLoading, dismissLoading, new CallbackAdapter(listener));
    }
}
