/*
 * Holds typed references to the views of the activity_algorithm layout, so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up each
 * required child by id and throws on the first one it cannot find. Every field is final and set
 * once in the private constructor, so the only way to get an instance is through bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import kr.galberia.rawrapaccount.R;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so an existing instance means every id bind checked was found
 * under the given root.
 */
public final class AlgorithmBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final LinearLayout blogButtonLayout;

  @NonNull
  public final LinearLayout facebookButtonLayout;

  @NonNull
  public final LinearLayout faqButtonLayout;

  @NonNull
  public final LinearLayout instagramButtonLayout;

  /**
   * The five managePoint views are typed as plain View, so callers get only View methods on them
   * without a cast. They are numbered 0 to 4, apart from the six point views (0 to 5) further
   * down.
   */
  @NonNull
  public final View managePoint0Button;

  @NonNull
  public final View managePoint1Button;

  @NonNull
  public final View managePoint2Button;

  @NonNull
  public final View managePoint3Button;

  @NonNull
  public final View managePoint4Button;

  @NonNull
  public final ViewPager2 manageViewPager;

  @NonNull
  public final View point0Button;

  @NonNull
  public final View point1Button;

  @NonNull
  public final View point2Button;

  @NonNull
  public final View point3Button;

  @NonNull
  public final View point4Button;

  @NonNull
  public final View point5Button;

  @NonNull
  public final View videoButtonView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the same alphabetical-by-id order that bind uses, so adding a view to the
   * layout needs matching changes in bind, in this parameter list and in the assignments below.
   */
  private AlgorithmBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backImageButton,
      @NonNull LinearLayout blogButtonLayout, @NonNull LinearLayout facebookButtonLayout,
      @NonNull LinearLayout faqButtonLayout, @NonNull LinearLayout instagramButtonLayout,
      @NonNull View managePoint0Button, @NonNull View managePoint1Button,
      @NonNull View managePoint2Button, @NonNull View managePoint3Button,
      @NonNull View managePoint4Button, @NonNull ViewPager2 manageViewPager,
      @NonNull View point0Button, @NonNull View point1Button, @NonNull View point2Button,
      @NonNull View point3Button, @NonNull View point4Button, @NonNull View point5Button,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleTextView,
      @NonNull View videoButtonView, @NonNull RelativeLayout videoLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.blogButtonLayout = blogButtonLayout;
    this.facebookButtonLayout = facebookButtonLayout;
    this.faqButtonLayout = faqButtonLayout;
    this.instagramButtonLayout = instagramButtonLayout;
    this.managePoint0Button = managePoint0Button;
    this.managePoint1Button = managePoint1Button;
    this.managePoint2Button = managePoint2Button;
    this.managePoint3Button = managePoint3Button;
    this.managePoint4Button = managePoint4Button;
    this.manageViewPager = manageViewPager;
    this.point0Button = point0Button;
    this.point1Button = point1Button;
    this.point2Button = point2Button;
    this.point3Button = point3Button;
    this.point4Button = point4Button;
    this.point5Button = point5Button;
    this.videoButtonView = videoButtonView;
    this.viewPager = viewPager;
  }

  /**
   * Returns the object bind received, the view to attach to a window or parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must attach getRoot itself.
   */
  @NonNull
  public static AlgorithmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can build layout params for the root. The inflater's
   * own attach flag is always false, and attaching happens separately below.
   */
  @NonNull
  public static AlgorithmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_algorithm, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached and detached roots both go through the same bind, so a missing view fails the same
    // way from either entry point.
    return bind(root);
  }

  @NonNull
  public static AlgorithmBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value can still be read after a break.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first one in this
      // order is reported.
      id = R.id.backImageButton;
      // Searches the descendants of rootView for this id and returns null when none matches. A
      // match that is not an ImageButton throws ClassCastException at this assignment instead of
      // breaking out.
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.blogButtonLayout;
      LinearLayout blogButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (blogButtonLayout == null) {
        break missingId;
      }

      id = R.id.facebookButtonLayout;
      LinearLayout facebookButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookButtonLayout == null) {
        break missingId;
      }

      id = R.id.faqButtonLayout;
      LinearLayout faqButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqButtonLayout == null) {
        break missingId;
      }

      id = R.id.instagramButtonLayout;
      LinearLayout instagramButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (instagramButtonLayout == null) {
        break missingId;
      }

      id = R.id.managePoint0Button;
      View managePoint0Button = ViewBindings.findChildViewById(rootView, id);
      if (managePoint0Button == null) {
        break missingId;
      }

      id = R.id.managePoint1Button;
      View managePoint1Button = ViewBindings.findChildViewById(rootView, id);
      if (managePoint1Button == null) {
        break missingId;
      }

      id = R.id.managePoint2Button;
      View managePoint2Button = ViewBindings.findChildViewById(rootView, id);
      if (managePoint2Button == null) {
        break missingId;
      }

      id = R.id.managePoint3Button;
      View managePoint3Button = ViewBindings.findChildViewById(rootView, id);
      if (managePoint3Button == null) {
        break missingId;
      }

      id = R.id.managePoint4Button;
      View managePoint4Button = ViewBindings.findChildViewById(rootView, id);
      if (managePoint4Button == null) {
        break missingId;
      }

      id = R.id.manageViewPager;
      ViewPager2 manageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (manageViewPager == null) {
        break missingId;
      }

      id = R.id.point0Button;
      View point0Button = ViewBindings.findChildViewById(rootView, id);
      if (point0Button == null) {
        break missingId;
      }

      id = R.id.point1Button;
      View point1Button = ViewBindings.findChildViewById(rootView, id);
      if (point1Button == null) {
        break missingId;
      }

      id = R.id.point2Button;
      View point2Button = ViewBindings.findChildViewById(rootView, id);
      if (point2Button == null) {
        break missingId;
      }

      id = R.id.point3Button;
      View point3Button = ViewBindings.findChildViewById(rootView, id);
      if (point3Button == null) {
        break missingId;
      }

      id = R.id.point4Button;
      View point4Button = ViewBindings.findChildViewById(rootView, id);
      if (point4Button == null) {
        break missingId;
      }

      id = R.id.point5Button;
      View point5Button = ViewBindings.findChildViewById(rootView, id);
      if (point5Button == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.videoButtonView;
      View videoButtonView = ViewBindings.findChildViewById(rootView, id);
      if (videoButtonView == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All lookups have passed by this point. The cast still throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new AlgorithmBinding((LinearLayout) rootView, backImageButton, blogButtonLayout,
          facebookButtonLayout, faqButtonLayout, instagramButtonLayout, managePoint0Button,
          managePoint1Button, managePoint2Button, managePoint3Button, managePoint4Button,
          manageViewPager, point0Button, point1Button, point2Button, point3Button, point4Button,
          point5Button, titleLayout, titleTextView, videoButtonView, videoLayout, viewPager);
    }
    // Reached only through a break, so id holds the first id that failed. getResourceName turns it
    // into a readable name; for example, if blogButtonLayout is absent, the message ends with
    // id/blogButtonLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so it never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
