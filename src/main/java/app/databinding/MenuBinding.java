/*
 * Gives typed access to the drawer menu's views, starting from a root view the caller already has,
 * since no inflate method is offered. bind looks up seventeen child IDs and throws at the first
 * one missing. It wraps each of the eight item rows by passing the row's found root to
 * MenuItemBinding.bind, which resolves that row's own children. The other views are stored after a
 * cast to their field type, and all fields are final once the constructor has run.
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

/**
 * Wraps the drawer menu (layout menu), included in activity_main as menuLayout. The eight items
 * are includes of the menu row layout.
 */
public final class MenuBinding {
  /**
   * bind casts the passed root to LinearLayout, and getRoot returns that same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button diagnosisButton;

  @NonNull
  public final ImageView diagnosisImageView;

  @NonNull
  public final LinearLayout diagnosisResultLayout;

  @NonNull
  public final TextView diagnosisTextView;

  @NonNull
  public final MenuItemBinding disclosureLayout;

  @NonNull
  public final MenuItemBinding donateLayout;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final MenuItemBinding faqLayout;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final MenuItemBinding introLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final MenuItemBinding newLayout;

  @NonNull
  public final MenuItemBinding noticeLayout;

  /**
   * A LinearLayout rather than a Button, so any click handling is set on the whole layout.
   */
  @NonNull
  public final LinearLayout profileButton;

  @NonNull
  public final MenuItemBinding reportLayout;

  @NonNull
  public final MenuItemBinding subscribeLayout;

  @NonNull
  public final TextView versionTextView;

  /**
   * Only bind calls this, with arguments in the same order as its ids array.
   */
  private MenuBinding(@NonNull LinearLayout rootView, @NonNull Button diagnosisButton,
      @NonNull ImageView diagnosisImageView, @NonNull LinearLayout diagnosisResultLayout,
      @NonNull TextView diagnosisTextView, @NonNull MenuItemBinding disclosureLayout,
      @NonNull MenuItemBinding donateLayout, @NonNull TextView emailTextView,
      @NonNull MenuItemBinding faqLayout, @NonNull ImageView iconImageView,
      @NonNull MenuItemBinding introLayout, @NonNull TextView nameTextView,
      @NonNull MenuItemBinding newLayout, @NonNull MenuItemBinding noticeLayout,
      @NonNull LinearLayout profileButton, @NonNull MenuItemBinding reportLayout,
      @NonNull MenuItemBinding subscribeLayout, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.diagnosisButton = diagnosisButton;
    this.diagnosisImageView = diagnosisImageView;
    this.diagnosisResultLayout = diagnosisResultLayout;
    this.diagnosisTextView = diagnosisTextView;
    this.disclosureLayout = disclosureLayout;
    this.donateLayout = donateLayout;
    this.emailTextView = emailTextView;
    this.faqLayout = faqLayout;
    this.iconImageView = iconImageView;
    this.introLayout = introLayout;
    this.nameTextView = nameTextView;
    this.newLayout = newLayout;
    this.noticeLayout = noticeLayout;
    this.profileButton = profileButton;
    this.reportLayout = reportLayout;
    this.subscribeLayout = subscribeLayout;
    this.versionTextView = versionTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Position i here becomes views[i]; for example views[4] is disclosureLayout and views[6] is
    // emailTextView. The constructor call below must keep the same positions when an ID is added
    // or moved.
    int[] ids = {R.id.diagnosisButton, R.id.diagnosisImageView, R.id.diagnosisResultLayout,
        R.id.diagnosisTextView, R.id.disclosureLayout, R.id.donateLayout, R.id.emailTextView,
        R.id.faqLayout, R.id.iconImageView, R.id.introLayout, R.id.nameTextView, R.id.newLayout,
        R.id.noticeLayout, R.id.profileButton, R.id.reportLayout, R.id.subscribeLayout,
        R.id.versionTextView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A missing ID ends the loop with a NullPointerException naming its full resource name, and
      // no binding is built, so a partly found menu is never returned.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Positions 4, 5, 7, 9, 11, 12, 14 and 15 are not cast but wrapped as rows, so each of those
    // rows is resolved a second time, by MenuItemBinding.bind, against its own children.
    return new MenuBinding((LinearLayout) rootView, (Button) views[0], (ImageView) views[1],
        (LinearLayout) views[2], (TextView) views[3], MenuItemBinding.bind(views[4]),
        MenuItemBinding.bind(views[5]), (TextView) views[6], MenuItemBinding.bind(views[7]),
        (ImageView) views[8], MenuItemBinding.bind(views[9]), (TextView) views[10],
        MenuItemBinding.bind(views[11]), MenuItemBinding.bind(views[12]), (LinearLayout) views[13],
        MenuItemBinding.bind(views[14]), MenuItemBinding.bind(views[15]), (TextView) views[16]);
  }
}
