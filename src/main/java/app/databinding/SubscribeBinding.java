/*
 * Gives typed access to the subscription screen layout. inflate builds the tree from that layout
 * resource and passes it to bind, which looks up every required child by id in a fixed order and
 * builds the immutable holder only once all are found. The exposed fields cover the back and
 * donate buttons plus the month and year button containers and their text views. A missing child
 * stops binding with a NullPointerException naming the first absent id.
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

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.R;

public final class SubscribeBinding {
  private final LinearLayout root;

  public final ImageButton backImageButton;

  public final Button donateButton;

  /**
   * The clickable container for the month option, found under monthButtonLayout; distinct from
   * monthLayout, which bind also requires but looks up separately.
   */
  public final LinearLayout monthButtonLayout;

  public final TextView monthText;

  /**
   * The clickable container for the year option, found under yearButtonLayout; distinct from
   * yearLayout, which bind also requires.
   */
  public final LinearLayout yearButtonLayout;

  public final TextView yearText;

  /**
   * Parameters arrive in the order bind passes them, which follows the alphabetical order of the
   * lookups; several share the LinearLayout type, so swapping two of them compiles but wires the
   * wrong view to a field.
   */
  private SubscribeBinding(LinearLayout root, ImageButton backImageButton,
      Button donateButton, LinearLayout freeLayout,
      LinearLayout monthButtonLayout, LinearLayout monthLayout,
      TextView monthText, TextView msgText, LinearLayout paidLayout,
      RelativeLayout titleLayout, TextView titleText,
      LinearLayout yearButtonLayout, LinearLayout yearLayout,
      TextView yearText) {
    this.root = root;
    this.backImageButton = backImageButton;
    this.donateButton = donateButton;
    this.monthButtonLayout = monthButtonLayout;
    this.monthText = monthText;
    this.yearButtonLayout = yearButtonLayout;
    this.yearText = yearText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  public static SubscribeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubscribeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent for layout parameters;
    // attaching is done separately below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so when several ids are absent only
   * the earliest in this sequence is reported.
   */
  public static SubscribeBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.donateButton;
      Button donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      // The free and paid layouts are both required, so bind fails unless the layout contains each
      // of them.
      id = R.id.freeLayout;
      LinearLayout freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.monthButtonLayout;
      LinearLayout monthButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthButtonLayout == null) {
        break missingId;
      }

      id = R.id.monthLayout;
      LinearLayout monthLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthLayout == null) {
        break missingId;
      }

      // The id keeps the TextView suffix while the field is monthText; failure messages show
      // monthTextView.
      id = R.id.monthTextView;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.paidLayout;
      LinearLayout paidLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.yearButtonLayout;
      LinearLayout yearButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearButtonLayout == null) {
        break missingId;
      }

      id = R.id.yearLayout;
      LinearLayout yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new SubscribeBinding((LinearLayout) rootView, backImageButton, donateButton, freeLayout,
          monthButtonLayout, monthLayout, monthText, msgText, paidLayout, titleLayout, titleText,
          yearButtonLayout, yearLayout, yearText);
    }
    // Reached only through a break, so id still holds the failed lookup and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
