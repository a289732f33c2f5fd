/*
 * Gives typed access to the welcome screen layout: inflate builds the tree from that layout
 * resource and bind looks up the home and next buttons, returning a holder only when both exist
 * and throwing a NullPointerException naming the first missing id otherwise.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.R;

public final class WelcomeBinding {
  private final LinearLayout root;

  public final Button homeButton;

  public final Button nextButton;

  private WelcomeBinding(LinearLayout root, Button homeButton,
      Button nextButton) {
    this.root = root;
    this.homeButton = homeButton;
    this.nextButton = nextButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static WelcomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WelcomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent for layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both buttons are missing, only homeButton is reported because its lookup runs first.
   */
  public static WelcomeBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.homeButton;
      Button homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new WelcomeBinding((LinearLayout) rootView, homeButton, nextButton);
    }
    // Reached only through a break, so id still holds the failed lookup and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
