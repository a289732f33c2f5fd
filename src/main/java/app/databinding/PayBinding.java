/*
 * Binds the pay screen layout, rooted at a RelativeLayout, to its back button, message, OK button,
 * price, range image and text, and talk text. inflate and inflateAttached create activity_pay and
 * pass its root to bind. bind checks ten children by ID in a fixed order and builds the binding
 * only when all of them are found.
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

public final class PayBinding {

	@NonNull
	public final ImageButton backImageButton;

	@NonNull
	public final TextView msgTextView;

	@NonNull
	public final Button okButton;

	@NonNull
	public final TextView priceTextView;

	@NonNull
	public final ImageView rangeImageView;

	@NonNull
	public final TextView rangeTextView;

	@NonNull
	public final TextView talkTextView;

	/**
	 * Root of the bound layout, returned by getRoot; it is set only once the cast in bind
	 * succeeds.
	 */
	private final RelativeLayout rootView;

	private PayBinding(
			RelativeLayout rootView,
			ImageButton backImageButton,
			TextView msgTextView,
			Button okButton,
			TextView priceTextView,
			ImageView rangeImageView,
			TextView rangeTextView,
			TextView talkTextView,
			RelativeLayout titleLayout,
			TextView titleTextView,
			LinearLayout yearLayout
	) {
		this.rootView = rootView;
		this.backImageButton = backImageButton;
		this.msgTextView = msgTextView;
		this.okButton = okButton;
		this.priceTextView = priceTextView;
		this.rangeImageView = rangeImageView;
		this.rangeTextView = rangeTextView;
		this.talkTextView = talkTextView;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PayBinding bind(@NonNull View view) {
		// The lookup chain stops at the first null, and id then holds that view's ID; a layout
		// lacking okButton reports okButton and never searches priceTextView or anything after it.
		int id = R.id.backImageButton;
		ImageButton backImageButton = ViewBindings.findChildViewById(view, R.id.backImageButton);
		if (backImageButton != null) {
			id = R.id.msgTextView;
			TextView msgTextView = ViewBindings.findChildViewById(view, R.id.msgTextView);
			if (msgTextView != null) {
				id = R.id.okButton;
				Button okButton = ViewBindings.findChildViewById(view, R.id.okButton);
				if (okButton != null) {
					id = R.id.priceTextView;
					TextView priceTextView = ViewBindings.findChildViewById(view, R.id.priceTextView);
					if (priceTextView != null) {
						id = R.id.rangeImageView;
						ImageView rangeImageView = ViewBindings.findChildViewById(view, R.id.rangeImageView);
						if (rangeImageView != null) {
							id = R.id.rangeTextView;
							TextView rangeTextView = ViewBindings.findChildViewById(view, R.id.rangeTextView);
							if (rangeTextView != null) {
								id = R.id.talkTextView;
								TextView talkTextView = ViewBindings.findChildViewById(view, R.id.talkTextView);
								if (talkTextView != null) {
									id = R.id.titleLayout;
									// titleLayout, titleTextView and yearLayout are checked like
									// the others, so a layout without them cannot be bound, even
									// though no public field points at them.
									RelativeLayout titleLayout = ViewBindings.findChildViewById(view, R.id.titleLayout);
									if (titleLayout != null) {
										id = R.id.titleTextView;
										TextView titleTextView = ViewBindings.findChildViewById(view, R.id.titleTextView);
										if (titleTextView != null) {
											id = R.id.yearLayout;
											LinearLayout yearLayout = ViewBindings.findChildViewById(view, R.id.yearLayout);
											if (yearLayout != null) {
												// The root cast comes last, so a wrong root type
												// surfaces only after every child has been found.
												return new PayBinding((RelativeLayout) view, backImageButton, msgTextView, okButton, priceTextView, rangeImageView, rangeTextView, talkTextView, titleLayout, titleTextView, yearLayout);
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
	public static PayBinding inflate(@NonNull LayoutInflater inflater) {
		// Same as inflateAttached with no parent and no attaching.
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static PayBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// The layout is inflated detached so that a non-null parent still supplies layout params;
		// addView then attaches only on request, which needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_pay, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
