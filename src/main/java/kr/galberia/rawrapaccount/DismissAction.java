package kr.galberia.rawrapaccount;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Runs when a dialog opened by BaseActivity is dismissed and forgets its tag
final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
    final BaseActivity activity;
    final Function0<Unit> callback;
    final String tag;

    DismissAction(Function0<Unit> callback, BaseActivity activity, String tag) {
        super(0);
        this.callback = callback;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public Unit invoke() {
        runCallbacks();
        return Unit.INSTANCE;
    }

    /**
     * The user callback runs before the tag is dropped. A showDialog with the same tag inside the
     * callback therefore still finds the tag and returns without showing.
     */
    public final void runCallbacks() {
        Function0<Unit> callback = this.callback;
        // The callback may be null, as when showDialog$default is called with mask bit 4.
        if (callback != null) {
            callback.invoke();
        }
        HashMap<String, DialogFragment> fragments = this.activity.getFragments();
        if (fragments != null) {
            fragments.remove(this.tag);
        }
    }
}
