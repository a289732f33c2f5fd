/*
 * Binds the fragment_expect layout: a LinearLayout root with many TextViews, two help Buttons and
 * a RingGraphView from the app's own package. The single inflate overload inflates the layout
 * detached, attaches it only on request, and passes the root to bind. bind resolves fifteen ids in
 * alphabetical order. It either returns a fully populated instance or throws, naming the first id
 * it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import kr.galberia.rawrapaccount.RingGraphView;
import androidx.viewbinding.ViewBindings;

public final class ExpectBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView budgetTextView;

  /**
   * compareHelpButton and titleHelpButton are Buttons, unlike the TextView fields around them.
   * Changing their widget type in the layout also means changing these field types.
   */
  @NonNull
  public final Button compareHelpButton;

  @NonNull
  public final TextView dayTextView;

  @NonNull
  public final TextView earningsTextView;

  @NonNull
  public final TextView endTextView;

  @NonNull
  public final TextView etfTextView;

  @NonNull
  public final TextView fixedTextView;

  @NonNull
  public final TextView installTextView;

  @NonNull
  public final TextView nowTextView;

  /**
   * Typed as the app's RingGraphView, so the view at this id in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final RingGraphView ringGraphView;

  @NonNull
  public final TextView startTextView;

  @NonNull
  public final Button titleHelpButton;

  @NonNull
  public final TextView titleMsg2TextView;

  /**
   * Parameters mirror bind's lookup order. Adding a view to the layout means adding it to bind, to
   * this list and to the assignments, each in the same position.
   */
  private ExpectBinding(@NonNull LinearLayout rootView, @NonNull TextView aiTextView,
      @NonNull TextView budgetTextView, @NonNull Button compareHelpButton,
      @NonNull TextView dayTextView, @NonNull TextView earningsTextView,
      @NonNull TextView endTextView, @NonNull TextView etfTextView, @NonNull TextView fixedTextView,
      @NonNull TextView installTextView, @NonNull TextView nowTextView,
      @NonNull RingGraphView ringGraphView, @NonNull TextView startTextView,
      @NonNull Button titleHelpButton, @NonNull TextView titleMsg1TextView,
      @NonNull TextView titleMsg2TextView) {
    this.rootView = rootView;
    this.budgetTextView = budgetTextView;
    this.compareHelpButton = compareHelpButton;
    this.dayTextView = dayTextView;
    this.earningsTextView = earningsTextView;
    this.endTextView = endTextView;
    this.etfTextView = etfTextView;
    this.fixedTextView = fixedTextView;
    this.installTextView = installTextView;
    this.nowTextView = nowTextView;
    this.ringGraphView = ringGraphView;
    this.startTextView = startTextView;
    this.titleHelpButton = titleHelpButton;
    this.titleMsg2TextView = titleMsg2TextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent goes to the inflater only for layout params. The inflater never attaches, so the
    // addView below is the only place the root gets attached.
    View root = inflater.inflate(R.layout.fragment_expect, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // aiTextView is the first id checked, so its absence is reported even when later views are
      // also missing.
      id = R.id.aiTextView;
      TextView aiTextView = ViewBindings.findChildViewById(rootView, id);
      if (aiTextView == null) {
        break missingId;
      }

      id = R.id.budgetTextView;
      TextView budgetTextView = ViewBindings.findChildViewById(rootView, id);
      if (budgetTextView == null) {
        break missingId;
      }

      id = R.id.compareHelpButton;
      Button compareHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (compareHelpButton == null) {
        break missingId;
      }

      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.earningsTextView;
      TextView earningsTextView = ViewBindings.findChildViewById(rootView, id);
      if (earningsTextView == null) {
        break missingId;
      }

      id = R.id.endTextView;
      TextView endTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTextView == null) {
        break missingId;
      }

      id = R.id.etfTextView;
      TextView etfTextView = ViewBindings.findChildViewById(rootView, id);
      if (etfTextView == null) {
        break missingId;
      }

      id = R.id.fixedTextView;
      TextView fixedTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixedTextView == null) {
        break missingId;
      }

      id = R.id.installTextView;
      TextView installTextView = ViewBindings.findChildViewById(rootView, id);
      if (installTextView == null) {
        break missingId;
      }

      id = R.id.nowTextView;
      TextView nowTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTextView == null) {
        break missingId;
      }

      id = R.id.ringGraphView;
      // findChildViewById is generic, so the cast to RingGraphView happens at this assignment. A
      // plain View at this id throws ClassCastException instead of breaking out.
      RingGraphView ringGraphView = ViewBindings.findChildViewById(rootView, id);
      if (ringGraphView == null) {
        break missingId;
      }

      id = R.id.startTextView;
      TextView startTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTextView == null) {
        break missingId;
      }

      id = R.id.titleHelpButton;
      Button titleHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (titleHelpButton == null) {
        break missingId;
      }

      // titleMsg1TextView and titleMsg2TextView are separate ids, and each one is required.
      id = R.id.titleMsg1TextView;
      TextView titleMsg1TextView = ViewBindings.findChildViewById(rootView, id);
      if (titleMsg1TextView == null) {
        break missingId;
      }

      id = R.id.titleMsg2TextView;
      TextView titleMsg2TextView = ViewBindings.findChildViewById(rootView, id);
      if (titleMsg2TextView == null) {
        break missingId;
      }

      // All fifteen lookups have passed by this point. The only failure left is a
      // ClassCastException if the root is not a LinearLayout.
      return new ExpectBinding((LinearLayout) rootView, aiTextView, budgetTextView,
          compareHelpButton, dayTextView, earningsTextView, endTextView, etfTextView, fixedTextView,
          installTextView, nowTextView, ringGraphView, startTextView, titleHelpButton,
          titleMsg1TextView, titleMsg2TextView);
    }
    // For example, if only nowTextView is missing, the checks stop there and the message ends with
    // id/nowTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
