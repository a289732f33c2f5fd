/*
 * Gives typed access to the views of the activity_diagnosis layout: question, answer and end
 * texts, back and next buttons, and five choice rows, each wrapped in an ArrowMessageBinding.
 * Callers either use inflate, which builds the view tree and passes its root to bind, or call bind
 * on a root they already hold. bind collects every required child and then either builds an
 * instance holding them or throws naming the first id it could not find. Instances only hold view
 * references and keep no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityDiagnosisBinding {
  /**
   * Root of the layout, returned by getRoot; bind has already cast it to RelativeLayout, and that
   * cast fails for a root of any other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answerTextView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView quizEndTextView;

  @NonNull
  public final TextView quizTextView;

  /**
   * The five selectNLayout fields hold nested bindings built from the child with that id, so a
   * row's inner views are reached through them rather than looked up again.
   */
  @NonNull
  public final ArrowMessageBinding select1Layout;

  @NonNull
  public final ArrowMessageBinding select2Layout;

  @NonNull
  public final ArrowMessageBinding select3Layout;

  @NonNull
  public final ArrowMessageBinding select4Layout;

  @NonNull
  public final ArrowMessageBinding select5Layout;

  /**
   * Private so that instances come only from bind, which has checked every argument for null;
   * buttonLayout, quizLayout and selectLayout are received here but not kept in fields.
   */
  private ActivityDiagnosisBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView answerTextView, @NonNull Button backButton,
      @NonNull LinearLayout buttonLayout, @NonNull Button nextButton,
      @NonNull TextView quizEndTextView, @NonNull LinearLayout quizLayout,
      @NonNull TextView quizTextView, @NonNull ArrowMessageBinding select1Layout,
      @NonNull ArrowMessageBinding select2Layout, @NonNull ArrowMessageBinding select3Layout,
      @NonNull ArrowMessageBinding select4Layout, @NonNull ArrowMessageBinding select5Layout,
      @NonNull LinearLayout selectLayout) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.quizEndTextView = quizEndTextView;
    this.quizTextView = quizTextView;
    this.select1Layout = select1Layout;
    this.select2Layout = select2Layout;
    this.select3Layout = select3Layout;
    this.select4Layout = select4Layout;
    this.select5Layout = select5Layout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params from any container until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach set to false lets the root's layout params come
    // from parent while the attach itself is done below; attachToParent true therefore needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_diagnosis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, so when several ids are absent the earliest one wins; with
   * both nextButton and quizTextView missing, the message names nextButton.
   */
  @NonNull
  public static ActivityDiagnosisBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this labelled block skips the return and reaches the throw with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.answerTextView;
      TextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.quizEndTextView;
      TextView quizEndTextView = ViewBindings.findChildViewById(rootView, id);
      if (quizEndTextView == null) {
        break missingId;
      }

      id = R.id.quizLayout;
      LinearLayout quizLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizLayout == null) {
        break missingId;
      }

      id = R.id.quizTextView;
      TextView quizTextView = ViewBindings.findChildViewById(rootView, id);
      if (quizTextView == null) {
        break missingId;
      }

      id = R.id.select1Layout;
      View select1Layout = ViewBindings.findChildViewById(rootView, id);
      if (select1Layout == null) {
        break missingId;
      }
      // The row is found as a plain View and bound only after its null check, so the constructor
      // receives an ArrowMessageBinding and never a null.
      ArrowMessageBinding binding_select1Layout = ArrowMessageBinding.bind(select1Layout);

      id = R.id.select2Layout;
      View select2Layout = ViewBindings.findChildViewById(rootView, id);
      if (select2Layout == null) {
        break missingId;
      }
      ArrowMessageBinding binding_select2Layout = ArrowMessageBinding.bind(select2Layout);

      id = R.id.select3Layout;
      View select3Layout = ViewBindings.findChildViewById(rootView, id);
      if (select3Layout == null) {
        break missingId;
      }
      ArrowMessageBinding binding_select3Layout = ArrowMessageBinding.bind(select3Layout);

      id = R.id.select4Layout;
      View select4Layout = ViewBindings.findChildViewById(rootView, id);
      if (select4Layout == null) {
        break missingId;
      }
      ArrowMessageBinding binding_select4Layout = ArrowMessageBinding.bind(select4Layout);

      id = R.id.select5Layout;
      View select5Layout = ViewBindings.findChildViewById(rootView, id);
      if (select5Layout == null) {
        break missingId;
      }
      ArrowMessageBinding binding_select5Layout = ArrowMessageBinding.bind(select5Layout);

      id = R.id.selectLayout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      return new ActivityDiagnosisBinding((RelativeLayout) rootView, answerTextView, backButton,
          buttonLayout, nextButton, quizEndTextView, quizLayout, quizTextView,
          binding_select1Layout, binding_select2Layout, binding_select3Layout,
          binding_select4Layout, binding_select5Layout, selectLayout);
    }
    // getResourceName maps the numeric id back to its package:id/name form, so a missing back
    // button gives a message ending in id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
