/*
 * Highlights one step of a four-step process row when a status string arrives. The fetcher calls
 * it as a Kotlin one-argument function: invoke forwards to highlight, which looks the status up in
 * the name-to-index map to pick the matching image and text view. DetailFragment fixes all views,
 * colors and sizes at construction.
 */
package kr.galberia.rawrapaccount;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProcessHighlighter
        extends Lambda
        implements Function1 {

    final Map<String, Integer> processes;
    final BaseActivity activity;
    final ImageView[] imageViews;
    final TextView[] textViews;
    final int g1Color;
    final int wColor;
    final float textSub2;
    final float textSub1;

    ProcessHighlighter(
            final Map<String, Integer> processes,
            final BaseActivity activity,
            final ImageView[] imageViews,
            final TextView[] textViews,
            final int g1Color,
            final int wColor,
            final float textSub2,
            final float textSub1
    ) {
        // Declares arity 1 for the Kotlin function type.
        super(1);
        this.processes = processes;
        this.activity = activity;
        this.imageViews = imageViews;
        this.textViews = textViews;
        this.g1Color = g1Color;
        this.wColor = wColor;
        this.textSub2 = textSub2;
        this.textSub1 = textSub1;
    }

    public void highlight(@NonNull String status) {
        // An unknown status leaves the views untouched; a mapped index must lie within both
        // arrays, which the 0-to-3 map and the four-element arrays satisfy.
        Integer index = processes.get(status);

        if (index != null) {
            activity.setSelectedImageView(
                    imageViews,
                    imageViews[index],
                    null,
                    R.drawable.pc_bg
            );
            activity.setSelectedTextView(
                    textViews,
                    textViews[index],
                    g1Color,
                    wColor,
                    textSub2,
                    textSub1
            );
        }
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be a String or the cast throws ClassCastException; returning Unit
        // satisfies the Function1 contract.
        highlight((String) p1);
        return Unit.INSTANCE;
    }
}
