/*
 * Gives typed access to the views of the fragment_home layout: amount, budget, date, day and rate
 * texts, two ChainView instances, change and rocket images, a help button and a refresh button.
 * Only the three-argument inflate is offered, so callers always pass a parent container and an
 * attach flag. That inflate builds the tree and hands its root to bind. bind gathers every
 * required child and either returns an instance or throws naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.ChainView;
import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeBinding {
  /**
   * Root of the layout, returned by getRoot; bind has cast it to LinearLayout before it is stored.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountChangeTextView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final TextView budgetTextView;

  /**
   * chainView and coverChainView are both ChainView, found under separate ids, so each must exist
   * with that class for bind to succeed.
   */
  @NonNull
  public final ChainView chainView;

  @NonNull
  public final ImageView changeImageView;

  @NonNull
  public final ChainView coverChainView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView dayTextView;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final LinearLayout rateChangeLayout;

  @NonNull
  public final TextView rateChangeTextView;

  @NonNull
  public final TextView rateTextView;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageView rocketImageView;

  /**
   * Private and reached only from bind; amountLayout, lineView, rateLayout and returnLayout must
   * be present there but are not kept in fields.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountChangeTextView, @NonNull LinearLayout amountLayout,
      @NonNull TextView amountTextView, @NonNull TextView budgetTextView,
      @NonNull ChainView chainView, @NonNull ImageView changeImageView,
      @NonNull ChainView coverChainView, @NonNull TextView dateTextView,
      @NonNull TextView dayTextView, @NonNull Button helpButton, @NonNull View lineView,
      @NonNull LinearLayout rateChangeLayout, @NonNull TextView rateChangeTextView,
      @NonNull LinearLayout rateLayout, @NonNull TextView rateTextView,
      @NonNull ImageButton refreshButton, @NonNull LinearLayout returnLayout,
      @NonNull ImageView rocketImageView) {
    this.rootView = rootView;
    this.amountChangeTextView = amountChangeTextView;
    this.amountTextView = amountTextView;
    this.budgetTextView = budgetTextView;
    this.chainView = chainView;
    this.changeImageView = changeImageView;
    this.coverChainView = coverChainView;
    this.dateTextView = dateTextView;
    this.dayTextView = dayTextView;
    this.helpButton = helpButton;
    this.rateChangeLayout = rateChangeLayout;
    this.rateChangeTextView = rateChangeTextView;
    this.rateTextView = rateTextView;
    this.refreshButton = refreshButton;
    this.rocketImageView = rocketImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with parent.addView
   * rather than by the inflater, which gets false so it uses parent only for layout params.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, so when several ids are missing the earliest one is named;
   * with helpButton and refreshButton both absent, the message names helpButton.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and leaving id on the
    // view that was not found.
    missingId: {
      id = R.id.amountChangeTextView;
      TextView amountChangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountChangeTextView == null) {
        break missingId;
      }

      id = R.id.amountLayout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.budgetTextView;
      TextView budgetTextView = ViewBindings.findChildViewById(rootView, id);
      if (budgetTextView == null) {
        break missingId;
      }

      id = R.id.chainView;
      ChainView chainView = ViewBindings.findChildViewById(rootView, id);
      if (chainView == null) {
        break missingId;
      }

      id = R.id.changeImageView;
      ImageView changeImageView = ViewBindings.findChildViewById(rootView, id);
      if (changeImageView == null) {
        break missingId;
      }

      id = R.id.coverChainView;
      ChainView coverChainView = ViewBindings.findChildViewById(rootView, id);
      if (coverChainView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.helpButton;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.lineView;
      // lineView is looked up as a plain View, so a view of any class under this id satisfies the
      // check.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rateChangeLayout;
      LinearLayout rateChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateChangeLayout == null) {
        break missingId;
      }

      id = R.id.rateChangeTextView;
      TextView rateChangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (rateChangeTextView == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.rateTextView;
      TextView rateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rateTextView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.returnLayout;
      LinearLayout returnLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnLayout == null) {
        break missingId;
      }

      id = R.id.rocketImageView;
      ImageView rocketImageView = ViewBindings.findChildViewById(rootView, id);
      if (rocketImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // even though every child was found.
      return new FragmentHomeBinding((LinearLayout) rootView, amountChangeTextView, amountLayout,
          amountTextView, budgetTextView, chainView, changeImageView, coverChainView, dateTextView,
          dayTextView, helpButton, lineView, rateChangeLayout, rateChangeTextView, rateLayout,
          rateTextView, refreshButton, returnLayout, rocketImageView);
    }
    // getResourceName maps id back to its package:id/name form, so a missing rocket image gives a
    // message ending in id/rocketImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
