/*
 * Binds the fragment_manage_page layout, exposing its icon image and message text once bind has
 * found both under the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentManagePageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView msgTextView;

  private FragmentManagePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView msgTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.msgTextView = msgTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_manage_page and uses parent only for layout params; attachToParent true
   * calls addView on parent, so parent must then be non-null.
   */
  @NonNull
  public static FragmentManagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manage_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iconImageView is checked before msgTextView, so a layout lacking both reports iconImageView in
   * the exception message.
   */
  @NonNull
  public static FragmentManagePageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, so another root type fails here after
      // both children were found.
      return new FragmentManagePageBinding((LinearLayout) rootView, iconImageView, msgTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
