/*
 * Binds the fragment_graph layout, a LinearLayout holding three included sections, each exposed as
 * its own nested binding: a line graph, a stick graph and a stock item. bind finds each section's
 * view by id and checks that it is present. It then builds that section's nested binding before
 * moving on to the next id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

public final class GraphBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These fields hold nested bindings. The section views themselves are not stored in this class.
   */
  @NonNull
  public final LineGraphViewBinding cumulateLayout;

  @NonNull
  public final StickGraphViewBinding periodLayout;

  @NonNull
  public final StockItemBinding riskLayout;

  private GraphBinding(@NonNull LinearLayout rootView, @NonNull LineGraphViewBinding cumulateLayout,
      @NonNull StickGraphViewBinding periodLayout, @NonNull StockItemBinding riskLayout) {
    this.rootView = rootView;
    this.cumulateLayout = cumulateLayout;
    this.periodLayout = periodLayout;
    this.riskLayout = riskLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cumulateLayout;
      View cumulateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cumulateLayout == null) {
        break missingId;
      }
      // Each nested bind receives a non-null view, because the null check above runs first.
      LineGraphViewBinding binding_cumulateLayout = LineGraphViewBinding.bind(cumulateLayout);

      id = R.id.periodLayout;
      View periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }
      StickGraphViewBinding binding_periodLayout = StickGraphViewBinding.bind(periodLayout);

      id = R.id.riskLayout;
      View riskLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskLayout == null) {
        break missingId;
      }
      StockItemBinding binding_riskLayout = StockItemBinding.bind(riskLayout);

      // The cast requires the layout's top element to be a LinearLayout.
      return new GraphBinding((LinearLayout) rootView, binding_cumulateLayout, binding_periodLayout,
          binding_riskLayout);
    }
    // For example, if periodLayout is missing, cumulateLayout's binding has already been built but
    // is thrown away, and the message names id/periodLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
