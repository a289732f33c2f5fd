/*
 * Wraps an already inflated layout whose root is a LinearLayout and hands that root back; bind
 * throws NullPointerException for a null view, and a root of any other type fails the cast.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class DividerBinding {

	private final LinearLayout rootView;

	private DividerBinding(
			LinearLayout rootView,
			LinearLayout rootLayout
	) {
		this.rootView = rootView;
	}

	@NonNull
	public LinearLayout getRootView() {
		return rootView;
	}

	@NonNull
	public static DividerBinding bind(@NonNull View view) {
		if (view == null) {
			throw new NullPointerException("rootView");
		}
		LinearLayout rootLayout = (LinearLayout) view;
		return new DividerBinding(rootLayout, rootLayout);
	}

}
