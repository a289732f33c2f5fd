/*
 * Gives direct, typed access to the views of the fragment_chain layout. inflate builds the view
 * tree and passes its root to bind. bind finds each of the eleven required children by ID, stops
 * with an exception at the first one that is absent, and hands the found views to the private
 * constructor. Every field is final, so a binding stays tied to the tree it was built from.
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
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.ChainView;
import kr.galberia.rawrapaccount.R;

/**
 * Wraps fragment_chain, one page of the chain help.
 */
public final class ChainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChainView chainView;

  @NonNull
  public final ImageView changeImageView;

  @NonNull
  public final ChainView coverChainView;

  @NonNull
  public final View creditBackground;

  @NonNull
  public final View creditIcon;

  @NonNull
  public final TextView creditTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final LinearLayout rateChangeLayout;

  @NonNull
  public final TextView rateChangeTextView;

  @NonNull
  public final LinearLayout rateContainer;

  @NonNull
  public final TextView rateTextView;

  /**
   * Only bind calls this, and its parameter order matches the positions in bind's views array.
   */
  private ChainBinding(@NonNull LinearLayout rootView, @NonNull ChainView chainView,
      @NonNull ImageView changeImageView, @NonNull ChainView coverChainView,
      @NonNull View creditBackground, @NonNull View creditIcon, @NonNull TextView creditTextView,
      @NonNull TextView messageTextView, @NonNull LinearLayout rateChangeLayout,
      @NonNull TextView rateChangeTextView, @NonNull LinearLayout rateContainer,
      @NonNull TextView rateTextView) {
    this.rootView = rootView;
    this.chainView = chainView;
    this.changeImageView = changeImageView;
    this.coverChainView = coverChainView;
    this.creditBackground = creditBackground;
    this.creditIcon = creditIcon;
    this.creditTextView = creditTextView;
    this.messageTextView = messageTextView;
    this.rateChangeLayout = rateChangeLayout;
    this.rateChangeTextView = rateChangeTextView;
    this.rateContainer = rateContainer;
    this.rateTextView = rateTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand, so the inflater returns the
   * layout's own root rather than parent and bind receives the view it expects. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ChainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChainBinding bind(@NonNull View rootView) {
    // Position i here becomes views[i], and the constructor call below casts each position to its
    // field's type. An ID added here therefore needs the same position there; views[2], for
    // example, becomes coverChainView.
    int[] ids = {R.id.chainView, R.id.changeImageView, R.id.coverChainView, R.id.creditBackground,
        R.id.creditIcon, R.id.creditTextView, R.id.messageTextView, R.id.rateChangeLayout,
        R.id.rateChangeTextView, R.id.rateContainer, R.id.rateTextView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // rootView itself is cast to LinearLayout, so a different root type throws ClassCastException,
    // while creditBackground and creditIcon stay plain Views with no cast.
    return new ChainBinding((LinearLayout) rootView, (ChainView) views[0], (ImageView) views[1],
        (ChainView) views[2], views[3], views[4], (TextView) views[5], (TextView) views[6],
        (LinearLayout) views[7], (TextView) views[8], (LinearLayout) views[9],
        (TextView) views[10]);
  }
}
