/*
 * Keeps each series as a float array with its own Paint, in two lists kept in step by index.
 * Adding or clearing series recomputes one value range over every series and lays out both axes
 * before asking for a redraw. Passing refresh as false defers that, so a batch can be added with
 * one recompute on its last call. onDraw lets ChartView draw first, then maps each value to a
 * point with xAt and yAt and strokes or fills one path per series.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Line graph over the x labels of ChartView: the first value sits at the left edge and the last at
 * the right. A filled series closes its area down to the bottom of the plot. Series draw in the
 * order added.
 */
public final class LineGraphView extends ChartView {
    /**
     * Always the same length as paints: addSeries and clearSeries change both together, and onDraw
     * pairs them by index.
     */
    private final ArrayList<float[]> series = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();

    /**
     * An immutable description that addSeries turns into a Paint: fill chooses FILL over STROKE,
     * and roundCap chooses ROUND over BUTT line ends.
     */
    public static final class SeriesStyle {
        private final int color;
        private final float strokeWidth;
        private final boolean fill;
        private final boolean roundCap;

        public SeriesStyle(int color, float strokeWidth, boolean fill, boolean roundCap) {
            this.color = color;
            this.strokeWidth = strokeWidth;
            this.fill = fill;
            this.roundCap = roundCap;
        }

        public SeriesStyle(int color, float strokeWidth, boolean fill) {
            this(color, strokeWidth, fill, true);
        }

        // Bit 8 of mask leaves roundCap at its default, true.
        public SeriesStyle(int color, float strokeWidth, boolean fill, boolean roundCap, int mask, DefaultConstructorMarker marker) {
            this(color, strokeWidth, fill, (mask & 8) != 0 || roundCap);
        }
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    // Bit 4 of mask leaves refresh at its default, true.
    public static void addSeries(LineGraphView view, float[] data, SeriesStyle style, boolean refresh, int mask, Object marker) {
        view.addSeries(data, style, (mask & 4) != 0 || refresh);
    }

    public final void addSeries(float[] data, SeriesStyle style) {
        addSeries(data, style, true);
    }

    public final void addSeries(float[] data, SeriesStyle style, boolean refresh) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.color);
        paint.setStrokeWidth(style.strokeWidth);
        paint.setStyle(style.fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeCap(style.roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        series.add(data);
        paints.add(paint);
        if (refresh) {
            redraw();
        }
    }

    public final void clearSeries(boolean invalidate) {
        series.clear();
        paints.clear();
        if (invalidate) {
            redraw();
        }
    }

    /**
     * Empties the graph, labels included, until new series come.
     */
    public final void resetGraph() {
        setXText(new String[0]);
        clearSeries(true);
    }

    // The range covers every series, then the axes are laid out for it.
    private void redraw() {
        // Every series is flattened into one list so the range spans all of them; with no series
        // the array passed on is empty.
        ArrayList<Float> values = new ArrayList<>();
        for (float[] data : series) {
            values.addAll(ArraysKt.toList(data));
        }
        setMaxMin(CollectionsKt.toFloatArray(values), null);
        adjustRange();
        layoutHorizontal(false);
        layoutVertical(false);
        invalidate();
    }

    /**
     * For example, with a plot 300 wide, 4 values sit at x 0, 100, 200 and 300 from its left edge.
     */
    final float xAt(int index, int count) {
        // The plot is inset by half of getVertical()'s stroke width on each side.
        float left = getPaddingLeft() + getVertical().getStrokeWidth() / 2;
        float width = getWidth() - left - getPaddingRight() - getVertical().getStrokeWidth() / 2;
        // A single value has no spacing to divide, so it goes to the left edge instead of dividing
        // by zero.
        return left + (count > 1 ? index * width / (count - 1) : 0f);
    }

    /**
     * Puts min at the bottom of the plot and max at the top; with top 10, height 200, min 0 and
     * max 50, the value 25 gives 10 + 200 - 100 = 110. A flat range puts every value on the
     * bottom.
     */
    final float yAt(float value) {
        float top = getPaddingTop() + getHorizontal().getStrokeWidth() / 2;
        float height = getHeight() - top - getPaddingBottom() - getHorizontal().getStrokeWidth() / 2;
        float range = getMax() - getMin();
        return top + height - (range == 0f ? 0f : (value - getMin()) * height / range);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int s = 0; s < series.size(); s++) {
            float[] data = series.get(s);
            Paint paint = paints.get(s);
            // Empty series and transparent paints draw nothing, so they are skipped before any
            // path is built.
            if (data.length == 0 || paint.getColor() == Color.TRANSPARENT) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < data.length; i++) {
                if (i == 0) {
                    path.moveTo(xAt(i, data.length), yAt(data[i]));
                } else {
                    path.lineTo(xAt(i, data.length), yAt(data[i]));
                }
            }
            // A filled series runs down to the min line at its last x and back along it to its
            // first x, so the area closes under the line.
            if (paint.getStyle() == Paint.Style.FILL) {
                path.lineTo(xAt(data.length - 1, data.length), yAt(getMin()));
                path.lineTo(xAt(0, data.length), yAt(getMin()));
                path.close();
            }
            canvas.drawPath(path, paint);
        }
    }
}
