package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.FragmentManagePageBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import n4.DefaultConstructorMarker;

/**
 * Shows one icon and one message, whose resource ids come from the bundle built by newInstance
 * under the keys "icon" and "msg".
 */
public final class IconFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    private int iconRes;
    private int messageRes;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public void q0(Bundle bundle) {
        super.q0(bundle);
        Bundle bundle2 = r();
        // If r() returns null, both ids keep 0.
        if (bundle2 != null) {
            iconRes = bundle2.getInt("icon");
            messageRes = bundle2.getInt("msg");
        }
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentManagePageBinding inflate2 = FragmentManagePageBinding.inflate(C(), container, false);
        inflate2.iconImageView.setImageResource(iconRes);
        // setText(int) looks messageRes up as a string resource, so it must be a valid string id.
        inflate2.msgTextView.setText(messageRes);
        return inflate2.getRoot();
    }

    @Override
    public void x0() {
        super.x0();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The keys written here must match the ones read in q0.
         */
        public final IconFragment newInstance(int iconRes, int messageRes) {
            IconFragment iconFragment = new IconFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("icon", iconRes);
            bundle.putInt("msg", messageRes);
            iconFragment.y1(bundle);
            return iconFragment;
        }
    }
}
