/*
 * Wraps the fragment_dialog_loading layout so that its single required child, iconImageView, is
 * reachable as a field. inflate creates the layout detached, attaches it to parent on request and
 * calls bind. bind either finds iconImageView and casts the root to LinearLayout, or throws with
 * iconImageView's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDialogLoadingBinding {
    private final LinearLayout rootView;

    public final ImageView iconImageView;

    private FragmentDialogLoadingBinding(LinearLayout rootView, ImageView iconImageView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent. The root is added before bind runs, so it
     * stays in parent even if bind throws.
     */
    public static FragmentDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDialogLoadingBinding bind(View rootView) {
        // A missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException after the
            // lookup has already succeeded.
            return new FragmentDialogLoadingBinding((LinearLayout) rootView, iconImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
