/*
 * Binds the activity_choice layout, a LinearLayout root holding a back button and three included
 * menu items. bind looks up each child by id. For the three included ones it wraps the found view
 * in a MenuItemBinding, so callers reach each item's own views through those nested bindings.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * activeLayout, normalLayout and safeLayout hold nested MenuItemBinding objects, not views.
   */
  @NonNull
  public final MenuItemBinding activeLayout;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final MenuItemBinding normalLayout;

  @NonNull
  public final MenuItemBinding safeLayout;

  private ChoiceBinding(@NonNull LinearLayout rootView, @NonNull MenuItemBinding activeLayout,
      @NonNull ImageButton backImageButton, @NonNull MenuItemBinding normalLayout,
      @NonNull MenuItemBinding safeLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.activeLayout = activeLayout;
    this.backImageButton = backImageButton;
    this.normalLayout = normalLayout;
    this.safeLayout = safeLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activeLayout;
      // Looked up as a plain View because only MenuItemBinding.bind uses it. The null check runs
      // first, so MenuItemBinding.bind never receives a missing view.
      View activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }
      // Built as soon as its view is found, before the remaining ids are looked up.
      MenuItemBinding binding_activeLayout = MenuItemBinding.bind(activeLayout);

      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      View normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }
      MenuItemBinding binding_normalLayout = MenuItemBinding.bind(normalLayout);

      id = R.id.safeLayout;
      View safeLayout = ViewBindings.findChildViewById(rootView, id);
      if (safeLayout == null) {
        break missingId;
      }
      MenuItemBinding binding_safeLayout = MenuItemBinding.bind(safeLayout);

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The nested bindings are passed on, not the raw included views. The root cast needs the
      // layout's top element to be a LinearLayout.
      return new ChoiceBinding((LinearLayout) rootView, binding_activeLayout, backImageButton,
          binding_normalLayout, binding_safeLayout, titleTextView);
    }
    // For example, with safeLayout absent, the message names id/safeLayout and no MenuItemBinding
    // is created for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
