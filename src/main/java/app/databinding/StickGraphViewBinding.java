/*
 * Gives typed access to an existing view tree that contains a StickGraphView, two text views, an
 * image and three tab buttons. bind is the only entry point. It takes a root view the caller
 * already has, looks up each child by id in a fixed order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id not found.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;
import kr.galberia.rawrapaccount.StickGraphView;

public final class StickGraphViewBinding {

  @NonNull
  public final TextView avgTextView;

  /**
   * Must be a StickGraphView. The view under the graphView id is cast to that class inside bind,
   * so a view of another class there causes ClassCastException.
   */
  @NonNull
  public final StickGraphView graphView;

  @NonNull
  public final ImageView nowImageView;

  @NonNull
  public final TextView nowTextView;

  /**
   * The three tab buttons come from the ids tab1Button, tab2Button and tab3Button, and each must
   * be a Button.
   */
  @NonNull
  public final Button tab1Button;

  @NonNull
  public final Button tab2Button;

  @NonNull
  public final Button tab3Button;

  /**
   * Private, so instances exist only after bind has found every view. It stores the child
   * references without validation.
   */
  private StickGraphViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avgTextView,
      @NonNull StickGraphView graphView,
      @NonNull ImageView nowImageView, @NonNull TextView nowTextView,
      @NonNull Button tab1Button,
      @NonNull Button tab2Button,
      @NonNull Button tab3Button ) {
    this.avgTextView=avgTextView;
    this.graphView=graphView;
    this.nowImageView=nowImageView;
    this.nowTextView=nowTextView;
     this.tab1Button = tab1Button;
     this.tab2Button = tab2Button;
     this.tab3Button=tab3Button;
  }

  public static StickGraphViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Breaking out of this labelled block keeps id set to the failed lookup's id. The return is
    // skipped and the throw runs.
    missingId: {
      // Checked first, so if avgTextView and a later view are both missing, avgTextView is the one
      // reported.
      id = R.id.avgTextView;
      TextView avgTextView = ViewBindings.findChildViewById(rootView, id);
      if (avgTextView == null) {
        break missingId;
      }
      id = R.id.graphView;
      StickGraphView graphView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when every lookup succeeded. The cast requires the root to be a LinearLayout,
      // or ClassCastException is thrown.
      return new StickGraphViewBinding((LinearLayout) rootView, avgTextView,graphView,
              nowImageView, nowTextView, tab1Button, tab2Button, tab3Button);
    }
    // For example, a missing nowTextView gives a resource name ending in id/nowTextView, which
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
