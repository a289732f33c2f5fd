/*
 * Binds the fragment_dialog_help_list layout, exposing bgLayout and closeImageButton on a
 * LinearLayout root. inflate inflates the layout detached, attaches it to parent on request and
 * passes the root to bind. bind checks bgLayout and then closeImageButton, and throws with the
 * first missing one's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDialogHelpListBinding {
    private final LinearLayout rootView;

    public final LinearLayout bgLayout;

    public final ImageButton closeImageButton;

    private FragmentDialogHelpListBinding(LinearLayout rootView, LinearLayout bgLayout,
            ImageButton closeImageButton) {
        this.rootView = rootView;
        this.bgLayout = bgLayout;
        this.closeImageButton = closeImageButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentDialogHelpListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so bind receives the layout root; attachToParent true requires a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_dialog_help_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDialogHelpListBinding bind(View rootView) {
        // The first missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.bgLayout;
            LinearLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
            if (bgLayout == null) {
                break missingId;
            }

            // Example: with bgLayout present and closeImageButton absent, id is
            // R.id.closeImageButton at the break, and the message names it.
            id = R.id.closeImageButton;
            ImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
            if (closeImageButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout, even though both
            // children were found.
            return new FragmentDialogHelpListBinding((LinearLayout) rootView, bgLayout,
                    closeImageButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
