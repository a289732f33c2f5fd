/*
 * Binds the views of the login screen layout so callers get typed references instead of repeated
 * lookups. inflate and inflateAttached create the activity_login layout and pass its root to bind.
 * bind finds each required child by ID in a fixed order and builds the binding only when all seven
 * are present. The root must be a RelativeLayout, and the first missing child ends the search with
 * an exception naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class LoginBinding {

	public final ImageView arrowImageView;

	public final Button backButton;

	public final TextView emailTextView;

	public final ImageView loginImageView;

	public final Button nextButton;

	private final RelativeLayout rootView;

	private LoginBinding(
			RelativeLayout rootView,
			ImageView arrowImageView,
			Button backButton,
			LinearLayout buttonLayout,
			ImageView edgeEndImageView,
			TextView emailTextView,
			ImageView loginImageView,
			Button nextButton
	) {
		this.rootView = rootView;
		this.arrowImageView = arrowImageView;
		this.backButton = backButton;
		this.emailTextView = emailTextView;
		this.loginImageView = loginImageView;
		this.nextButton = nextButton;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginBinding bind(@NonNull View view) {
		// id is updated before each lookup, so when a lookup returns null it still holds that
		// view's ID; for example, a missing emailTextView yields a message ending in
		// id/emailTextView.
		int id = R.id.arrowImageView;
		ImageView arrowImageView = ViewBindings.findChildViewById(view, R.id.arrowImageView);
		if (arrowImageView != null) {
			id = R.id.backButton;
			Button backButton = ViewBindings.findChildViewById(view, R.id.backButton);
			if (backButton != null) {
				id = R.id.buttonLayout;
				LinearLayout buttonLayout = ViewBindings.findChildViewById(view, R.id.buttonLayout);
				if (buttonLayout != null) {
					id = R.id.edgeEndImageView;
					ImageView edgeEndImageView = ViewBindings.findChildViewById(view, R.id.edgeEndImageView);
					if (edgeEndImageView != null) {
						id = R.id.emailTextView;
						TextView emailTextView = ViewBindings.findChildViewById(view, R.id.emailTextView);
						if (emailTextView != null) {
							id = R.id.loginImageView;
							ImageView loginImageView = ViewBindings.findChildViewById(view, R.id.loginImageView);
							if (loginImageView != null) {
								id = R.id.nextButton;
								Button nextButton = ViewBindings.findChildViewById(view, R.id.nextButton);
								if (nextButton != null) {
									// The root cast comes only after every lookup succeeds, so a
									// missing child is reported before a wrong root type.
									return new LoginBinding((RelativeLayout) view, arrowImageView, backButton, buttonLayout, edgeEndImageView, emailTextView, loginImageView, nextButton);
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
	public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static LoginBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Inflates with attachToParent false so that parent, when given, only supplies layout
		// params; the root is added by hand afterwards, and parent must be non-null whenever
		// attachToParent is true.
		View root = inflater.inflate(R.layout.activity_login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
