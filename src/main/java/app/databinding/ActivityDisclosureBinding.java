/*
 * Gives typed access to the views of the activity_disclosure layout: header controls, rate and
 * amount rows, four tab buttons, several help buttons, a RadialGraphView and three included
 * sections. Those sections, cumulateLayout, periodLayout and riskLayout, are exposed through their
 * own binding types (LineGraphViewBinding, StickGraphViewBinding and StockItemBinding) rather than
 * as views. Instances come from inflate, which builds the tree and defers to bind, or from bind on
 * an existing root. bind checks each required child, builds the instance once all are present and
 * otherwise throws naming the first missing id.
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

import kr.galberia.rawrapaccount.R;
import kr.galberia.rawrapaccount.RadialGraphView;
import androidx.viewbinding.ViewBindings;

public final class ActivityDisclosureBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it was given to LinearLayout
   * before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final TextView annualTextView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final ImageView changeImageView;

  @NonNull
  public final Button coverageHelpButton;

  /**
   * Nested binding made by LineGraphViewBinding.bind from the child with id cumulateLayout, so
   * that section's contents are reached through this object.
   */
  @NonNull
  public final LineGraphViewBinding cumulateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final Button devHelpButton;

  /**
   * Typed as RadialGraphView, so the view under this id in the layout must be of that class for
   * bind to succeed.
   */
  @NonNull
  public final RadialGraphView indexGraphView;

  @NonNull
  public final LinearLayout linkLayoutButton;

  @NonNull
  public final Button mddHelpButton;

  /**
   * Nested binding made by StickGraphViewBinding.bind from the periodLayout child, exposing that
   * section's views through one object.
   */
  @NonNull
  public final StickGraphViewBinding periodLayout;

  @NonNull
  public final LinearLayout rateChangeLayout;

  @NonNull
  public final TextView rateChangeTextView;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final TextView rateTextView;

  /**
   * Nested binding made by StockItemBinding.bind from the riskLayout child, so this section is
   * handled with the same binding type as that item layout.
   */
  @NonNull
  public final StockItemBinding riskLayout;

  @NonNull
  public final Button sharpHelpButton;

  /**
   * tab1Button to tab4Button are separate fields, and bind requires all four, so a layout lacking
   * any one of them makes binding throw.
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
   * Private and filled only by bind after every argument passed its null check; indexLayout,
   * pointLayout and titleTextView are required there but are not stored in fields.
   */
  private ActivityDisclosureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amountLayout, @NonNull TextView annualTextView,
      @NonNull ImageButton backImageButton, @NonNull ImageView changeImageView,
      @NonNull Button coverageHelpButton, @NonNull LineGraphViewBinding cumulateLayout,
      @NonNull TextView dateTextView, @NonNull Button devHelpButton,
      @NonNull RadialGraphView indexGraphView, @NonNull LinearLayout indexLayout,
      @NonNull LinearLayout linkLayoutButton, @NonNull Button mddHelpButton,
      @NonNull StickGraphViewBinding periodLayout, @NonNull LinearLayout pointLayout,
      @NonNull LinearLayout rateChangeLayout, @NonNull TextView rateChangeTextView,
      @NonNull LinearLayout rateLayout, @NonNull TextView rateTextView,
      @NonNull StockItemBinding riskLayout, @NonNull Button sharpHelpButton,
      @NonNull Button tab1Button, @NonNull Button tab2Button, @NonNull Button tab3Button,
      @NonNull Button tab4Button, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.annualTextView = annualTextView;
    this.backImageButton = backImageButton;
    this.changeImageView = changeImageView;
    this.coverageHelpButton = coverageHelpButton;
    this.cumulateLayout = cumulateLayout;
    this.dateTextView = dateTextView;
    this.devHelpButton = devHelpButton;
    this.indexGraphView = indexGraphView;
    this.linkLayoutButton = linkLayoutButton;
    this.mddHelpButton = mddHelpButton;
    this.periodLayout = periodLayout;
    this.rateChangeLayout = rateChangeLayout;
    this.rateChangeTextView = rateChangeTextView;
    this.rateLayout = rateLayout;
    this.rateTextView = rateTextView;
    this.riskLayout = riskLayout;
    this.sharpHelpButton = sharpHelpButton;
    this.tab1Button = tab1Button;
    this.tab2Button = tab2Button;
    this.tab3Button = tab3Button;
    this.tab4Button = tab4Button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout params until the caller adds
   * it somewhere.
   */
  @NonNull
  public static ActivityDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with parent.addView
   * directly rather than by the inflater.
   */
  @NonNull
  public static ActivityDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that the inflater only uses parent to build the root's layout
    // params; the add happens in the step below.
    View root = inflater.inflate(R.layout.activity_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order below, alphabetical by id, so with both dateTextView and tab2Button
   * missing, the exception names dateTextView.
   */
  @NonNull
  public static ActivityDisclosureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and leaving id set
    // to the view that was not found.
    missingId: {
      id = R.id.amountLayout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.annualTextView;
      TextView annualTextView = ViewBindings.findChildViewById(rootView, id);
      if (annualTextView == null) {
        break missingId;
      }

      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.changeImageView;
      ImageView changeImageView = ViewBindings.findChildViewById(rootView, id);
      if (changeImageView == null) {
        break missingId;
      }

      id = R.id.coverageHelpButton;
      Button coverageHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (coverageHelpButton == null) {
        break missingId;
      }

      id = R.id.cumulateLayout;
      // Found as a plain View because only the nested binding is kept; LineGraphViewBinding.bind
      // runs after the null check, so it never receives null.
      View cumulateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cumulateLayout == null) {
        break missingId;
      }
      LineGraphViewBinding binding_cumulateLayout = LineGraphViewBinding.bind(cumulateLayout);

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.devHelpButton;
      Button devHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (devHelpButton == null) {
        break missingId;
      }

      id = R.id.indexGraphView;
      // findChildViewById is generic, so if the view with this id is of another class, this
      // assignment throws ClassCastException instead of the missing-view exception below.
      RadialGraphView indexGraphView = ViewBindings.findChildViewById(rootView, id);
      if (indexGraphView == null) {
        break missingId;
      }

      id = R.id.indexLayout;
      LinearLayout indexLayout = ViewBindings.findChildViewById(rootView, id);
      if (indexLayout == null) {
        break missingId;
      }

      id = R.id.linkLayoutButton;
      LinearLayout linkLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (linkLayoutButton == null) {
        break missingId;
      }

      id = R.id.mddHelpButton;
      Button mddHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (mddHelpButton == null) {
        break missingId;
      }

      id = R.id.periodLayout;
      View periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }
      StickGraphViewBinding binding_periodLayout = StickGraphViewBinding.bind(periodLayout);

      id = R.id.pointLayout;
      LinearLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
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

      id = R.id.riskLayout;
      View riskLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskLayout == null) {
        break missingId;
      }
      StockItemBinding binding_riskLayout = StockItemBinding.bind(riskLayout);

      id = R.id.sharpHelpButton;
      Button sharpHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (sharpHelpButton == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type fails here,
      // after all the children were found.
      return new ActivityDisclosureBinding((LinearLayout) rootView, amountLayout, annualTextView,
          backImageButton, changeImageView, coverageHelpButton, binding_cumulateLayout, dateTextView,
          devHelpButton, indexGraphView, indexLayout, linkLayoutButton, mddHelpButton,
          binding_periodLayout, pointLayout, rateChangeLayout, rateChangeTextView, rateLayout,
          rateTextView, binding_riskLayout, sharpHelpButton, tab1Button, tab2Button, tab3Button,
          tab4Button, titleTextView);
    }
    // getResourceName turns id back into its package:id/name form, so a layout without riskLayout
    // produces a message ending in id/riskLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
