/*
 * Shows one icon and one message whose resource ids travel in the fragment's argument bundle.
 * Companion.newInstance writes them under the keys icon and msg, onCreate reads them back into
 * fields, and onCreateView inflates the layout and binds both ids. The arguments must therefore be
 * set before the fragment is created.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.FragmentManagePageBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IconFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    private int iconRes;
    private int messageRes;

    /**
     * Emptied in onDestroyView so no cached view outlives the destroyed view hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // If getArguments() returns null, both ids keep 0.
        if (arguments != null) {
            iconRes = arguments.getInt("icon");
            messageRes = arguments.getInt("msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        FragmentManagePageBinding binding = FragmentManagePageBinding.inflate(getLayoutInflater(), container, false);
        binding.iconImageView.setImageResource(iconRes);
        binding.msgTextView.setText(messageRes);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Holds the factory; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The keys written here must match the ones read in onCreate.
         */
        public final IconFragment newInstance(int iconRes, int messageRes) {
            IconFragment iconFragment = new IconFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("icon", iconRes);
            bundle.putInt("msg", messageRes);
            iconFragment.setArguments(bundle);
            return iconFragment;
        }
    }
}
