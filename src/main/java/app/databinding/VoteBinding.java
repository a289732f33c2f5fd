/*
 * Gives typed access to the vote screen layout. inflate builds the tree from that layout resource
 * and passes it to bind, which requires a back button, confirm and message text, a list view and a
 * title, and builds the immutable holder only when all are present. The list view is exposed so a
 * caller can attach its own adapter. A missing child stops binding with a NullPointerException
 * naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.R;

public final class VoteBinding {
  private final LinearLayout root;

  public final ImageButton backImageButton;

  public final TextView confirmText;

  /**
   * Found under the supportListView id; the field drops the View suffix.
   */
  public final ListView supportList;

  private VoteBinding(LinearLayout root, ImageButton backImageButton,
      TextView confirmText, TextView msgText, ListView supportList,
      TextView titleText) {
    this.root = root;
    this.backImageButton = backImageButton;
    this.confirmText = confirmText;
    this.supportList = supportList;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static VoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so the inflater only borrows parent for layout parameters;
   * attachToParent true with a null parent fails at addView.
   */
  public static VoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so only the earliest absent id is
   * reported.
   */
  public static VoteBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.supportListView;
      ListView supportList = ViewBindings.findChildViewById(rootView, id);
      if (supportList == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new VoteBinding((LinearLayout) rootView, backImageButton, confirmText, msgText,
          supportList, titleText);
    }
    // Reached only through a break, so id still holds the failed lookup and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
