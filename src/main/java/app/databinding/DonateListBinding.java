/*
 * Gives typed access to the views of the activity_donate_list layout. inflate builds the tree and
 * passes it to bind, which checks each required id in turn and builds the binding only when all
 * are found. Otherwise bind throws a NullPointerException naming the first missing id. The root
 * must be a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class DonateListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageButton backImageButton;

  /**
   * Must be a ListView, since the assignment inside bind casts the lookup result to that type.
   */
  @NonNull
  public final ListView historyListView;

  @NonNull
  public final TextView msgTextView;

  private DonateListBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTextView,
      @NonNull ImageButton backImageButton, @NonNull ListView historyListView,
      @NonNull TextView msgTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.backImageButton = backImageButton;
    this.historyListView = historyListView;
    this.msgTextView = msgTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the root's layout parameters.
    // Attaching is done by the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_donate_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonateListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out with id set to the view just tried, so the throw below reports
    // that one.
    missingId: {
      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.historyListView;
      ListView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new DonateListBinding((LinearLayout) rootView, amountTextView, backImageButton,
          historyListView, msgTextView, titleTextView);
    }
    // Converts the numeric id to its resource name for the message. For example, a missing
    // msgTextView gives a name ending in id/msgTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
