/*
 * Gives each app dialog a full-screen translucent theme and an optional hook that runs once the
 * dialog is dismissed. Subclasses provide their own views and clearViewCache.
 */
package kr.galberia.rawrapaccount;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the app's dialogs. Each fills the screen over a transparent window, and its layout root
 * stands for the outside. The callback that BaseActivity.showDialog sets runs on dismissal.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Null until set, and onDismiss skips it while it is null.
     */
    private Function0<Unit> dismissCallback;

    public final void setDismissCallback(Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public abstract void clearViewCache();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the theme applies when the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The callback runs only after the base DialogFragment handling.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }
}
