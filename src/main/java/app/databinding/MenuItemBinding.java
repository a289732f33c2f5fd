/*
 * Binds a menu row, rooted at a LinearLayout, exposing its arrow image and its name and range
 * texts. bind finds the three children by ID in order and throws with the resource name of the
 * first one missing. There is no inflate method, so callers supply an already inflated row.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class MenuItemBinding {

	@NonNull
	public final ImageView arrowImageView;

	@NonNull
	public final TextView nameTextView;

	@NonNull
	public final TextView rangeTextView;

	private final LinearLayout rootView;

	private MenuItemBinding(
			LinearLayout rootView,
			ImageView arrowImageView,
			TextView nameTextView,
			TextView rangeTextView
	) {
		this.rootView = rootView;
		this.arrowImageView = arrowImageView;
		this.nameTextView = nameTextView;
		this.rangeTextView = rangeTextView;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MenuItemBinding bind(@NonNull View view) {
		// id is set before each lookup, so the exception names exactly the view that was not
		// found, for example rangeTextView when the first two exist.
		int id = R.id.arrowImageView;
		ImageView arrowImageView = ViewBindings.findChildViewById(view, R.id.arrowImageView);
		if (arrowImageView != null) {
			id = R.id.nameTextView;
			TextView nameTextView = ViewBindings.findChildViewById(view, R.id.nameTextView);
			if (nameTextView != null) {
				id = R.id.rangeTextView;
				TextView rangeTextView = ViewBindings.findChildViewById(view, R.id.rangeTextView);
				if (rangeTextView != null) {
					return new MenuItemBinding((LinearLayout) view, arrowImageView, nameTextView, rangeTextView);
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

}
