/*
 * Gives typed access to the views of the activity_join layout, whose root is a RelativeLayout.
 * inflate builds the tree and bind validates it. bind looks up each required id, including
 * buttonLayout, the two radio buttons, titleTextView and typeRadioGroup. It calls the private
 * constructor only if all are found. Otherwise it throws a NullPointerException naming the first
 * id that was not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class JoinBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the view found under the id of the same name. Its type is enforced by a
   * cast in bind.
   */
  @NonNull
  public final Button backButton;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Button nextButton;

  /**
   * Private, so instances come only from a successful bind. It copies references into the final
   * fields without checking them.
   */
  private JoinBinding(@NonNull RelativeLayout rootView, @NonNull Button backButton,
      @NonNull LinearLayout buttonLayout, @NonNull RadioButton cpRadioButton,
      @NonNull EditText nameEditText, @NonNull Button nextButton,
      @NonNull RadioButton psRadioButton, @NonNull TextView titleTextView,
      @NonNull RadioGroup typeRadioGroup) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nameEditText = nameEditText;
    this.nextButton = nextButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. attachToRoot is false above, so this branch alone attaches the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out with id still set to that lookup's id. The throw below then
    // reports it.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Both radio buttons and typeRadioGroup must exist with these exact classes, or bind fails
      // with NullPointerException or ClassCastException.
      id = R.id.cpRadioButton;
      RadioButton cpRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (cpRadioButton == null) {
        break missingId;
      }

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

      id = R.id.psRadioButton;
      RadioButton psRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (psRadioButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.typeRadioGroup;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The cast fails with ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new JoinBinding((RelativeLayout) rootView, backButton, buttonLayout, cpRadioButton,
          nameEditText, nextButton, psRadioButton, titleTextView, typeRadioGroup);
    }
    // For example, a missing typeRadioGroup yields a resource name ending in id/typeRadioGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
