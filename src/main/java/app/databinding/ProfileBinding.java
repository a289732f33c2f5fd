/*
 * Binds the profile screen, rooted at a LinearLayout, to its back and notice buttons, email and
 * name texts, icon, exit layout and vote controls. inflate and inflateAttached create
 * activity_profile and pass its root to bind. bind searches eleven children by ID in a fixed order
 * and builds the binding only when each one is found. On failure it throws an exception naming the
 * first missing ID, so a returned binding has every public field set to a found view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class ProfileBinding {

	@NonNull
	public final ImageButton backImageButton;

	@NonNull
	public final TextView emailTextView;

	@NonNull
	public final LinearLayout exitButtonLayout;

	@NonNull
	public final ImageView iconImageView;

	@NonNull
	public final TextView nameTextView;

	@NonNull
	public final ImageButton noticeImageButton;

	@NonNull
	public final Button voteAgainButton;

	@NonNull
	public final TextView voteDateTextView;

	@NonNull
	public final TextView voteTextView;

	/**
	 * Root returned by getRoot; it is the view given to bind, cast to LinearLayout.
	 */
	private final LinearLayout rootView;

	private ProfileBinding(
			LinearLayout rootView,
			ImageButton backImageButton,
			TextView emailTextView,
			LinearLayout exitButtonLayout,
			ImageView iconImageView,
			TextView nameTextView,
			ImageButton noticeImageButton,
			RelativeLayout titleLayout,
			TextView titleTextView,
			Button voteAgainButton,
			TextView voteDateTextView,
			TextView voteTextView
	) {
		this.rootView = rootView;
		this.backImageButton = backImageButton;
		this.emailTextView = emailTextView;
		this.exitButtonLayout = exitButtonLayout;
		this.iconImageView = iconImageView;
		this.nameTextView = nameTextView;
		this.noticeImageButton = noticeImageButton;
		this.voteAgainButton = voteAgainButton;
		this.voteDateTextView = voteDateTextView;
		this.voteTextView = voteTextView;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProfileBinding bind(@NonNull View view) {
		// id tracks the lookup in progress; if voteDateTextView is the only absent view, nine
		// lookups succeed and the message ends in id/voteDateTextView.
		int id = R.id.backImageButton;
		ImageButton backImageButton = ViewBindings.findChildViewById(view, R.id.backImageButton);
		if (backImageButton != null) {
			id = R.id.emailTextView;
			TextView emailTextView = ViewBindings.findChildViewById(view, R.id.emailTextView);
			if (emailTextView != null) {
				id = R.id.exitButtonLayout;
				LinearLayout exitButtonLayout = ViewBindings.findChildViewById(view, R.id.exitButtonLayout);
				if (exitButtonLayout != null) {
					id = R.id.iconImageView;
					ImageView iconImageView = ViewBindings.findChildViewById(view, R.id.iconImageView);
					if (iconImageView != null) {
						id = R.id.nameTextView;
						TextView nameTextView = ViewBindings.findChildViewById(view, R.id.nameTextView);
						if (nameTextView != null) {
							id = R.id.noticeImageButton;
							ImageButton noticeImageButton = ViewBindings.findChildViewById(view, R.id.noticeImageButton);
							if (noticeImageButton != null) {
								id = R.id.titleLayout;
								// titleLayout and titleTextView are required by bind and passed to
								// the constructor, which stores neither of them.
								RelativeLayout titleLayout = ViewBindings.findChildViewById(view, R.id.titleLayout);
								if (titleLayout != null) {
									id = R.id.titleTextView;
									TextView titleTextView = ViewBindings.findChildViewById(view, R.id.titleTextView);
									if (titleTextView != null) {
										id = R.id.voteAgainButton;
										Button voteAgainButton = ViewBindings.findChildViewById(view, R.id.voteAgainButton);
										if (voteAgainButton != null) {
											id = R.id.voteDateTextView;
											TextView voteDateTextView = ViewBindings.findChildViewById(view, R.id.voteDateTextView);
											if (voteDateTextView != null) {
												id = R.id.voteTextView;
												TextView voteTextView = ViewBindings.findChildViewById(view, R.id.voteTextView);
												if (voteTextView != null) {
													// The cast to LinearLayout happens after all eleven
													// lookups, so a wrong root type shows up only for a
													// layout that has every child.
													return new ProfileBinding((LinearLayout) view, backImageButton, emailTextView, exitButtonLayout, iconImageView, nameTextView, noticeImageButton, titleLayout, titleTextView, voteAgainButton, voteDateTextView, voteTextView);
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
	public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes no parent and does not attach, so the returned root stands alone.
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static ProfileBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// attachToParent is applied by addView rather than by inflate, so a null parent with
		// attachToParent true throws there; with a non-null parent, its layout params apply either
		// way.
		View root = inflater.inflate(R.layout.activity_profile, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
