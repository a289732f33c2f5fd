/*
 * Plots one or more float series over the value range and padding that ChartView manages.
 * addSeries stores each series' raw data together with a Paint built from its SeriesStyle. redraw
 * finds the min and max over every stored value, lays out the axes through ChartView, then turns
 * each series into screen points. onDraw paints the chart and then every series on top of it.
 * Points are computed only inside redraw, so a series added afterwards is not drawn until redraw
 * runs again, and its points match the view size at the moment of that call.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CandleGraphView extends ChartView {
    /**
     * Series are kept in the order they were added and drawn in that order, so a later series
     * paints over an earlier one.
     */
    private ArrayList<LineSeries> series;

    public static final class SeriesStyle {
        private final int color;
        private final boolean connected;
        private final boolean roundCap;
        private final float strokeWidth;

        /**
         * Default-argument constructor: mask bit 1 gives Color.BLACK, bit 2 a stroke width of 0,
         * bit 4 round caps and bit 8 a connected series. For example, mask 12 keeps the given
         * color and width but forces roundCap and connected to true.
         */
        public SeriesStyle(int color, float strokeWidth, boolean roundCap, boolean connected, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? Color.BLACK : color, (mask & 2) != 0 ? 0.0f : strokeWidth, (mask & 4) != 0 ? true : roundCap, (mask & 8) != 0 ? true : connected);
        }

        public SeriesStyle(int color, float strokeWidth, boolean roundCap, boolean connected) {
            this.color = color;
            this.strokeWidth = strokeWidth;
            this.roundCap = roundCap;
            this.connected = connected;
        }

        public final int getColor() {
            return this.color;
        }

        public final float getStrokeWidth() {
            return this.strokeWidth;
        }

        public final boolean isConnected() {
            return this.connected;
        }

        public final boolean isRoundCap() {
            return this.roundCap;
        }
    }

    /**
     * Holds one series: data are the raw values, and points are their screen coordinates as x,y
     * pairs. points stays null until updateSeries fills it, and draw does nothing while it is
     * null.
     */
    public final class LineSeries {
        private boolean connected;
        private float[] data;
        private Paint paint;
        private float[] points;

        public LineSeries(float[] data, Paint paint, float[] points, boolean connected) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(paint, "paint");
            this.data = data;
            this.paint = paint;
            this.points = points;
            this.connected = connected;
        }

        public LineSeries(float[] data, Paint paint, float[] points, boolean connected, int mask, DefaultConstructorMarker marker) {
            // Mask bit 4 leaves points null and bit 8 forces connected to true; addSeries passes 4
            // so that points always start out empty.
            this(data, paint, (mask & 4) == 0 ? points : null, (mask & 8) != 0 ? true : connected);
        }

        public final void draw(Canvas canvas) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            float[] points = this.points;
            if (points != null) {
                // Canvas.drawLines takes the floats four at a time as separate segments, not as a
                // polyline. With toPoints output, the two values of a pair sit at the same x, so
                // each pair becomes one vertical bar from its first value to its second.
                if (isConnected()) {
                    canvas.drawLines(points, getPaint());
                } else {
                    canvas.drawPoints(points, getPaint());
                }
            }
        }

        public final float[] getData() {
            return this.data;
        }

        public final Paint getPaint() {
            return this.paint;
        }

        public final boolean isConnected() {
            return this.connected;
        }

        public final void setPoints(float[] points) {
            this.points = points;
        }
    }

    public CandleGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.series = new ArrayList<>();
        applyAttributes(attrs, 0);
    }

    /**
     * Default-argument form of redraw: mask bit 1 sets invalidate to true and bit 2 sets reference
     * to null.
     */
    public static void redraw$default(CandleGraphView candleGraphView, boolean invalidate, Float reference, int mask, Object obj) {
        if ((mask & 1) != 0) {
            invalidate = true;
        }
        if ((mask & 2) != 0) {
            reference = null;
        }
        candleGraphView.redraw(invalidate, reference);
    }

    /**
     * Default-argument form of clearSeries: mask bit 1 sets invalidate to true.
     */
    public static void clearSeries$default(CandleGraphView candleGraphView, boolean invalidate, int mask, Object obj) {
        if ((mask & 1) != 0) {
            invalidate = true;
        }
        candleGraphView.clearSeries(invalidate);
    }

    // Values come in pairs; both values of a pair share one x position.
    private final float[] toPoints(float[] values) {
        // The plot area is inset by the view padding plus half the stroke width of ChartView's
        // vertical and horizontal lines.
        float paddingLeft = getPaddingLeft() + (getVertical().getStrokeWidth() / 2);
        float paddingTop = getPaddingTop() + (getHorizontal().getStrokeWidth() / 2);
        float paddingRight = getPaddingRight() + (getVertical().getStrokeWidth() / 2);
        float paddingBottom = getPaddingBottom() + (getHorizontal().getStrokeWidth() / 2);
        float width = (getWidth() - paddingLeft) - paddingRight;
        float height = (getHeight() - paddingTop) - paddingBottom;
        float[] points = new float[values.length * 2];
        int pairCount = values.length / 2;
        // Pairs are spread evenly from the left to the right edge. For example, a width of 300 and
        // six values (three pairs) give a step of 150, so the pairs land at x 0, 150 and 300. A
        // single pair divides by 1 and sits at the left edge.
        float step = width / (pairCount > 1 ? pairCount - 1 : 1);
        float range = getMax() - getMin();
        for (int index = 0; index < values.length; index++) {
            float value = values[index];
            float x = (index / 2) * step + paddingLeft;
            // The value is scaled into the height with y flipped, so min maps to the bottom and
            // max to the top. For example, with min 0, max 100, height 100 and no padding, a value
            // of 10 gives y 90 and a value of 20 gives y 80.
            float y = (height - (((value - getMin()) * height) / range)) + paddingTop;
            points[index * 2] = x;
            points[index * 2 + 1] = y;
        }
        return points;
    }

    /**
     * Gives every value its own x slot and drops each value equal to getZero(), so the result has
     * two floats per kept value rather than per input value.
     */
    private final float[] toPointsExcludingZero(float[] values) {
        float paddingLeft = getPaddingLeft() + (getVertical().getStrokeWidth() / 2);
        float paddingTop = getPaddingTop() + (getHorizontal().getStrokeWidth() / 2);
        float paddingRight = getPaddingRight() + (getVertical().getStrokeWidth() / 2);
        float paddingBottom = getPaddingBottom() + (getHorizontal().getStrokeWidth() / 2);
        float width = (getWidth() - paddingLeft) - paddingRight;
        float height = (getHeight() - paddingTop) - paddingBottom;
        int length = values.length;
        ArrayList<Float> arrayList = new ArrayList<>();
        // The step is based on the number of values, not on pairs, because unconnected series are
        // plotted one point per value.
        float step = width / (length > 1 ? length - 1 : 1);
        float range = getMax() - getMin();
        float zero = getZero();
        int index = 0;
        for (float value : values) {
            float x = paddingLeft + (index * step);
            float y = (height - (((value - getMin()) * height) / range)) + paddingTop;
            // The index still advances for a skipped value, so later points keep their slots and a
            // gap is left. For example, three values over width 200 where the middle one equals
            // zero give points at x 0 and 200 only.
            if (zero != value) {
                arrayList.add(Float.valueOf(x));
                arrayList.add(Float.valueOf(y));
            }
            index++;
        }
        return CollectionsKt.toFloatArray(arrayList);
    }

    /**
     * A connected series uses the paired layout for drawLines. Any other series uses the
     * one-per-value layout without zero values, for drawPoints.
     */
    private final void updateSeries(boolean invalidate) {
        for (LineSeries lineSeries : this.series) {
            if (lineSeries.isConnected()) {
                lineSeries.setPoints(toPoints(lineSeries.getData()));
            } else {
                lineSeries.setPoints(toPointsExcludingZero(lineSeries.getData()));
            }
        }
        if (invalidate) {
            invalidate();
        }
    }

    @Override // kr.galberia.rawrapaccount.ChartView
    protected void applyAttributes(AttributeSet attrs, int defStyle) {
        // ChartView's own attributes are applied first, using the same defStyle.
        super.applyAttributes(attrs, defStyle);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.candleGraphView, defStyle, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…leGraphView, defStyle, 0)");
        obtainStyledAttributes.recycle();
    }

    @Override // kr.galberia.rawrapaccount.ChartView, android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The chart base is drawn first so that every series appears on top of it.
        super.onDraw(canvas);
        for (LineSeries lineSeries : this.series) {
            lineSeries.draw(canvas);
        }
    }

    /**
     * The Paint uses STROKE style with anti-aliasing. Its cap is ROUND or BUTT, depending on
     * style.isRoundCap().
     */
    public final void addSeries(float[] data, SeriesStyle style) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(style, "style");
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(style.getStrokeWidth());
        paint.setColor(style.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(style.isRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // The series only gets points at the next redraw.
        this.series.add(new LineSeries(data, paint, null, style.isConnected(), 4, null));
    }

    public final void clearSeries(boolean invalidate) {
        this.series.clear();
        // Once the list is cleared, the range is recomputed from no values and no reference.
        // invalidate is passed through unchanged.
        redraw$default(this, invalidate, null, 2, null);
    }

    public final void redraw(boolean invalidate, Float reference) {
        // The range covers every value of every series, so all series share one vertical scale.
        ArrayList<Float> arrayList = new ArrayList<>();
        for (LineSeries lineSeries : this.series) {
            arrayList.addAll(ArraysKt.toList(lineSeries.getData()));
        }
        // The min and max must be set before updateSeries, because toPoints and
        // toPointsExcludingZero read getMin and getMax. reference is handed to ChartView along
        // with the values.
        setMaxMin(CollectionsKt.toFloatArray(arrayList), reference);
        adjustRange();
        // false is passed here so that the axis layouts do not redraw on their own; updateSeries
        // invalidates once at the end, and only if invalidate is true.
        layoutHorizontal(false);
        layoutVertical(false);
        updateSeries(invalidate);
    }
}
