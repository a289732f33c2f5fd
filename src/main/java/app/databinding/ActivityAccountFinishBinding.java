/*
 * Gives typed access to the activity_account_finish layout's accountTextView, amountTextView and
 * nameTextView, its homeButton, and the readinessImageView and readinessTextView pair. bind walks
 * eight child ids in a fixed order, stops at the first one not found and throws with that id's
 * resource name. Only when all eight are present does it cast the root to RelativeLayout and build
 * the binding. The inflate overloads inflate the layout and then call bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountFinishBinding {
    private final RelativeLayout rootView;

    public final TextView accountTextView;

    public final TextView amountTextView;

    public final Button homeButton;

    public final TextView nameTextView;

    public final ImageView readinessImageView;

    public final TextView readinessTextView;

    /**
     * Private; the only caller is bind, which passes arguments in this exact order. Adjacent
     * parameters share types, so swapping two compiles but binds the wrong views.
     */
    private ActivityAccountFinishBinding(RelativeLayout rootView, TextView accountTextView,
            TextView amountTextView, ImageView finishImageView, Button homeButton,
            TextView nameTextView, ImageView readinessImageView, LinearLayout readinessLayout,
            TextView readinessTextView) {
        this.rootView = rootView;
        this.accountTextView = accountTextView;
        this.amountTextView = amountTextView;
        this.homeButton = homeButton;
        this.nameTextView = nameTextView;
        this.readinessImageView = readinessImageView;
        this.readinessTextView = readinessTextView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent means no layout params for the root and no attachment.
     */
    public static ActivityAccountFinishBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountFinishBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that the returned view is the layout root that bind searches, not
        // the parent.
        View root = inflater.inflate(R.layout.activity_account_finish, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent. The root is added before bind runs,
            // so it stays in parent even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAccountFinishBinding bind(View rootView) {
        // The first missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.accountTextView;
            TextView accountTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.amountTextView;
            TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountTextView == null) {
                break missingId;
            }

            // finishImageView and readinessLayout must exist for bind to succeed, even though the
            // binding exposes no field for them; removing either from the layout makes bind throw
            // with its name.
            id = R.id.finishImageView;
            ImageView finishImageView = ViewBindings.findChildViewById(rootView, id);
            if (finishImageView == null) {
                break missingId;
            }

            id = R.id.homeButton;
            Button homeButton = ViewBindings.findChildViewById(rootView, id);
            if (homeButton == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.readinessImageView;
            // The generic lookup result is cast to ImageView here. A view of another class under
            // readinessImageView throws ClassCastException, not the missing-id message.
            ImageView readinessImageView = ViewBindings.findChildViewById(rootView, id);
            if (readinessImageView == null) {
                break missingId;
            }

            id = R.id.readinessLayout;
            LinearLayout readinessLayout = ViewBindings.findChildViewById(rootView, id);
            if (readinessLayout == null) {
                break missingId;
            }

            id = R.id.readinessTextView;
            TextView readinessTextView = ViewBindings.findChildViewById(rootView, id);
            if (readinessTextView == null) {
                break missingId;
            }

            // Reaching this line means all eight lookups returned non-null; the RelativeLayout
            // cast is the last check that can fail.
            return new ActivityAccountFinishBinding((RelativeLayout) rootView, accountTextView,
                    amountTextView, finishImageView, homeButton, nameTextView, readinessImageView,
                    readinessLayout, readinessTextView);
        }
        // Example: if readinessTextView, the last id, is absent, all seven earlier lookups
        // succeed, id ends as R.id.readinessTextView, and no binding is created.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
