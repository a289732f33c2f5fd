/*
 * Gives typed access to an existing view tree that contains a LineGraphView along with a button,
 * an image, a text view and four tab buttons. Only bind is offered. The caller passes a root view
 * that already exists, and bind looks up each required child by id. It builds the binding only if
 * all are found, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.LineGraphView;
import kr.galberia.rawrapaccount.R;

public final class LineGraphViewBinding {
  /**
   * Filled from the view with id compareImageButton, so the field name and the resource id differ.
   */
  @NonNull
  public final ImageButton compareButton;

  /**
   * Must be a LineGraphView. The view under graphView is cast to that class inside bind.
   */
  @NonNull
  public final LineGraphView graphView;

  @NonNull
  public final ImageView nowImageView;

  @NonNull
  public final TextView nowTextView;

  /**
   * The four tab buttons come from the ids tab1Button to tab4Button. Each must be a Button.
   */
  @NonNull
  public final Button tab1Button;

  @NonNull
  public final Button tab2Button;

  @NonNull
  public final Button tab3Button;

  @NonNull
  public final Button tab4Button;

  /**
   * Private and reached only from bind after all lookups succeed. It assigns the child references
   * without checks.
   */
  private LineGraphViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton compareButton, @NonNull LineGraphView graphView,
      @NonNull ImageView nowImageView, @NonNull TextView nowTextView, @NonNull Button tab1Button,
      @NonNull Button tab2Button, @NonNull Button tab3Button, @NonNull Button tab4Button) {
    this.compareButton = compareButton;
    this.graphView = graphView;
    this.nowImageView = nowImageView;
    this.nowTextView = nowTextView;
    this.tab1Button = tab1Button;
    this.tab2Button = tab2Button;
    this.tab3Button = tab3Button;
    this.tab4Button = tab4Button;
  }

  @NonNull
  public static LineGraphViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null result breaks out of this labelled block with id holding the failing id, skipping the
    // return.
    missingId: {
      // Looked up first, so if it and any other view are both missing, compareImageButton is the
      // id reported.
      id = R.id.compareImageButton;
      ImageButton compareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (compareImageButton == null) {
        break missingId;
      }

      id = R.id.graphView;
      LineGraphView graphView = ViewBindings.findChildViewById(rootView, id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.nowImageView;
      ImageView nowImageView = ViewBindings.findChildViewById(rootView, id);
      if (nowImageView == null) {
        break missingId;
      }

      id = R.id.nowTextView;
      TextView nowTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTextView == null) {
        break missingId;
      }

      id = R.id.tab1Button;
      Button tab1Button = ViewBindings.findChildViewById(rootView, id);
      if (tab1Button == null) {
        break missingId;
      }

      id = R.id.tab2Button;
      Button tab2Button = ViewBindings.findChildViewById(rootView, id);
      if (tab2Button == null) {
        break missingId;
      }

      id = R.id.tab3Button;
      Button tab3Button = ViewBindings.findChildViewById(rootView, id);
      if (tab3Button == null) {
        break missingId;
      }

      id = R.id.tab4Button;
      Button tab4Button = ViewBindings.findChildViewById(rootView, id);
      if (tab4Button == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or ClassCastException is thrown here.
      return new LineGraphViewBinding((LinearLayout) rootView, compareImageButton, graphView,
          nowImageView, nowTextView, tab1Button, tab2Button, tab3Button, tab4Button);
    }
    // Converts the failing id to its resource name. For example, a missing tab3Button gives a name
    // ending in id/tab3Button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
