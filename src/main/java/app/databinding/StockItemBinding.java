/*
 * Binds a stock row, rooted at a LinearLayout, to an IconProgressView, a change image, a change
 * text and a stock text. bind searches six children by ID in a fixed order and constructs the
 * binding only when all of them are present; otherwise it throws with the name of the first
 * missing ID. There is no inflate method, so the caller supplies the inflated row.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import kr.galberia.rawrapaccount.IconProgressView;
import kr.galberia.rawrapaccount.R;

public final class StockItemBinding {

	public final IconProgressView iconProgressView;

	public final ImageView stockChangeImageView;

	public final TextView stockChangeTextView;

	public final TextView stockTextView;

	private StockItemBinding(
			LinearLayout rootView,
			ImageView iconImageView,
			IconProgressView iconProgressView,
			ImageView stockChangeImageView,
			TextView stockChangeTextView,
			TextView stockTextView,
			TextView stockTitleTextView
	) {
		this.iconProgressView = iconProgressView;
		this.stockChangeImageView = stockChangeImageView;
		this.stockChangeTextView = stockChangeTextView;
		this.stockTextView = stockTextView;
	}

	@NonNull
	public static StockItemBinding bind(@NonNull View view) {
		// iconImageView is searched first; when it is absent, id still names it and the other five
		// lookups are skipped.
		int id = R.id.iconImageView;
		ImageView iconImageView = ViewBindings.findChildViewById(view, R.id.iconImageView);
		if (iconImageView != null) {
			id = R.id.iconProgressView;
			IconProgressView iconProgressView = ViewBindings.findChildViewById(view, R.id.iconProgressView);
			if (iconProgressView != null) {
				id = R.id.stockChangeImageView;
				ImageView stockChangeImageView = ViewBindings.findChildViewById(view, R.id.stockChangeImageView);
				if (stockChangeImageView != null) {
					id = R.id.stockChangeTextView;
					TextView stockChangeTextView = ViewBindings.findChildViewById(view, R.id.stockChangeTextView);
					if (stockChangeTextView != null) {
						id = R.id.stockTextView;
						TextView stockTextView = ViewBindings.findChildViewById(view, R.id.stockTextView);
						if (stockTextView != null) {
							id = R.id.stockTitleTextView;
							// stockTitleTextView and iconImageView must exist for bind to succeed,
							// yet the constructor stores only the other four views.
							TextView stockTitleTextView = ViewBindings.findChildViewById(view, R.id.stockTitleTextView);
							if (stockTitleTextView != null) {
								return new StockItemBinding((LinearLayout) view, iconImageView, iconProgressView, stockChangeImageView, stockChangeTextView, stockTextView, stockTitleTextView);
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

}
