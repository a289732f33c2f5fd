/*
 * Draws one or more series of values as vertical sticks on top of what ChartView draws. Each
 * addSeries or clearSeries call recomputes the shared value range from every series' data and lets
 * ChartView adjust and lay out its axes. It then rebuilds each series' Path and point array
 * against that common scale, so adding one series can move the sticks of the others. A stick runs
 * from the baseline at the zero value to the value's height and is skipped when the value equals
 * zero. A series with a second style also gets a point at each stick tip.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class StickGraphView extends ChartView {
    /**
     * Kept in insertion order, which is also the drawing order; each entry's path and points are
     * replaced by refreshSeries.
     */
    private ArrayList<StickSeries> series;

    @Override
    protected void applyAttributes(AttributeSet attrs, int defStyle) {
        super.applyAttributes(attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.stickGraphView, defStyle, 0);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Series are drawn after super.onDraw, so sticks appear above ChartView's content, and
        // later series appear above earlier ones.
        Iterator it = this.series.iterator();
        while(it.hasNext()) {
            ((StickSeries)it.next()).draw(canvas);
        }
    }

    // mask 4: subSkin 생략(null), mask 8: refresh 생략(true)
    public static void addSeries$default(StickGraphView stickGraphView, float[] yValues, StickStyle mainSkin, StickStyle subSkin, boolean refresh, int mask, Object marker) {
        if ((mask & 4) != 0) {
            subSkin = null;
        }
        if ((mask & 8) != 0) {
            refresh = true;
        }
        stickGraphView.addSeries(yValues, mainSkin, subSkin, refresh);
    }

    public final void addSeries(float[] yValues, StickGraphView.StickStyle mainSkin, StickGraphView.StickStyle subSkin, boolean refresh) {
        ArrayList<StickSeries> series = this.series;

        Paint primePaint = new Paint();
        primePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        primePaint.setStrokeWidth(mainSkin.getWidth());
        primePaint.setColor(mainSkin.getColor());
        primePaint.setStyle(Paint.Style.STROKE);

        // The optional second style becomes the point paint; when it is null, refreshSeries builds
        // no point coordinates and draw skips points.
        Paint coupledPaint;
        if (subSkin == null) {
            coupledPaint = null;
        } else {
            coupledPaint = new Paint();
            coupledPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            coupledPaint.setStrokeWidth(subSkin.getWidth());
            coupledPaint.setColor(subSkin.getColor());
            coupledPaint.setStyle(Paint.Style.STROKE);
        }

        // Mask 24 sets bits 8 and 16, so path and points start null and are filled by refreshAll
        // below; bit 4 is clear, so coupledPaint is kept as the point paint.
        series.add(new StickGraphView.StickSeries(yValues, primePaint, coupledPaint, null, null, 24, null));

        // Refreshed on every add because a new series can widen the shared minimum and maximum,
        // which moves every series.
        this.refreshAll(refresh);
    }

    public final void clearSeries(boolean refresh) {
        this.series.clear();
        this.refreshAll(refresh);
    }

    private void refreshAll(boolean refresh) {
        // Order matters: the range must be set from all values first, then adjusted and laid out,
        // and only then are paths built, since buildSeriesPath reads getMax, getMin and getZero.
        // Mask 2 leaves the second parameter of setMaxMin at its default.
        ChartView.setMaxMin$default(this, this.collectValues(), null, 2, null);
        this.adjustRange();
        this.layoutHorizontal(false);
        this.layoutVertical(false);
        this.refreshSeries(refresh);
    }

    /**
     * Concatenates the data of all series in order; with no series it returns an empty array.
     */
    private float[] collectValues() {
        ArrayList<Float> values = new ArrayList<>();
        Iterator iterator = this.series.iterator();

        while(iterator.hasNext()) {
            StickGraphView.StickSeries it = (StickGraphView.StickSeries)iterator.next();
            values.addAll(ArraysKt.toList(it.getData()));
        }

        return CollectionsKt.toFloatArray((Collection)values);
    }

    private void refreshSeries(boolean refresh) {
        Iterator iterator = this.series.iterator();

        while(iterator.hasNext()) {
            StickGraphView.StickSeries seriesItem = (StickGraphView.StickSeries)iterator.next();
            // Point coordinates are requested only for series that have a point paint.
            Pair result = this.buildSeriesPath(seriesItem.getData(), seriesItem.getPointPaint() != null);
            Path path = (Path)result.component1();
            float[] points = (float[])result.component2();
            seriesItem.setPath(path);
            seriesItem.setPoints(points);
        }

        // With refresh false, the geometry is updated but no redraw is requested.
        if (refresh) {
            this.invalidate();
        }

    }

    private Pair<Path, float[]> buildSeriesPath(float[] yValues, boolean returnPoints) {
        Path path = new Path();
        ArrayList pointArray = new ArrayList();
        // The plot area is inset by the view padding plus half the stroke width from getVertical()
        // on the left and right, and half the stroke width from getHorizontal() on the top and
        // bottom.
        float horizontalPadding = this.getHorizontal().getStrokeWidth() / 2.0F;
        float verticalPadding = this.getVertical().getStrokeWidth() / 2.0F;
        float leftPadding = (float)this.getPaddingLeft() + verticalPadding;
        float topPadding = (float)this.getPaddingTop() + horizontalPadding;
        float rightPadding = (float)this.getPaddingRight() + verticalPadding;
        float bottomPadding = (float)this.getPaddingBottom() + horizontalPadding;
        float usableWidth = ((float)this.getWidth() - leftPadding - rightPadding);
        float usableHeight = ((float)this.getHeight() - topPadding - bottomPadding);
        int count = yValues.length;
        // The first stick sits at the left edge and the last at the right edge of the usable
        // width. A single value uses divisor 1, so its only stick sits at leftPadding; an empty
        // array yields an empty path.
        float xStep = usableWidth / (float)(count > 1 ? count - 1 : 1);
        float zero = this.getZero();
        // Widening the range to include zero keeps the baseline inside the plot even when all
        // values share one sign.
        float maxValue = Math.max(this.getMax(), zero);
        float minValue = Math.min(this.getMin(), zero);
        float valueRange = maxValue - minValue;
        // Example: usable height 200, top padding 0, min -10, max 30, zero 0 give range 40 and
        // baseline = 200 - 10/40 * 200 = 150. A value of 30 maps to y 0 and a value of -10 maps to
        // y 200.
        float baseline = usableHeight - (zero - minValue) / valueRange * usableHeight + topPadding;
        int length;
        int i;
        if (returnPoints) {
            length = yValues.length;

            for(i = 0; i < length; ++i) {
                float value = yValues[i];
                float x = i * xStep + leftPadding;
                float y = usableHeight - (value - minValue) / valueRange * usableHeight + topPadding;
                // Values exactly equal to zero add neither a stick nor a point, so the point array
                // can hold fewer than 2 * count floats.
                if (zero != value) {
                    path.moveTo(x, baseline);
                    path.lineTo(x, y);
                    // Points are stored as consecutive x, y pairs, the layout Canvas.drawPoints
                    // expects.
                    pointArray.add(x);
                    pointArray.add(y);
                }
            }
        } else {
            length = yValues.length;

            for(i = 0; i < length; ++i) {
                float value = yValues[i];
                float x = i * xStep + leftPadding;
                float y = usableHeight - (value - minValue) / valueRange * usableHeight + topPadding;
                if (zero != value) {
                    path.moveTo(x, baseline);
                    path.lineTo(x, y);
                }
            }
        }

        // When points were not requested, the list is empty and the returned array has length 0
        // rather than being null.
        return new Pair(path, CollectionsKt.toFloatArray((Collection)pointArray));
    }

    public StickGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinkedHashMap();
        this.series = new ArrayList();
        this.applyAttributes(attrs, 0);
    }

    /**
     * Holds a series' data and paints; path and points are derived values that refreshSeries
     * replaces.
     */
    public final class StickSeries {
        private float[] data;
        private Paint paint;
        private Paint pointPaint;
        private Path path;
        private float[] points;

        public StickSeries(float[] data,Paint paint, Paint pointPaint, Path path, float[] points) {
            super();
            this.data = data;
            this.paint = paint;
            this.pointPaint = pointPaint;
            this.path = path;
            this.points = points;
        }

        public StickSeries(float[] data, Paint paint,
                           Paint pointPaint, Path path,
                           float[] points, int mask,
                           DefaultConstructorMarker marker) {
            // Mask bits follow the default-argument pattern: 4 drops pointPaint, 8 drops path and
            // 16 drops points.
            this(data, paint, (mask & 4) != 0 ? null :pointPaint, (mask & 8) != 0 ? null : path, (mask & 16) != 0 ? null : points);
        }

        /**
         * The path is drawn only once it has been built, and points only when both the coordinates
         * and a point paint exist.
         */
        public final void draw(Canvas canvas) {

            //draw Path
            Path path = this.path;
            if(path != null) {
                canvas.drawPath(path,this.getPaint());
            }

            //draw Points
            float[] points = this.points;
            Paint pointPaint = this.pointPaint;
            if(points != null && pointPaint != null) {
                canvas.drawPoints(points, pointPaint);
            }

        }

        public final float[] getData() {
            return this.data;
        }

        public final Paint getPaint() {
            return this.paint;
        }

        public final Paint getPointPaint() {
            return this.pointPaint;
        }

        public final void setPath(Path path) {
            this.path = path;
        }

        public final void setPoints(float[] points) {
            this.points = points;
        }
    }

    public static final class StickStyle {
        private final int color;
        private final float width;

        public StickStyle(int color, float width, boolean flag, int mask, DefaultConstructorMarker marker) {
            // Bits 1 and 2 replace color and width with defaults; a width of 0 makes Paint draw
            // hairline strokes.
            this((mask & 1) != 0 ? -16777216 : color, (mask & 2) != 0 ? 0.0F : width, (mask & 4) != 0 ? false : flag);
        }

        public StickStyle(int color, float width, boolean flag) {
            super();
            this.color = color;
            this.width = width;
        }

        public final int getColor() {
            return this.color;
        }

        public final float getWidth() {
            return this.width;
        }
    }
}
