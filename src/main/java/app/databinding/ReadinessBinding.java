/*
 * Gives typed access to the views of the readiness screen layout. inflate builds the view tree
 * from that layout resource and hands it to bind, which finds each required child by id, wraps the
 * three menu-item sections in their own MenuItemBinding, and returns one immutable holder. bind
 * can also be called directly on a tree inflated elsewhere. Any missing child stops binding with a
 * NullPointerException naming that id, so a half-built holder is never returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.R;

public final class ReadinessBinding {
  private final RelativeLayout root;

  /**
   * The three section fields share one nested binding type; each is built by MenuItemBinding.bind
   * from the container view found under its own id.
   */
  public final MenuItemBinding activeLayout;

  public final Button againButton;

  public final ImageButton homeImageButton;

  public final TextView nameText;

  public final Button nextButton;

  public final MenuItemBinding normalLayout;

  public final MenuItemBinding safeLayout;

  public final ImageView typeImageView;

  private ReadinessBinding(RelativeLayout root,
      MenuItemBinding activeLayout, Button againButton,
      LinearLayout buttonLayout, ImageButton homeImageButton,
      TextView nameText, Button nextButton,
      MenuItemBinding normalLayout, MenuItemBinding safeLayout,
      ImageView typeImage) {
    this.root = root;
    this.activeLayout = activeLayout;
    this.againButton = againButton;
    this.homeImageButton = homeImageButton;
    this.nameText = nameText;
    this.nextButton = nextButton;
    this.normalLayout = normalLayout;
    this.safeLayout = safeLayout;
    this.typeImageView = typeImage;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  public static ReadinessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReadinessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater can use parent for layout parameters
    // without adding the view; adding happens in the next step, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_readiness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so when several ids are absent only
   * the earliest in this sequence is reported.
   */
  public static ReadinessBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activeLayout;
      View activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }
      // The found container becomes the root of a nested binding right away, before the later
      // lookups; the same step repeats for normalLayout and safeLayout.
      MenuItemBinding binding_activeLayout = MenuItemBinding.bind(activeLayout);

      id = R.id.againButton;
      Button againButton = ViewBindings.findChildViewById(rootView, id);
      if (againButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.homeImageButton;
      ImageButton homeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (homeImageButton == null) {
        break missingId;
      }

      // The resource id keeps the TextView suffix while the field is nameText, so a failure
      // message names nameTextView.
      id = R.id.nameTextView;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.typeImageView;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new ReadinessBinding((RelativeLayout) rootView, binding_activeLayout, againButton,
          buttonLayout, homeImageButton, nameText, nextButton, binding_normalLayout,
          binding_safeLayout, typeImage);
    }
    // Reached only through a break, so id still holds the failed lookup and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
