/*
 * Holds typed references into the activity_account layout: two amount layouts, a NumberEditText
 * for the amount, a name EditText, back and next buttons, and a nested MenuItemBinding for
 * cardLayout. Both inflate paths inflate the layout detached and then call bind. bind searches ten
 * child ids in a fixed order and reports the first absent one by its resource name. cardLayout is
 * the one child wrapped in its own binding rather than stored as a plain view, so its inner views
 * are reached through that object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.galberia.rawrapaccount.NumberEditText;
import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountBinding {
    private final RelativeLayout rootView;

    public final LinearLayout amount1Layout;

    public final LinearLayout amount2Layout;

    public final NumberEditText amountEditText;

    public final ImageButton backImageButton;

    /**
     * Binding for the cardLayout child; views inside it are reached through this object, not by
     * searching this root again.
     */
    public final MenuItemBinding cardLayout;

    public final EditText nameEditText;

    public final Button nextButton;

    private ActivityAccountBinding(RelativeLayout rootView, LinearLayout amount1Layout,
            LinearLayout amount2Layout, NumberEditText amountEditText, ImageButton backImageButton,
            MenuItemBinding cardLayout, EditText nameEditText, Button nextButton,
            TextView titleTextView, RelativeLayout topLayout, TextView wonTextView) {
        this.rootView = rootView;
        this.amount1Layout = amount1Layout;
        this.amount2Layout = amount2Layout;
        this.amountEditText = amountEditText;
        this.backImageButton = backImageButton;
        this.cardLayout = cardLayout;
        this.nameEditText = nameEditText;
        this.nextButton = nextButton;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes have nothing to resolve against, and the
     * returned root is unattached.
     */
    public static ActivityAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root, which bind
        // needs; attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAccountBinding bind(View rootView) {
        // The first missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.amount1Layout;
            LinearLayout amount1Layout = ViewBindings.findChildViewById(rootView, id);
            if (amount1Layout == null) {
                break missingId;
            }

            id = R.id.amount2Layout;
            LinearLayout amount2Layout = ViewBindings.findChildViewById(rootView, id);
            if (amount2Layout == null) {
                break missingId;
            }

            id = R.id.amountEditText;
            // The lookup's generic result is cast to NumberEditText at this assignment. A view of
            // another class under this id throws ClassCastException instead of the missing-id
            // message.
            NumberEditText amountEditText = ViewBindings.findChildViewById(rootView, id);
            if (amountEditText == null) {
                break missingId;
            }

            id = R.id.backImageButton;
            ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
            if (backImageButton == null) {
                break missingId;
            }

            id = R.id.cardLayout;
            // Only the root of the card row is searched here; it is typed as a plain View because
            // it is handed straight to MenuItemBinding.bind.
            View cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }
            // This runs before the remaining lookups. If MenuItemBinding.bind throws, that
            // exception leaves this method unchanged and nameEditText and the later ids are not
            // checked.
            MenuItemBinding binding_cardLayout = MenuItemBinding.bind(cardLayout);

            id = R.id.nameEditText;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.wonTextView;
            TextView wonTextView = ViewBindings.findChildViewById(rootView, id);
            if (wonTextView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all lookups succeed; a different root
            // type throws ClassCastException here.
            return new ActivityAccountBinding((RelativeLayout) rootView, amount1Layout,
                    amount2Layout, amountEditText, backImageButton, binding_cardLayout,
                    nameEditText, nextButton, titleTextView, topLayout, wonTextView);
        }
        // Example: a layout lacking nextButton, with the six ids before it present, breaks with id
        // equal to R.id.nextButton, so the message reports that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
