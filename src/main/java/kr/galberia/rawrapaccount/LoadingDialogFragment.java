/*
 * A dialog fragment that shows only the inflated loading layout and has nothing to clear in
 * clearViewCache.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.FragmentDialogLoadingBinding;

/**
 * The "loading" dialog. Only removeFragment("loading") takes it away.
 */
public final class LoadingDialogFragment extends BaseDialogFragment {

    @Override
    public void clearViewCache() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so neither the back key nor a touch outside dismisses it.
        setCancelable(false);
        return FragmentDialogLoadingBinding.inflate(getLayoutInflater(), container, false).getRoot();
    }
}
