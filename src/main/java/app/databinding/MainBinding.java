/*
 * Binds the main screen, whose root is a DrawerLayout, to typed fields for its spinner, credit
 * text, tab buttons, menu button, pager and nested menu. inflate and inflateAttached create
 * activity_main and pass its root to bind. bind looks up twelve children by ID in a fixed order
 * and returns a binding only if every one is found. The menu child is passed to MenuBinding.bind,
 * and that result is stored instead of the raw view. A missing child ends bind with an exception
 * naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import kr.galberia.rawrapaccount.R;

public final class MainBinding {

	@NonNull
	public final Spinner accountSpinner;

	@NonNull
	public final TextView creditTextView;

	@NonNull
	public final ImageButton detailTabButton;

	@NonNull
	public final DrawerLayout drawerLayout;

	@NonNull
	public final ImageButton expectTabButton;

	@NonNull
	public final ImageButton graphTabButton;

	@NonNull
	public final ImageButton homeTabButton;

	@NonNull
	public final ImageButton listTabButton;

	@NonNull
	public final ImageButton menuImageButton;

	@NonNull
	public final MenuBinding menuLayout;

	@NonNull
	public final LinearLayout newLayout;

	@NonNull
	public final ViewPager2 tabViewPager;

	/**
	 * rootView and drawerLayout hold the same object, because bind passes the cast root for both.
	 */
	private final DrawerLayout rootView;

	private MainBinding(
			DrawerLayout rootView,
			Spinner accountSpinner,
			TextView creditTextView,
			ImageButton detailTabButton,
			DrawerLayout drawerLayout,
			ImageButton expectTabButton,
			ImageButton graphTabButton,
			ImageButton homeTabButton,
			ImageButton listTabButton,
			ImageButton menuImageButton,
			MenuBinding menuLayout,
			LinearLayout newLayout,
			ViewPager2 tabViewPager,
			LinearLayout topLayout
	) {
		this.rootView = rootView;
		this.accountSpinner = accountSpinner;
		this.creditTextView = creditTextView;
		this.detailTabButton = detailTabButton;
		this.drawerLayout = drawerLayout;
		this.expectTabButton = expectTabButton;
		this.graphTabButton = graphTabButton;
		this.homeTabButton = homeTabButton;
		this.listTabButton = listTabButton;
		this.menuImageButton = menuImageButton;
		this.menuLayout = menuLayout;
		this.newLayout = newLayout;
		this.tabViewPager = tabViewPager;
	}

	@NonNull
	public DrawerLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MainBinding bind(@NonNull View view) {
		// id always names the lookup currently under way, so the final exception reports the first
		// view that came back null; for example, the message ends in id/tabViewPager when only the
		// pager is absent.
		int id = R.id.accountSpinner;
		Spinner accountSpinner = ViewBindings.findChildViewById(view, R.id.accountSpinner);
		if (accountSpinner != null) {
			id = R.id.creditTextView;
			TextView creditTextView = ViewBindings.findChildViewById(view, R.id.creditTextView);
			if (creditTextView != null) {
				id = R.id.detailTabButton;
				ImageButton detailTabButton = ViewBindings.findChildViewById(view, R.id.detailTabButton);
				if (detailTabButton != null) {
					// The root is cast here, in the middle of the chain, so a root that is not a
					// DrawerLayout throws ClassCastException before expectTabButton and the later
					// children are checked.
					DrawerLayout drawerLayout = (DrawerLayout) view;
					id = R.id.expectTabButton;
					ImageButton expectTabButton = ViewBindings.findChildViewById(view, R.id.expectTabButton);
					if (expectTabButton != null) {
						id = R.id.graphTabButton;
						ImageButton graphTabButton = ViewBindings.findChildViewById(view, R.id.graphTabButton);
						if (graphTabButton != null) {
							id = R.id.homeTabButton;
							ImageButton homeTabButton = ViewBindings.findChildViewById(view, R.id.homeTabButton);
							if (homeTabButton != null) {
								id = R.id.listTabButton;
								ImageButton listTabButton = ViewBindings.findChildViewById(view, R.id.listTabButton);
								if (listTabButton != null) {
									id = R.id.menuImageButton;
									ImageButton menuImageButton = ViewBindings.findChildViewById(view, R.id.menuImageButton);
									if (menuImageButton != null) {
										id = R.id.menuLayout;
										View menuLayout = ViewBindings.findChildViewById(view, R.id.menuLayout);
										if (menuLayout != null) {
											// The included menu view is bound before newLayout is
											// searched, and anything MenuBinding.bind throws
											// propagates out of this bind.
											MenuBinding binding_menuLayout = MenuBinding.bind(menuLayout);
											id = R.id.newLayout;
											LinearLayout newLayout = ViewBindings.findChildViewById(view, R.id.newLayout);
											if (newLayout != null) {
												id = R.id.tabViewPager;
												ViewPager2 tabViewPager = ViewBindings.findChildViewById(view, R.id.tabViewPager);
												if (tabViewPager != null) {
													id = R.id.topLayout;
													// topLayout is the last required child; without it
													// bind throws even when every earlier view exists.
													LinearLayout topLayout = ViewBindings.findChildViewById(view, R.id.topLayout);
													if (topLayout != null) {
														return new MainBinding((DrawerLayout) view, accountSpinner, creditTextView, detailTabButton, drawerLayout, expectTabButton, graphTabButton, homeTabButton, listTabButton, menuImageButton, binding_menuLayout, newLayout, tabViewPager, topLayout);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@NonNull
	public static MainBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes no parent, so the returned root is detached.
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static MainBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Inflating with false and then calling addView leaves the choice of attaching to the
		// caller; parent must not be null when attachToParent is true, or addView throws.
		View root = inflater.inflate(R.layout.activity_main, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
