/*
 * Casts an already inflated view to LinearLayout and returns it through getRootView; bind throws
 * NullPointerException on null and ClassCastException when the root is some other view type.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class EmptyStateBinding {

	private final LinearLayout rootView;

	private EmptyStateBinding(
			LinearLayout rootView
	) {
		this.rootView = rootView;
	}

	@NonNull
	public LinearLayout getRootView() {
		return rootView;
	}

	@NonNull
	public static EmptyStateBinding bind(@NonNull View view) {
		if (view == null) {
			throw new NullPointerException("rootView");
		}
		return new EmptyStateBinding((LinearLayout) view);
	}

}
