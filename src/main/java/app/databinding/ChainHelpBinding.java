/*
 * Gives typed access to the views of the activity_chain_help layout, whose top element is a
 * RelativeLayout. Both inflate overloads inflate the layout detached, add it to the parent only
 * when asked, and hand the root to bind. bind requires each of its ids to be found before it
 * builds the instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ChainHelpBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final LinearLayout pageLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order matches the lookup order in bind, which is alphabetical by id.
   */
  private ChainHelpBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backImageButton,
      @NonNull LinearLayout pageLayout, @NonNull TextView titleTextView,
      @NonNull RelativeLayout topLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.pageLayout = pageLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChainHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only for layout params. Passing attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static ChainHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chain_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChainHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first id that cannot be found ends the block with id set to it, and the later ids are
      // not checked.
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.pageLayout;
      LinearLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A top element other than RelativeLayout makes this cast throw ClassCastException.
      return new ChainHelpBinding((RelativeLayout) rootView, backImageButton, pageLayout,
          titleTextView, topLayout, viewPager);
    }
    // Turns the failing numeric id into its resource name so the message says which view is
    // missing, for example id/pageLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
