/*
 * Wraps an already inflated arrow-message layout: bind looks up an image view and a button among
 * the root's descendants and, once both are found, wraps the root as a LinearLayout, which getRoot
 * hands back. There is no inflate method here, so the layout must be inflated elsewhere before
 * bind is called.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.R;

public final class ArrowMessageBinding {
  private final LinearLayout root;

  private ArrowMessageBinding(LinearLayout root, ImageView arrowImageView,
      Button msgButton) {
    this.root = root;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in order and stop at the first miss, so if both views are absent only the image
   * view's id is reported.
   */
  public static ArrowMessageBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.msgButton;
      Button msgButton = ViewBindings.findChildViewById(rootView, id);
      if (msgButton == null) {
        break missingId;
      }

      return new ArrowMessageBinding((LinearLayout) rootView, arrowImageView, msgButton);
    }
    // Reached only through a break, so id still holds the lookup that failed; the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
