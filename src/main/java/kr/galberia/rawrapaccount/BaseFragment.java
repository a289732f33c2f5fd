/*
 * Shared base for the app's pages, each of which must implement clearViews. getBaseActivity checks
 * the host's type with instanceof rather than casting it directly.
 */
package kr.galberia.rawrapaccount;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages. The host is reached as a BaseActivity, or null when the page is not
 * attached to one.
 */
public abstract class BaseFragment extends Fragment {

    public final BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public abstract void clearViews();
}
