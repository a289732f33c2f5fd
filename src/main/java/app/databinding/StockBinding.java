/*
 * Gives typed access to the stock detail layout. inflate builds the tree from that layout resource
 * and passes it to bind, which checks every required child id in a fixed order and only then
 * constructs the holder. The holder is immutable; its public fields reference views inside the
 * bound tree rather than copies, and two custom view classes from the app package are reached the
 * same way as the platform widgets. A missing child stops binding with a NullPointerException
 * naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import kr.galberia.rawrapaccount.CandleGraphView;
import kr.galberia.rawrapaccount.R;
import kr.galberia.rawrapaccount.RadialGraphView;

public final class StockBinding {
  private final LinearLayout root;

  public final ImageButton backImageButton;

  public final TextView balanceText;

  public final TextView bluechipRankText;

  /**
   * The change fields carry a TextView or ImageView suffix while the matching constructor
   * parameters do not; the constructor maps each parameter to its suffixed field.
   */
  public final TextView changeBalanceTextView;

  public final TextView changeEarningsAmountTextView;

  public final ImageView changeEarningsImageView;

  public final TextView changeEarningsTextView;

  public final TextView changeNumTextView;

  public final TextView earningsAmountText;

  public final TextView earningsText;

  public final TextView flowRankText;

  /**
   * Typed as the app's CandleGraphView, found under the graphView id; the lookup in bind fails
   * with ClassCastException if that id belongs to a view of another class.
   */
  public final CandleGraphView graphView;

  public final TextView nameText;

  public final TextView numText;

  public final Button rankHelpButton;

  public final TextView realText;

  /**
   * Typed as the app's RadialGraphView, found under the scoreGraphView id and assigned to a field
   * with the View suffix restored from the local scoreGraph.
   */
  public final RadialGraphView scoreGraphView;

  public final LinearLayout tabLayout;

  /**
   * The scroll container and the tab row are both exposed, found under tabScrollView and
   * tabLayout; bind requires each to be present.
   */
  public final HorizontalScrollView tabScroll;

  public final TextView underRankText;

  public final TextView valText;

  public final TextView valueRankText;

  /**
   * Parameters arrive in the same order bind passes them, which follows the alphabetical order of
   * the lookups; getting two same-typed TextView arguments swapped compiles fine but wires the
   * wrong view to a field.
   */
  private StockBinding(LinearLayout root, ImageButton backImageButton,
      TextView balanceText, TextView bluechipRankText,
      TextView changeBalanceText, TextView changeEarningsAmountText,
      ImageView changeEarningsImage, TextView changeEarningsText,
      TextView changeNumText, TextView changeValText,
      ImageView dateArrowImage, TextView earningsAmountText,
      TextView earningsText, TextView flowRankText,
      CandleGraphView graph, TextView nameText, TextView nowText,
      TextView numText, LinearLayout pointLayout, View rankCenterView,
      Button rankHelpButton, TextView realText,
      RadialGraphView scoreGraph, LinearLayout tabLayout,
      HorizontalScrollView tabScroll, TextView titleText,
      RelativeLayout tradeHelpLayout, TextView underRankText,
      TextView valText, TextView valueRankText) {
    this.root = root;
    this.backImageButton = backImageButton;
    this.balanceText = balanceText;
    this.bluechipRankText = bluechipRankText;
    this.changeBalanceTextView = changeBalanceText;
    this.changeEarningsAmountTextView = changeEarningsAmountText;
    this.changeEarningsImageView = changeEarningsImage;
    this.changeEarningsTextView = changeEarningsText;
    this.changeNumTextView = changeNumText;
    this.earningsAmountText = earningsAmountText;
    this.earningsText = earningsText;
    this.flowRankText = flowRankText;
    this.graphView = graph;
    this.nameText = nameText;
    this.numText = numText;
    this.rankHelpButton = rankHelpButton;
    this.realText = realText;
    this.scoreGraphView = scoreGraph;
    this.tabLayout = tabLayout;
    this.tabScroll = tabScroll;
    this.underRankText = underRankText;
    this.valText = valText;
    this.valueRankText = valueRankText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  public static StockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StockBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent for layout parameters;
    // attaching is done separately below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so when several ids are absent only
   * the earliest in this sequence is reported; every lookup must succeed before any holder is
   * built.
   */
  public static StockBinding bind(View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      // Resource ids keep the TextView suffix (balanceTextView) while locals drop it
      // (balanceText), so a failure message shows the id's name, not the field's.
      id = R.id.balanceTextView;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.bluechipRankTextView;
      TextView bluechipRankText = ViewBindings.findChildViewById(rootView, id);
      if (bluechipRankText == null) {
        break missingId;
      }

      id = R.id.changeBalanceTextView;
      TextView changeBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (changeBalanceText == null) {
        break missingId;
      }

      id = R.id.changeEarningsAmountTextView;
      TextView changeEarningsAmountText = ViewBindings.findChildViewById(rootView, id);
      if (changeEarningsAmountText == null) {
        break missingId;
      }

      id = R.id.changeEarningsImageView;
      ImageView changeEarningsImage = ViewBindings.findChildViewById(rootView, id);
      if (changeEarningsImage == null) {
        break missingId;
      }

      id = R.id.changeEarningsTextView;
      TextView changeEarningsText = ViewBindings.findChildViewById(rootView, id);
      if (changeEarningsText == null) {
        break missingId;
      }

      id = R.id.changeNumTextView;
      TextView changeNumText = ViewBindings.findChildViewById(rootView, id);
      if (changeNumText == null) {
        break missingId;
      }

      id = R.id.changeValTextView;
      TextView changeValText = ViewBindings.findChildViewById(rootView, id);
      if (changeValText == null) {
        break missingId;
      }

      id = R.id.dateArrowImageView;
      ImageView dateArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (dateArrowImage == null) {
        break missingId;
      }

      id = R.id.earningsAmountTextView;
      TextView earningsAmountText = ViewBindings.findChildViewById(rootView, id);
      if (earningsAmountText == null) {
        break missingId;
      }

      id = R.id.earningsTextView;
      TextView earningsText = ViewBindings.findChildViewById(rootView, id);
      if (earningsText == null) {
        break missingId;
      }

      id = R.id.flowRankTextView;
      TextView flowRankText = ViewBindings.findChildViewById(rootView, id);
      if (flowRankText == null) {
        break missingId;
      }

      id = R.id.graphView;
      // findChildViewById is generic, so the result is cast to CandleGraphView on assignment; a
      // different view class under this id throws ClassCastException rather than a missing-view
      // error.
      CandleGraphView graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nowTextView;
      TextView nowText = ViewBindings.findChildViewById(rootView, id);
      if (nowText == null) {
        break missingId;
      }

      id = R.id.numTextView;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.pointLayout;
      LinearLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.rankCenterView;
      // Looked up as a plain View, so any view class under rankCenterView satisfies the check;
      // only its absence fails.
      View rankCenterView = ViewBindings.findChildViewById(rootView, id);
      if (rankCenterView == null) {
        break missingId;
      }

      id = R.id.rankHelpButton;
      Button rankHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (rankHelpButton == null) {
        break missingId;
      }

      id = R.id.realTextView;
      TextView realText = ViewBindings.findChildViewById(rootView, id);
      if (realText == null) {
        break missingId;
      }

      id = R.id.scoreGraphView;
      // Same generic cast as the candle graph: the view under scoreGraphView must be a
      // RadialGraphView or assignment throws ClassCastException.
      RadialGraphView scoreGraph = ViewBindings.findChildViewById(rootView, id);
      if (scoreGraph == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabScrollView;
      // The id is tabScrollView while the local and field are tabScroll; a miss is reported under
      // the id name.
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tradeHelpLayout;
      RelativeLayout tradeHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeHelpLayout == null) {
        break missingId;
      }

      id = R.id.underRankTextView;
      TextView underRankText = ViewBindings.findChildViewById(rootView, id);
      if (underRankText == null) {
        break missingId;
      }

      id = R.id.valTextView;
      TextView valText = ViewBindings.findChildViewById(rootView, id);
      if (valText == null) {
        break missingId;
      }

      id = R.id.valueRankTextView;
      TextView valueRankText = ViewBindings.findChildViewById(rootView, id);
      if (valueRankText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new StockBinding((LinearLayout) rootView, backImageButton, balanceText,
          bluechipRankText, changeBalanceText, changeEarningsAmountText, changeEarningsImage,
          changeEarningsText, changeNumText, changeValText, dateArrowImage, earningsAmountText,
          earningsText, flowRankText, graph, nameText, nowText, numText, pointLayout,
          rankCenterView, rankHelpButton, realText, scoreGraph, tabLayout, tabScroll, titleText,
          tradeHelpLayout, underRankText, valText, valueRankText);
    }
    // Reached only through a break, so id still holds the failed lookup and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
