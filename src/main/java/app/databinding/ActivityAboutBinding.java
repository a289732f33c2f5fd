/*
 * Wraps the activity_about layout in an object whose public final fields give direct access to
 * backImageButton, homepageButton and verTextView. Callers either inflate the layout through one
 * of the inflate methods or hand an existing root to bind, and both paths end in bind. bind looks
 * up every required child id in a fixed order and throws, naming the missing id's resource name,
 * before any binding is built. The layout root must be a RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding {
    private final RelativeLayout rootView;

    public final ImageButton backImageButton;

    public final Button homepageButton;

    public final TextView verTextView;

    /**
     * Private, so every instance comes from bind, and only after all required children have been
     * found non-null.
     */
    private ActivityAboutBinding(RelativeLayout rootView, ImageButton backImageButton,
            Button homepageButton, LinearLayout makeLayout, View makeLineView,
            TextView rightTextView, RelativeLayout titleLayout, TextView titleTextView,
            TextView verTextView) {
        this.rootView = rootView;
        this.backImageButton = backImageButton;
        this.homepageButton = homepageButton;
        this.verTextView = verTextView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to resolve against, and
        // nothing is attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so bind always gets the view whose children it must search. A non-null parent still
        // supplies that root's layout params.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        // The first missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.backImageButton;
            ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
            if (backImageButton == null) {
                break missingId;
            }

            // Example: if backImageButton is found but homepageButton is not, id ends as
            // R.id.homepageButton and the six later ids are never searched.
            id = R.id.homepageButton;
            Button homepageButton = ViewBindings.findChildViewById(rootView, id);
            if (homepageButton == null) {
                break missingId;
            }

            id = R.id.makeLayout;
            LinearLayout makeLayout = ViewBindings.findChildViewById(rootView, id);
            if (makeLayout == null) {
                break missingId;
            }

            id = R.id.makeLineView;
            View makeLineView = ViewBindings.findChildViewById(rootView, id);
            if (makeLineView == null) {
                break missingId;
            }

            id = R.id.rightTextView;
            TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightTextView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.verTextView;
            TextView verTextView = ViewBindings.findChildViewById(rootView, id);
            if (verTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a RelativeLayout, even
            // when every child was found.
            return new ActivityAboutBinding((RelativeLayout) rootView, backImageButton,
                    homepageButton, makeLayout, makeLineView, rightTextView, titleLayout,
                    titleTextView, verTextView);
        }
        // id still holds the value set just before the failed lookup, so the message names exactly
        // that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
