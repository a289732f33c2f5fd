/*
 * Binds the privacy consent layout, rooted at a RelativeLayout, to its all and chapter check
 * boxes, its chapter layouts and its back and next buttons. inflate and inflateAttached create
 * activity_privacy and pass its root to bind. bind looks up ten children by ID in a fixed order
 * and constructs the binding only when every one is present; otherwise it throws an exception
 * naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.R;

public final class PrivacyBinding {

	@NonNull
	public final CheckBox allCheckBox;

	public final Button backButton;

	@NonNull
	public final LinearLayout chapter11Layout;

	@NonNull
	public final LinearLayout chapter12Layout;

	@NonNull
	public final CheckBox chapter1CheckBox;

	@NonNull
	public final CheckBox chapter2CheckBox;

	@NonNull
	public final LinearLayout chapter2Layout;

	@NonNull
	public final Button nextButton;

	private final RelativeLayout rootView;

	private PrivacyBinding(
			RelativeLayout rootView,
			CheckBox allCheckBox,
			Button backButton,
			LinearLayout buttonLayout,
			LinearLayout chapter11Layout,
			LinearLayout chapter12Layout,
			CheckBox chapter1CheckBox,
			CheckBox chapter2CheckBox,
			LinearLayout chapter2Layout,
			Button nextButton,
			TextView titleTextView
	) {
		this.rootView = rootView;
		this.allCheckBox = allCheckBox;
		this.backButton = backButton;
		this.chapter11Layout = chapter11Layout;
		this.chapter12Layout = chapter12Layout;
		this.chapter1CheckBox = chapter1CheckBox;
		this.chapter2CheckBox = chapter2CheckBox;
		this.chapter2Layout = chapter2Layout;
		this.nextButton = nextButton;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PrivacyBinding bind(@NonNull View view) {
		// Each id assignment precedes its lookup, so if chapter12Layout is absent the message ends
		// in id/chapter12Layout and the remaining five lookups never run.
		int id = R.id.allCheckBox;
		CheckBox allCheckBox = ViewBindings.findChildViewById(view, R.id.allCheckBox);
		if (allCheckBox != null) {
			id = R.id.backButton;
			Button backButton = ViewBindings.findChildViewById(view, R.id.backButton);
			if (backButton != null) {
				id = R.id.buttonLayout;
				// buttonLayout must be present for bind to succeed, and the constructor accepts
				// it, but the binding keeps no reference to it; titleTextView at the end of the
				// chain is handled the same way.
				LinearLayout buttonLayout = ViewBindings.findChildViewById(view, R.id.buttonLayout);
				if (buttonLayout != null) {
					id = R.id.chapter11Layout;
					LinearLayout chapter11Layout = ViewBindings.findChildViewById(view, R.id.chapter11Layout);
					if (chapter11Layout != null) {
						id = R.id.chapter12Layout;
						LinearLayout chapter12Layout = ViewBindings.findChildViewById(view, R.id.chapter12Layout);
						if (chapter12Layout != null) {
							id = R.id.chapter1CheckBox;
							CheckBox chapter1CheckBox = ViewBindings.findChildViewById(view, R.id.chapter1CheckBox);
							if (chapter1CheckBox != null) {
								id = R.id.chapter2CheckBox;
								CheckBox chapter2CheckBox = ViewBindings.findChildViewById(view, R.id.chapter2CheckBox);
								if (chapter2CheckBox != null) {
									id = R.id.chapter2Layout;
									LinearLayout chapter2Layout = ViewBindings.findChildViewById(view, R.id.chapter2Layout);
									if (chapter2Layout != null) {
										id = R.id.nextButton;
										Button nextButton = ViewBindings.findChildViewById(view, R.id.nextButton);
										if (nextButton != null) {
											id = R.id.titleTextView;
											TextView titleTextView = ViewBindings.findChildViewById(view, R.id.titleTextView);
											if (titleTextView != null) {
												// The root is cast only once all children are found,
												// so a missing child is reported before a root that
												// is not a RelativeLayout.
												return new PrivacyBinding((RelativeLayout) view, allCheckBox, backButton, buttonLayout, chapter11Layout, chapter12Layout, chapter1CheckBox, chapter2CheckBox, chapter2Layout, nextButton, titleTextView);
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
	public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates detached: no parent supplies layout params, and the root is not added anywhere.
		return inflateAttached(inflater, null, false);
	}

	@NonNull
	public static PrivacyBinding inflateAttached(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// The layout is inflated without attaching and then added by hand when attachToParent is
		// true; that path calls parent.addView and so needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_privacy, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
