/*
 * Gives typed access to the views of the activity_guide layout, whose root is a RelativeLayout.
 * Either inflate overload creates the tree and hands it to bind. bind looks up each required child
 * by id, in a fixed order, and constructs the binding only if every one is present. The first
 * absent id stops the process with a NullPointerException carrying that id's resource name. Fields
 * are final and set once, so a new tree needs a new call to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class GuideBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the child found under the id of the same name. A view of a different
   * class under that id makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final LinearLayout disclosureLayoutButton;

  @NonNull
  public final LinearLayout equalLayout;

  @NonNull
  public final TextView equalTextView;

  @NonNull
  public final TextView manageTextView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout returnLayout;

  @NonNull
  public final TextView returnTextView;

  /**
   * riskLayout and topLayout are typed as RelativeLayout, unlike the LinearLayout containers, so
   * the layout must use that class for these ids.
   */
  @NonNull
  public final RelativeLayout riskLayout;

  @NonNull
  public final TextView riskNameTextView;

  @NonNull
  public final TextView riskTextView;

  @NonNull
  public final LinearLayout serviceLayoutButton;

  @NonNull
  public final LinearLayout stockLayout;

  @NonNull
  public final TextView stockTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private, so the only way in is bind, which calls it after all lookups pass. It stores the
   * references as given and performs no validation.
   */
  private GuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backImageButton,
      @NonNull ImageView bgImageView, @NonNull LinearLayout disclosureLayoutButton,
      @NonNull LinearLayout equalLayout, @NonNull TextView equalTextView,
      @NonNull TextView manageTextView, @NonNull TextView msgTextView,
      @NonNull TextView nameTextView, @NonNull Button nextButton,
      @NonNull LinearLayout returnLayout, @NonNull TextView returnTextView,
      @NonNull RelativeLayout riskLayout, @NonNull TextView riskNameTextView,
      @NonNull TextView riskTextView, @NonNull LinearLayout serviceLayoutButton,
      @NonNull LinearLayout stockLayout, @NonNull TextView stockTextView,
      @NonNull TextView titleTextView, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.bgImageView = bgImageView;
    this.disclosureLayoutButton = disclosureLayoutButton;
    this.equalLayout = equalLayout;
    this.equalTextView = equalTextView;
    this.manageTextView = manageTextView;
    this.msgTextView = msgTextView;
    this.nameTextView = nameTextView;
    this.nextButton = nextButton;
    this.returnLayout = returnLayout;
    this.returnTextView = returnTextView;
    this.riskLayout = riskLayout;
    this.riskNameTextView = riskNameTextView;
    this.riskTextView = riskTextView;
    this.serviceLayoutButton = serviceLayoutButton;
    this.stockLayout = stockLayout;
    this.stockTextView = stockTextView;
    this.titleTextView = titleTextView;
    this.topLayout = topLayout;
  }

  /**
   * Returns the object passed to bind, with no new lookup.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The root's layout attributes therefore have no
   * container to be resolved against.
   */
  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent for layout parameters. The
    // branch below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // Requires parent to be non-null when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any layout mismatch surfaces here as an exception from bind.
    return bind(root);
  }

  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // On a null result, each step breaks out of this labelled block with id holding the id that
    // failed. Control then skips the return and reaches the throw.
    missingId: {
      // Order matters for the message. For example, if both equalLayout and nextButton were
      // missing, equalLayout is tried first and is the one reported.
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.disclosureLayoutButton;
      LinearLayout disclosureLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (disclosureLayoutButton == null) {
        break missingId;
      }

      id = R.id.equalLayout;
      LinearLayout equalLayout = ViewBindings.findChildViewById(rootView, id);
      if (equalLayout == null) {
        break missingId;
      }

      id = R.id.equalTextView;
      TextView equalTextView = ViewBindings.findChildViewById(rootView, id);
      if (equalTextView == null) {
        break missingId;
      }

      id = R.id.manageTextView;
      TextView manageTextView = ViewBindings.findChildViewById(rootView, id);
      if (manageTextView == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.returnLayout;
      LinearLayout returnLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnLayout == null) {
        break missingId;
      }

      id = R.id.returnTextView;
      TextView returnTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnTextView == null) {
        break missingId;
      }

      id = R.id.riskLayout;
      RelativeLayout riskLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskLayout == null) {
        break missingId;
      }

      id = R.id.riskNameTextView;
      TextView riskNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (riskNameTextView == null) {
        break missingId;
      }

      id = R.id.riskTextView;
      TextView riskTextView = ViewBindings.findChildViewById(rootView, id);
      if (riskTextView == null) {
        break missingId;
      }

      id = R.id.serviceLayoutButton;
      LinearLayout serviceLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceLayoutButton == null) {
        break missingId;
      }

      id = R.id.stockLayout;
      LinearLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockLayout == null) {
        break missingId;
      }

      id = R.id.stockTextView;
      TextView stockTextView = ViewBindings.findChildViewById(rootView, id);
      if (stockTextView == null) {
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

      // Reached only when every lookup returned a view. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new GuideBinding((RelativeLayout) rootView, backImageButton, bgImageView,
          disclosureLayoutButton, equalLayout, equalTextView, manageTextView, msgTextView,
          nameTextView, nextButton, returnLayout, returnTextView, riskLayout, riskNameTextView,
          riskTextView, serviceLayoutButton, stockLayout, stockTextView, titleTextView, topLayout);
    }
    // getResourceName gives the id as package:type/entry. For example, a missing stockTextView
    // produces a name ending in id/stockTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match what bind requires, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
