/*
 * Gives typed access to the views of the fragment_opening_page layout, whose root is a
 * RelativeLayout. inflate takes a parent, which may be null, and an attach flag. It hands the new
 * tree to bind, which requires each id to be present before constructing the binding. Otherwise
 * bind throws a NullPointerException with the missing id's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class OpeningPageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so only bind creates instances, and only after every lookup found a view.
   */
  private OpeningPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImageView,
      @NonNull TextView msgTextView, @NonNull Button nextButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.msgTextView = msgTextView;
    this.nextButton = nextButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always pass parent, null included, and an explicit
   * attach flag. attachToRoot stays false, so parent only shapes layout parameters.
   */
  @NonNull
  public static OpeningPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_opening_page, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out with id set to the id just tried, and control falls to the
    // throw.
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

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new OpeningPageBinding((RelativeLayout) rootView, iconImageView, msgTextView,
          nextButton, titleTextView);
    }
    // For example, a missing iconImageView produces a resource name ending in id/iconImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
