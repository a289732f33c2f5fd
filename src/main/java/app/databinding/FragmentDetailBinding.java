/*
 * Exposes the fragment_detail layout's views as public final fields on one object rooted at a
 * LinearLayout. These cover the amount, rate, balance, earnings and year figures, the exe, ing,
 * learn and order image and text pairs, and processButton. The only inflate overload takes a
 * parent and an attach flag, inflates the layout detached and then defers to bind. bind does one
 * lookup per required id in a fixed order; the first null ends the search and becomes the error,
 * and only a complete set reaches the private constructor. Fields are assigned once, so a binding
 * stays tied to the root it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDetailBinding {
    /**
     * The root passed to bind, cast to LinearLayout; getRoot returns this same object.
     */
    private final LinearLayout rootView;

    public final TextView amountChangeTextView;

    public final LinearLayout amountLayout;

    public final TextView amountTextView;

    public final TextView assetTextView;

    public final TextView balanceChangeTextView;

    public final TextView balanceTextView;

    public final TextView budgetTextView;

    public final TextView changeEarningsAmountTextView;

    public final ImageView changeEarningsImageView;

    public final TextView changeEarningsTextView;

    public final ImageView changeImageView;

    public final TextView changeRealTextView;

    public final TextView earningsAmountTextView;

    public final TextView earningsTextView;

    public final ImageView exeBgImageView;

    public final TextView exeTextView;

    public final ImageView ingBgImageView;

    public final TextView ingTextView;

    public final ImageView learnBgImageView;

    public final TextView learnTextView;

    public final ImageView orderBgImageView;

    public final TextView orderTextView;

    public final Button processButton;

    public final LinearLayout rateChangeLayout;

    public final TextView rateChangeTextView;

    public final LinearLayout rateLayout;

    public final TextView rateTextView;

    public final TextView titleAmountTextView;

    public final TextView titleMsgTextView;

    public final TextView titleRateTextView;

    public final TextView yearAmountChangeTextView;

    public final LinearLayout yearAmountLayout;

    public final TextView yearAmountTextView;

    public final ImageView yearChangeImageView;

    public final LinearLayout yearRateChangeLayout;

    public final TextView yearRateChangeTextView;

    public final LinearLayout yearRateLayout;

    public final TextView yearRateTextView;

    /**
     * Argument order must match the order bind passes them. Long runs of TextView parameters mean
     * two swapped arguments still compile but silently bind the wrong views.
     */
    private FragmentDetailBinding(LinearLayout rootView, TextView aiTextView,
            TextView amountChangeTextView, LinearLayout amountLayout,
            TextView amountTextView, TextView assetTextView, TextView balanceChangeTextView,
            TextView balanceTextView, TextView budgetTextView, TextView changeEarningsAmountTextView,
            ImageView changeEarningsImageView, TextView changeEarningsTextView,
            ImageView changeImageView, TextView changeRealTextView,
            TextView earningsAmountTextView, TextView earningsTextView, ImageView exeBgImageView,
            ImageView exeImageView, TextView exeTextView, ImageView ingBgImageView,
            TextView ingTextView, ImageView learnBgImageView, TextView learnTextView,
            ImageView orderBgImageView, ImageView orderImageView, TextView orderTextView,
            Button processButton, LinearLayout rateChangeLayout, TextView rateChangeTextView,
            LinearLayout rateLayout, TextView rateTextView, ImageView start3ImageView,
            TextView titleAmountTextView, TextView titleMsgTextView, TextView titleRateTextView,
            TextView yearAmountChangeTextView, LinearLayout yearAmountLayout,
            TextView yearAmountTextView, ImageView yearChangeImageView,
            LinearLayout yearRateChangeLayout, TextView yearRateChangeTextView,
            LinearLayout yearRateLayout, TextView yearRateTextView) {
        // Every field is final and set only here; getting views for another root means calling
        // bind again for a new instance.
        this.rootView = rootView;
        this.amountChangeTextView = amountChangeTextView;
        this.amountLayout = amountLayout;
        this.amountTextView = amountTextView;
        this.assetTextView = assetTextView;
        this.balanceChangeTextView = balanceChangeTextView;
        this.balanceTextView = balanceTextView;
        this.budgetTextView = budgetTextView;
        this.changeEarningsAmountTextView = changeEarningsAmountTextView;
        this.changeEarningsImageView = changeEarningsImageView;
        this.changeEarningsTextView = changeEarningsTextView;
        this.changeImageView = changeImageView;
        this.changeRealTextView = changeRealTextView;
        this.earningsAmountTextView = earningsAmountTextView;
        this.earningsTextView = earningsTextView;
        this.exeBgImageView = exeBgImageView;
        this.exeTextView = exeTextView;
        this.ingBgImageView = ingBgImageView;
        this.ingTextView = ingTextView;
        this.learnBgImageView = learnBgImageView;
        this.learnTextView = learnTextView;
        this.orderBgImageView = orderBgImageView;
        this.orderTextView = orderTextView;
        this.processButton = processButton;
        this.rateChangeLayout = rateChangeLayout;
        this.rateChangeTextView = rateChangeTextView;
        this.rateLayout = rateLayout;
        this.rateTextView = rateTextView;
        this.titleAmountTextView = titleAmountTextView;
        this.titleMsgTextView = titleMsgTextView;
        this.titleRateTextView = titleRateTextView;
        this.yearAmountChangeTextView = yearAmountChangeTextView;
        this.yearAmountLayout = yearAmountLayout;
        this.yearAmountTextView = yearAmountTextView;
        this.yearChangeImageView = yearChangeImageView;
        this.yearRateChangeLayout = yearRateChangeLayout;
        this.yearRateChangeTextView = yearRateChangeTextView;
        this.yearRateLayout = yearRateLayout;
        this.yearRateTextView = yearRateTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload, so callers always supply parent and attachToParent.
     * attachToParent true requires a non-null parent, or addView throws NullPointerException.
     */
    public static FragmentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed to false so the returned view is the layout's own root, which bind
        // needs. A non-null parent still supplies that root's layout params.
        View root = inflater.inflate(R.layout.fragment_detail, parent, false);
        if (attachToParent) {
            // The root is added before bind runs. If bind then throws, the root stays attached to
            // parent with no binding returned.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the root's children and their descendants, never the
     * root itself. A root that is not a ViewGroup yields null on the first lookup, so aiTextView
     * is reported.
     */
    public static FragmentDetailBinding bind(View rootView) {
        // The first missing child view breaks out so that its resource name can be reported.
        int id;
        missingId: {
            id = R.id.aiTextView;
            TextView aiTextView = ViewBindings.findChildViewById(rootView, id);
            // A null result from findChildViewById counts as missing. Only the first missing id is reported;
            // later ids are never looked up.
            if (aiTextView == null) {
                break missingId;
            }

            // Each step sets id before searching, so any break leaves id pointing at the view that
            // was not found.
            id = R.id.amountChangeTextView;
            TextView amountChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountChangeTextView == null) {
                break missingId;
            }

            id = R.id.amountLayout;
            // The generic result is cast to LinearLayout at this assignment. A view of another
            // class under amountLayout throws ClassCastException rather than reaching the
            // missing-id message.
            LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
            if (amountLayout == null) {
                break missingId;
            }

            id = R.id.amountTextView;
            TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountTextView == null) {
                break missingId;
            }

            id = R.id.assetTextView;
            TextView assetTextView = ViewBindings.findChildViewById(rootView, id);
            if (assetTextView == null) {
                break missingId;
            }

            id = R.id.balanceChangeTextView;
            TextView balanceChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (balanceChangeTextView == null) {
                break missingId;
            }

            id = R.id.balanceTextView;
            TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (balanceTextView == null) {
                break missingId;
            }

            id = R.id.budgetTextView;
            TextView budgetTextView = ViewBindings.findChildViewById(rootView, id);
            if (budgetTextView == null) {
                break missingId;
            }

            id = R.id.changeEarningsAmountTextView;
            TextView changeEarningsAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (changeEarningsAmountTextView == null) {
                break missingId;
            }

            // Example: if the layout lacks changeEarningsImageView, the nine lookups before it
            // succeed, id becomes R.id.changeEarningsImageView, and changeEarningsTextView and
            // everything after it is never searched.
            id = R.id.changeEarningsImageView;
            ImageView changeEarningsImageView = ViewBindings.findChildViewById(rootView, id);
            if (changeEarningsImageView == null) {
                break missingId;
            }

            id = R.id.changeEarningsTextView;
            TextView changeEarningsTextView = ViewBindings.findChildViewById(rootView, id);
            if (changeEarningsTextView == null) {
                break missingId;
            }

            id = R.id.changeImageView;
            ImageView changeImageView = ViewBindings.findChildViewById(rootView, id);
            if (changeImageView == null) {
                break missingId;
            }

            id = R.id.changeRealTextView;
            TextView changeRealTextView = ViewBindings.findChildViewById(rootView, id);
            if (changeRealTextView == null) {
                break missingId;
            }

            id = R.id.earningsAmountTextView;
            TextView earningsAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (earningsAmountTextView == null) {
                break missingId;
            }

            id = R.id.earningsTextView;
            TextView earningsTextView = ViewBindings.findChildViewById(rootView, id);
            if (earningsTextView == null) {
                break missingId;
            }

            id = R.id.exeBgImageView;
            ImageView exeBgImageView = ViewBindings.findChildViewById(rootView, id);
            if (exeBgImageView == null) {
                break missingId;
            }

            // exeImageView, orderImageView, start3ImageView and aiTextView must all be present for
            // bind to succeed, though the binding has no field for any of them; deleting one from
            // the layout makes bind throw with its name.
            id = R.id.exeImageView;
            ImageView exeImageView = ViewBindings.findChildViewById(rootView, id);
            if (exeImageView == null) {
                break missingId;
            }

            id = R.id.exeTextView;
            TextView exeTextView = ViewBindings.findChildViewById(rootView, id);
            if (exeTextView == null) {
                break missingId;
            }

            id = R.id.ingBgImageView;
            ImageView ingBgImageView = ViewBindings.findChildViewById(rootView, id);
            if (ingBgImageView == null) {
                break missingId;
            }

            id = R.id.ingTextView;
            TextView ingTextView = ViewBindings.findChildViewById(rootView, id);
            if (ingTextView == null) {
                break missingId;
            }

            id = R.id.learnBgImageView;
            ImageView learnBgImageView = ViewBindings.findChildViewById(rootView, id);
            if (learnBgImageView == null) {
                break missingId;
            }

            id = R.id.learnTextView;
            TextView learnTextView = ViewBindings.findChildViewById(rootView, id);
            if (learnTextView == null) {
                break missingId;
            }

            id = R.id.orderBgImageView;
            ImageView orderBgImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderBgImageView == null) {
                break missingId;
            }

            id = R.id.orderImageView;
            ImageView orderImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderImageView == null) {
                break missingId;
            }

            id = R.id.orderTextView;
            TextView orderTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderTextView == null) {
                break missingId;
            }

            // When several ids are missing at once, the message names whichever comes first in
            // this order. For example, a layout lacking both processButton and yearRateTextView
            // reports processButton.
            id = R.id.processButton;
            Button processButton = ViewBindings.findChildViewById(rootView, id);
            if (processButton == null) {
                break missingId;
            }

            id = R.id.rateChangeLayout;
            LinearLayout rateChangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (rateChangeLayout == null) {
                break missingId;
            }

            id = R.id.rateChangeTextView;
            TextView rateChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (rateChangeTextView == null) {
                break missingId;
            }

            id = R.id.rateLayout;
            LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
            if (rateLayout == null) {
                break missingId;
            }

            id = R.id.rateTextView;
            TextView rateTextView = ViewBindings.findChildViewById(rootView, id);
            if (rateTextView == null) {
                break missingId;
            }

            // start3ImageView is checked between rateTextView and titleAmountTextView; moving this
            // block changes which name is reported when several views are missing, but not whether
            // bind succeeds.
            id = R.id.start3ImageView;
            ImageView start3ImageView = ViewBindings.findChildViewById(rootView, id);
            if (start3ImageView == null) {
                break missingId;
            }

            id = R.id.titleAmountTextView;
            TextView titleAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleAmountTextView == null) {
                break missingId;
            }

            id = R.id.titleMsgTextView;
            TextView titleMsgTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleMsgTextView == null) {
                break missingId;
            }

            id = R.id.titleRateTextView;
            TextView titleRateTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleRateTextView == null) {
                break missingId;
            }

            // The year lookups come last, so a layout missing only year views still passes every
            // earlier check before failing here.
            id = R.id.yearAmountChangeTextView;
            TextView yearAmountChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (yearAmountChangeTextView == null) {
                break missingId;
            }

            id = R.id.yearAmountLayout;
            LinearLayout yearAmountLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearAmountLayout == null) {
                break missingId;
            }

            id = R.id.yearAmountTextView;
            TextView yearAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (yearAmountTextView == null) {
                break missingId;
            }

            id = R.id.yearChangeImageView;
            ImageView yearChangeImageView = ViewBindings.findChildViewById(rootView, id);
            if (yearChangeImageView == null) {
                break missingId;
            }

            id = R.id.yearRateChangeLayout;
            LinearLayout yearRateChangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearRateChangeLayout == null) {
                break missingId;
            }

            id = R.id.yearRateChangeTextView;
            TextView yearRateChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (yearRateChangeTextView == null) {
                break missingId;
            }

            id = R.id.yearRateLayout;
            LinearLayout yearRateLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearRateLayout == null) {
                break missingId;
            }

            // yearRateTextView is the final lookup; passing it means every required id was found
            // non-null.
            id = R.id.yearRateTextView;
            TextView yearRateTextView = ViewBindings.findChildViewById(rootView, id);
            if (yearRateTextView == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after all lookups. A fragment_detail root of
            // another type throws ClassCastException here, never the missing-id message.
            return new FragmentDetailBinding((LinearLayout) rootView, aiTextView,
                    amountChangeTextView, amountLayout, amountTextView, assetTextView,
                    balanceChangeTextView, balanceTextView, budgetTextView,
                    changeEarningsAmountTextView, changeEarningsImageView, changeEarningsTextView,
                    changeImageView, changeRealTextView, earningsAmountTextView, earningsTextView,
                    exeBgImageView, exeImageView, exeTextView, ingBgImageView, ingTextView,
                    learnBgImageView, learnTextView, orderBgImageView, orderImageView, orderTextView,
                    processButton, rateChangeLayout, rateChangeTextView, rateLayout, rateTextView,
                    start3ImageView, titleAmountTextView, titleMsgTextView, titleRateTextView,
                    yearAmountChangeTextView, yearAmountLayout, yearAmountTextView,
                    yearChangeImageView, yearRateChangeLayout, yearRateChangeTextView,
                    yearRateLayout, yearRateTextView);
        }
        // Example: a layout without amountLayout yields "Missing required view with ID:
        // kr.galberia.rawrapaccount:id/amountLayout", since getResourceName gives the
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception; it goes straight to the inflate caller, or to
        // whoever called bind directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
