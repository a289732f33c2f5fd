/*
 * Provides typed references to the fragment_dialog_msg layout: a RelativeLayout root with a
 * message area, a text input, a close button and yes, no and ok buttons. Only the three-argument
 * inflate exists, so callers must state the parent and whether to attach. Both inflate and direct
 * calls to bind go through bind, which checks nine child ids in alphabetical order and throws on
 * the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class DialogMsgBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageButton closeImageButton;

  @NonNull
  public final EditText inputEditView;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final TextView msgTextView;

  /**
   * noButton, okButton and yesButton are three separate Button lookups, and all three must exist
   * in the layout for bind to succeed.
   */
  @NonNull
  public final Button noButton;

  @NonNull
  public final Button okButton;

  /**
   * textScrollView and msgTextView are found independently. bind does not check that one contains
   * the other.
   */
  @NonNull
  public final ScrollView textScrollView;

  @NonNull
  public final Button yesButton;

  private DialogMsgBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull ImageButton closeImageButton, @NonNull EditText inputEditView,
      @NonNull LinearLayout msgLayout, @NonNull TextView msgTextView, @NonNull Button noButton,
      @NonNull Button okButton, @NonNull ScrollView textScrollView, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.closeImageButton = closeImageButton;
    this.inputEditView = inputEditView;
    this.msgLayout = msgLayout;
    this.msgTextView = msgTextView;
    this.noButton = noButton;
    this.okButton = okButton;
    this.textScrollView = textScrollView;
    this.yesButton = yesButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload, so a caller with no parent passes null and false. Passing
   * true with a null parent throws at addView.
   */
  @NonNull
  public static DialogMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttonLayout is checked first and yesButton last. This order decides which id the error
      // names when several views are missing.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      ImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.inputEditView;
      // The view found here must be an EditText. Any other type at this id throws
      // ClassCastException on assignment instead of breaking out.
      EditText inputEditView = ViewBindings.findChildViewById(rootView, id);
      if (inputEditView == null) {
        break missingId;
      }

      id = R.id.msgLayout;
      LinearLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      TextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textScrollView;
      ScrollView textScrollView = ViewBindings.findChildViewById(rootView, id);
      if (textScrollView == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly, and the root must be a RelativeLayout
      // for this cast.
      return new DialogMsgBinding((RelativeLayout) rootView, buttonLayout, closeImageButton,
          inputEditView, msgLayout, msgTextView, noButton, okButton, textScrollView, yesButton);
    }
    // Reached only through a break, so id is the first missing one. For example, if okButton is
    // missing but noButton is present, the message ends with id/okButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
