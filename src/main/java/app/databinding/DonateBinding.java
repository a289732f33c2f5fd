/*
 * Gives typed access to the views of the activity_donate layout so callers do not repeat id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * each required child by id and calls the private constructor only once all of them are present,
 * so a returned instance always has every public field set. A missing view ends bind with a
 * NullPointerException naming that view's resource. A root that is not a LinearLayout ends it with
 * a ClassCastException. The references are final and never change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.CoverView;
import kr.galberia.rawrapaccount.R;

public final class DonateBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field holds the child that bind found under the id of the same name. Its
   * declared type is checked by a cast when the generic lookup result is assigned, so a view of
   * another class under that id makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView assetTextView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout disclosureLayoutButton;

  @NonNull
  public final Button listButton;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final TextView quarterTextView;

  @NonNull
  public final TextView rank1NameTextView;

  @NonNull
  public final TextView rank1RateTextView;

  @NonNull
  public final TextView rank2NameTextView;

  @NonNull
  public final TextView rank2RateTextView;

  @NonNull
  public final TextView rank3NameTextView;

  @NonNull
  public final TextView rank3RateTextView;

  @NonNull
  public final TextView restTextView;

  /**
   * Must be a CoverView, or a subclass of it, for bind to accept the view found under
   * returnCoverView.
   */
  @NonNull
  public final CoverView returnCoverView;

  @NonNull
  public final TextView returnNowTextView;

  @NonNull
  public final TextView returnTextView;

  @NonNull
  public final TextView yearTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It does no checks
   * of its own and only copies the given references into the final fields.
   */
  private DonateBinding(@NonNull LinearLayout rootView, @NonNull TextView assetTextView,
      @NonNull ImageButton backImageButton, @NonNull TextView dateTextView,
      @NonNull LinearLayout disclosureLayoutButton, @NonNull Button listButton,
      @NonNull Button moreButton, @NonNull TextView quarterTextView,
      @NonNull TextView rank1NameTextView, @NonNull TextView rank1RateTextView,
      @NonNull TextView rank2NameTextView, @NonNull TextView rank2RateTextView,
      @NonNull TextView rank3NameTextView, @NonNull TextView rank3RateTextView,
      @NonNull TextView restTextView, @NonNull CoverView returnCoverView,
      @NonNull LinearLayout returnLayout, @NonNull LinearLayout returnNowLayout,
      @NonNull TextView returnNowTextView, @NonNull TextView returnTextView,
      @NonNull TextView titleTextView, @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.assetTextView = assetTextView;
    this.backImageButton = backImageButton;
    this.dateTextView = dateTextView;
    this.disclosureLayoutButton = disclosureLayoutButton;
    this.listButton = listButton;
    this.moreButton = moreButton;
    this.quarterTextView = quarterTextView;
    this.rank1NameTextView = rank1NameTextView;
    this.rank1RateTextView = rank1RateTextView;
    this.rank2NameTextView = rank2NameTextView;
    this.rank2RateTextView = rank2RateTextView;
    this.rank3NameTextView = rank3NameTextView;
    this.rank3RateTextView = rank3RateTextView;
    this.restTextView = restTextView;
    this.returnCoverView = returnCoverView;
    this.returnNowTextView = returnNowTextView;
    this.returnTextView = returnTextView;
    this.yearTextView = yearTextView;
  }

  /**
   * Returns the view that was passed to bind, typed as LinearLayout because bind cast it to that
   * type.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater does not resolve
   * the root's own layout attributes against any container.
   */
  @NonNull
  public static DonateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only lets the inflater build fitting layout parameters for the root,
   * because attachToRoot is always passed as false. Attaching happens separately below, and only
   * on request.
   */
  @NonNull
  public static DonateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_donate, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. The view is added before bind runs, so it is already in parent if bind
    // then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The id checks happen in bind, so a layout that lacks a required view fails here rather than
    // later on first use of a field.
    return bind(root);
  }

  @NonNull
  public static DonateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried. That skips the return and lands on the throw after the block.
    missingId: {
      // Lookup order decides which id is reported. For example, if both dateTextView and
      // listButton were absent, dateTextView is checked first, so its name is the one in the
      // message.
      id = R.id.assetTextView;
      TextView assetTextView = ViewBindings.findChildViewById(rootView, id);
      if (assetTextView == null) {
        break missingId;
      }

      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.disclosureLayoutButton;
      LinearLayout disclosureLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (disclosureLayoutButton == null) {
        break missingId;
      }

      id = R.id.listButton;
      Button listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.quarterTextView;
      TextView quarterTextView = ViewBindings.findChildViewById(rootView, id);
      if (quarterTextView == null) {
        break missingId;
      }

      id = R.id.rank1NameTextView;
      TextView rank1NameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank1NameTextView == null) {
        break missingId;
      }

      id = R.id.rank1RateTextView;
      TextView rank1RateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank1RateTextView == null) {
        break missingId;
      }

      id = R.id.rank2NameTextView;
      TextView rank2NameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank2NameTextView == null) {
        break missingId;
      }

      id = R.id.rank2RateTextView;
      TextView rank2RateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank2RateTextView == null) {
        break missingId;
      }

      id = R.id.rank3NameTextView;
      TextView rank3NameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank3NameTextView == null) {
        break missingId;
      }

      id = R.id.rank3RateTextView;
      TextView rank3RateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rank3RateTextView == null) {
        break missingId;
      }

      id = R.id.restTextView;
      TextView restTextView = ViewBindings.findChildViewById(rootView, id);
      if (restTextView == null) {
        break missingId;
      }

      // The local's CoverView type forces a cast on the generic result, so a plain view under this
      // id fails here.
      id = R.id.returnCoverView;
      CoverView returnCoverView = ViewBindings.findChildViewById(rootView, id);
      if (returnCoverView == null) {
        break missingId;
      }

      id = R.id.returnLayout;
      LinearLayout returnLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnLayout == null) {
        break missingId;
      }

      id = R.id.returnNowLayout;
      LinearLayout returnNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnNowLayout == null) {
        break missingId;
      }

      id = R.id.returnNowTextView;
      TextView returnNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnNowTextView == null) {
        break missingId;
      }

      id = R.id.returnTextView;
      TextView returnTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new DonateBinding((LinearLayout) rootView, assetTextView, backImageButton, dateTextView,
          disclosureLayoutButton, listButton, moreButton, quarterTextView, rank1NameTextView,
          rank1RateTextView, rank2NameTextView, rank2RateTextView, rank3NameTextView,
          rank3RateTextView, restTextView, returnCoverView, returnLayout, returnNowLayout,
          returnNowTextView, returnTextView, titleTextView, yearTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, an
    // absent listButton yields a name ending in id/listButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here means the layout does not match what bind requires, not that
    // an argument was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
