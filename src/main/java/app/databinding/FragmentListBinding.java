/*
 * Binds the fragment_list layout, exposing its help button, ListView and count text once bind has
 * found each of them under the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentListBinding {
  /**
   * Root of the layout, returned by getRoot and cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView numTextView;

  private FragmentListBinding(@NonNull LinearLayout rootView, @NonNull Button helpButton,
      @NonNull ListView listView, @NonNull TextView numTextView) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.listView = listView;
    this.numTextView = numTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_list and uses parent only for layout params; attachToParent true calls
   * addView on parent, so parent must then be non-null.
   */
  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks helpButton, listView and numTextView in that order; if both listView and numTextView
   * are absent, the message names listView.
   */
  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.helpButton;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.numTextView;
      TextView numTextView = ViewBindings.findChildViewById(rootView, id);
      if (numTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, so another root type fails here after all
      // three children were found.
      return new FragmentListBinding((LinearLayout) rootView, helpButton, listView, numTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
