/*
 * Binds the opening screen layout, a RelativeLayout holding a page layout and a ViewPager2.
 * inflate and inflateAttached create activity_opening and hand the root to bind. bind requires
 * pageLayout and then viewPager, and fails on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import kr.galberia.rawrapaccount.R;

public final class OpeningBinding {

	@NonNull
	public final LinearLayout pageLayout;

	@NonNull
	public final ViewPager2 viewPager;

	private final RelativeLayout rootView;

	private OpeningBinding(
			RelativeLayout rootView,
			LinearLayout pageLayout,
			ViewPager2 viewPager
	) {
		this.rootView = rootView;
		this.pageLayout = pageLayout;
		this.viewPager = viewPager;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static OpeningBinding bind(@NonNull View view) {
		// With pageLayout missing, the message names pageLayout and viewPager is never searched;
		// with only viewPager missing, id has moved on and the message names viewPager.
		int id = R.id.pageLayout;
		LinearLayout pageLayout = ViewBindings.findChildViewById(view, R.id.pageLayout);
		if (pageLayout != null) {
			id = R.id.viewPager;
			ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.viewPager);
			if (viewPager != null) {
				return new OpeningBinding((RelativeLayout) view, pageLayout, viewPager);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@NonNull
	public static OpeningBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static OpeningBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Because it inflates with false and adds the root afterwards, a null parent with
		// attachToParent true throws at addView.
		View root = inflater.inflate(R.layout.activity_opening, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
