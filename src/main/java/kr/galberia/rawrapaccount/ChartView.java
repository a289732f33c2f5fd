/*
 * Draws a grid of horizontal lines labelled with values between min and max, and vertical lines
 * labelled from xText. Each set of lines lives in a Series with its own paints, path and label
 * points. applyAttributes configures both series and the value range from layout attributes.
 * setMaxMin derives max and min from data and can recompute min through hMultiple, and adjustRange
 * widens a flat range. layoutHorizontal and layoutVertical then turn the current size, padding and
 * range into paths and label positions, so they must run after sizing and after the range is set;
 * onDraw only paints what the last layout stored.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.math.MathKt;

import kotlin.text.StringsKt;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements ChartHelper so the rounding helpers near the end can forward to its shared defaults
 * with this view as receiver.
 */
public class ChartView extends View implements ChartHelper {
    /**
     * Loaded from a font resource in applyAttributes and handed to both label paints; null leaves
     * the paints' default typeface.
     */
    private Typeface typeface = null;
    /**
     * Decimal count used for label formatting and passed to the rounding helpers for max, min and
     * the grid step; 0 switches labels to whole numbers with grouping separators.
     */
    private int decimals;
    /**
     * Value shown on the top horizontal line.
     */
    private float max;
    /**
     * Value shown on the bottom horizontal line.
     */
    private float min;
    /**
     * When true, setMaxMin keeps max as it is, and adjustRange does nothing.
     */
    private boolean maxFixed = false;
    /**
     * When true, setMaxMin does not take min from the data, and adjustRange does nothing.
     */
    private boolean minFixed = false;
    /**
     * Subtracted from every horizontal label value, and used by adjustRange as the point a flat
     * range is stretched to.
     */
    private float zero;

    /**
     * Optional; with a positive multiple, setMaxMin recomputes min so the range splits into equal
     * rounded sections.
     */
    private MultipleConfig hMultiple = null;
    /**
     * Labels for the vertical lines; the setter stores the array reference as is and
     * layoutVertical reads it.
     */
    private String[] xText = null;

    /**
     * Appended to each horizontal label; kept non-null so the concatenation never adds the text
     * null.
     */
    private String suffix;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mask 127 sets every default bit, so both series start with 0 points, no path, paints or
        // label points, label padding 0 and alignRight true.
        horizontal = new Series(0, null, null, null, null, 0.0f, false, 127, null);
        vertical = new Series(0, null, null, null, null, 0.0f, false, 127, null);
        suffix = "";
    }

    protected void applyAttributes(AttributeSet attrs, int defStyle) {
        Context context = getContext();
        // defStyle supplies defaults for attributes the layout leaves out; values are then read by
        // index.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphView, defStyle, 0);
        int typefaceId = a.getResourceId(1, 0);
        if (typefaceId != 0) {
            // The font must be loaded before the setupPaints calls below, which give this typeface
            // to the new label paints.
            typeface = ResourcesCompat.getFont(getContext(), typefaceId);
        }

        // Right-aligned horizontal labels sit left of the grid so their text ends at labelX;
        // otherwise they start right of the grid.
        boolean hAlignRight = a.getBoolean(6, true);
        horizontal.setPointCount(a.getInt(4, 0));
        // Arguments after the typeface are line stroke width, line colour, label text size and
        // label colour.
        horizontal.setupPaints(typeface, a.getDimension(8, 0), a.getColor(7, 0), a.getDimension(11, 0), a.getColor(10, 0), hAlignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float padding = a.getDimension(9, 0);
        horizontal.setLabelPadding(padding);
        horizontal.setAlignRight(hAlignRight);

        vertical.setPointCount(a.getInt(18, 0));
        // Vertical labels are centred horizontally on their line.
        vertical.setupPaints(typeface, a.getDimension(20, 0), a.getColor(19, 0), a.getDimension(24, 0), a.getColor(23, 0), Paint.Align.CENTER);
        vertical.setLabelPadding(a.getDimension(21, 0));

        // The current field values serve as defaults, so an attribute absent from the layout keeps
        // whatever was set before.
        max = a.getFloat(14, max);
        min = a.getFloat(15, min);
        maxFixed = a.getBoolean(12, maxFixed);
        minFixed = a.getBoolean(13, minFixed);
        zero = a.getFloat(25, zero);
        decimals = a.getInt(5, 0);
        String suffix = a.getString(2);
        this.suffix = suffix != null ? suffix : "";

        // The TypedArray must be recycled once read and not used afterwards.
        a.recycle();
    }

    protected final Typeface getTypeface() {
        return typeface;
    }

    protected final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    protected final float getMax() {
        return max;
    }

    protected final void setMax(float max) {
        this.max = max;
    }

    protected final float getMin() {
        return min;
    }

    protected final void setMin(float min) {
        this.min = min;
    }

    protected final float getZero() {
        return zero;
    }

    protected final void setZero(float zero) {
        this.zero = zero;
    }

    public final MultipleConfig getHMultiple() {
        return hMultiple;
    }

    public final void setHMultiple(MultipleConfig multipleConfig) {
        hMultiple = multipleConfig;
    }

    public final void configureHMultiple(int multiple, boolean logScale) {
        hMultiple = new MultipleConfig(multiple, logScale);
    }

    public final String[] getXText() {
        return xText;
    }

    public final void setXText(String[] strings) {
        xText = strings;
    }

    /**
     * A flat range would give every horizontal label the same value, so it is stretched to zero:
     * max = min = 5 with zero 0 gives min 0, and max = min = -3 gives max 0.
     */
    protected final void adjustRange() {
        if (!maxFixed && !minFixed) {
            float zero = this.zero;
            if (max == min) {
                if (max > zero) {
                    min = zero;
                } else {
                    max = zero;
                }
            }
        }
    }

    /**
     * Builds pointCount + 1 horizontal lines from the top inset downward with one label each,
     * storing path and points in horizontal; with no points only the path is cleared. Each label
     * is (1 - step * i / height) * (max - min) + min - zero, so values fall linearly from top to
     * bottom.
     */
    public final void layoutHorizontal(boolean isUpdated) {
        Series horizontal = this.horizontal;
        int pointCount = horizontal.getPointCount();
        if (pointCount > 0) {
            // Half of each stroke is added to the insets so lines on the edges are not cut off;
            // horizontal strokes pad top and bottom, vertical strokes pad left and right.
            float strokeV = horizontal.getStrokeWidth() / 2;
            float strokeH = vertical.getStrokeWidth() / 2;
            float paddingTop = getPaddingTop() + strokeV;
            float paddingLeft = getPaddingLeft() + strokeH;
            float paddingRight = getPaddingRight() + strokeH;
            float paddingBottom = getPaddingBottom() + strokeV;
            float width = getWidth() - paddingLeft - paddingRight;
            float height = getHeight() - paddingTop - paddingBottom;

            float right = paddingLeft + width;
            // Example: height 400 with 4 points passes 100 to roundStep; if roundStep changes the
            // value, the last line lands off the exact bottom edge, since y grows by step per
            // line.
            float step = roundStep(height / pointCount, decimals);

            float max = this.max;
            float min = this.min;
            float dif = max - min;
            float shift = min - zero;

            // One more line than points because both edges get a line.
            int lineCount = pointCount + 1;

            Paint textPaint = horizontal.getLabelPaint();
            String suffix = this.suffix;

            Rect rect = new Rect();
            Path path = new Path();

            DataPoint[] points = new DataPoint[lineCount];
            for (int i = 0; i < lineCount; i++) {
                points[i] = new DataPoint(null, 0.0f, 0.0f, 7, null);
            }
            float labelX = horizontal.getAlignRight()
                    ? paddingLeft - horizontal.getLabelPadding()
                    : getWidth() - paddingRight + horizontal.getLabelPadding();

            for (int i = 0; i <= pointCount; i++) {
                float y = paddingTop + (step * i);
                // Example: max 100, min 0, zero 0, step 100 and height 400: i = 1 gives position
                // 0.75, so the label reads 75 at y = paddingTop + 100.
                float position = 1 - (step * i) / height;

                path.moveTo(paddingLeft, y);
                path.lineTo(right, y);

                String label = formatValue(position * dif + shift);
                // Reset so that with no label paint the bounds stay empty and no centring offset
                // is applied.
                rect.setEmpty();
                if (textPaint != null)
                    textPaint.getTextBounds(label, 0, label.length(), rect);
                points[i].setText(label + suffix);
                points[i].setX(labelX);
                // Text bounds are measured from the baseline, so subtracting exactCenterY,
                // negative for text above it, moves the baseline down until the text is centred on
                // the line.
                points[i].setY(y - rect.exactCenterY());
            }
            horizontal.setPoints(points);
            horizontal.setPath(path);
        }
        else
            horizontal.setPath(null);

        // With isUpdated false no redraw is requested; the caller must invalidate later.
        if (isUpdated)
            invalidate();
    }

    // Default-argument bridge: bit 0 of mask means isUpdated was omitted and defaults to true.
    static public void layoutVertical(ChartView chartView, boolean isUpdated, int mask, Object marker) {
        // Only a null marker is accepted; any other value throws.
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invalidateVertical");
        if ((mask & 1) != 0)
            isUpdated = true;
        chartView.layoutVertical(isUpdated);
    }

    /**
     * Builds pointCount + 1 vertical lines spread evenly across the inner width, for example width
     * 300 with 3 points puts them 100 apart, and places xText labels under the bottom edge.
     */
    public final void layoutVertical(boolean isUpdated) {
        Series vertical = this.vertical;
        int pointCount = vertical.getPointCount();
        if (pointCount > 0) {
            float strokeV = horizontal.getStrokeWidth() / 2;
            float strokeH = this.vertical.getStrokeWidth() / 2;
            float paddingTop = getPaddingTop() + strokeV;
            float paddingLeft = getPaddingLeft() + strokeH;
            float paddingRight = getPaddingRight() + strokeH;
            float paddingBottom = getPaddingBottom() + strokeV;

            float height = getHeight() - paddingTop - paddingBottom;
            float bottom = paddingTop + height;
            float width0 = (getWidth() - paddingLeft - paddingRight) / pointCount;

            String[] xTexts = this.xText;
            float paddingY = vertical.getLabelPadding();
            // Ratio of label count to point count, used when the counts do not line up one to one;
            // 2 labels over 4 points give 0.5.
            float posRatio = xTexts == null ? 0f : (float) xTexts.length / pointCount;
            // Exactly one label per line when the array holds pointCount + 1 entries.
            boolean oneLabelPerLine = xTexts != null && xTexts.length == pointCount + 1;

            Paint textPaint = vertical.getLabelPaint();

            Rect rect = new Rect();
            Path path = new Path();

            int lineCount = pointCount + 1;
            DataPoint[] points = new DataPoint[lineCount];
            for (int i = 0; i < lineCount; i++) {
                points[i] = new DataPoint(null, 0.0f, 0.0f, 7, null);
            }

            for (int i = 0; i <= pointCount; i++) {
                float x = paddingLeft + (width0 * i);
                path.moveTo(x, paddingTop);
                path.lineTo(x, bottom);

                // With no labels, every point keeps its default empty text at (0, 0).
                if (xTexts != null && xTexts.length != 0) {
                    String text = labelAt(oneLabelPerLine, xTexts, i, posRatio);
                    // A null from labelAt leaves this point with its default empty text.
                    if (text != null) {
                        rect.setEmpty();
                        if (textPaint != null)
                            textPaint.getTextBounds(text, 0, text.length(), rect);
                        points[i].setText(text);
                        points[i].setX(x);
                        // The baseline goes text height plus padding below the bottom edge, so the
                        // whole label sits under the grid.
                        points[i].setY(rect.height() + bottom + paddingY);
                    }
                }
            }
            vertical.setPoints(points);
            vertical.setPath(path);
        }
        else
            vertical.setPath(null);
        if (isUpdated)
            invalidate();
    }

    // Default-argument bridge: bit 1 of mask means noValue was omitted and defaults to null.
    static public void setMaxMin$default(ChartView chartView, float[] array, Float noValue, int mask, Object marker) {
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMaxMin");
        if ((mask & 2) != 0)
            noValue = null;
        chartView.setMaxMin(array, noValue);
    }

    /**
     * Takes max and min of the data and passes them through scaleMax and scaleMin with decimals;
     * an empty data array leaves both bounds unchanged, because maxOrNull and minOrNull then
     * return null.
     */
    protected final void setMaxMin(float[] array, Float noValue) {
        float[] datas;
        if (noValue != null) {
            // Entries equal to noValue are dropped before the range is measured.
            datas = withoutValue(array, noValue);
        }
        else
            datas = array;
        if (!maxFixed) {
            Number number = ArraysKt.maxOrNull(datas);
            if (number != null) {
                max = this.scaleMax(number.floatValue(), decimals);
            }
        }

        if (!minFixed) {
            Number number = ArraysKt.minOrNull(datas);
            if (number != null) {
                min = this.scaleMin(number.floatValue(), decimals);
            }
        }

        // Runs after both bounds are set because shiftToZero reads the new max and min; it then
        // replaces min even when minFixed is true.
        MultipleConfig multipleConfig = hMultiple;
        if (multipleConfig != null) {
            int multiple = multipleConfig.getMultiple();
            boolean hLogScale = multipleConfig.getLogScale();

            if (multiple > 0) {
                float max = getMax();
                float min = getMin();
                // The horizontal point count is used as the section count, so the sections match
                // the gaps between horizontal lines.
                int count = getHorizontal().getPointCount();

                setMin(shiftToZero(max, min, count, multiple, hLogScale));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // horizontal is drawn first, so vertical lines and labels paint over it.
        super.onDraw(canvas);
        horizontal.draw(canvas);
        vertical.draw(canvas);
    }

    /**
     * Created in the constructor and replaced only through the setters below.
     */
    private Series horizontal;
    private Series vertical;

    public final Series getHorizontal() {
        return horizontal;
    }

    public final void setHorizontal(final Series series) {
        horizontal = series;
    }

    public final Series getVertical() {
        return vertical;
    }

    public final void setVertical(final Series series) {
        vertical = series;
    }

    // Lowers min so that every section spans a rounded multiple of the given step.
    private final float shiftToZero(float max, float min, int sectionCount, int multiple, boolean logScale) {
        // Example: max 100, min 3 and 4 sections give total 97 and section 24.25; if the fraction
        // helper returns 25, difference is 3 and min becomes 0. A smaller rounded section makes
        // difference negative and raises min instead.
        float total = max - min;
        float section = total / sectionCount;
        float roundedSection;
        if (logScale) {
            roundedSection = logFraction(section, multiple);
        }
        else {
            roundedSection = linearFraction(section, multiple);
        }
        float difference = roundedSection * sectionCount - total;
        return min - difference;
    }

    private final String labelAt(boolean oneLabelPerLine, String[] labels, int i, float posRatio) {
        if (oneLabelPerLine) {
            return labels[i];
        }
        else {
            int index;
            if (i == 0)
                index = 0;
            else
                index = MathKt.roundToInt(i * posRatio) - 1;
            return index < 0 ? null : labels[index];
        }
    }

    /**
     * Returns a new array without every element equal to value under ==, so a NaN value removes
     * nothing; the input array is left as it was.
     */
    private final float[] withoutValue(float[] array, float value) {
        ArrayList arrayList = new ArrayList();
        List<Float> values = ArraysKt.toMutableList(array);
        CollectionsKt.removeAll(values, new EqualValueFilter(value));
        arrayList.addAll(values);
        return CollectionsKt.toFloatArray(arrayList);
    }

    /**
     * Example: 1234.5 with 2 decimals gives 1234.50 without grouping, and with 0 decimals gives
     * 1,235; separators follow the default locale.
     */
    private final String formatValue(float value) {
        String format;
        if (decimals > 0) {
            String numberFormat = "%." + decimals + "f";
            Object[] objArr = new Float[]{Float.valueOf(value)};
            format = java.lang.String.format(numberFormat, Arrays.copyOf(objArr, objArr.length));
        }
        else {
            String numberFormat2 = "%,.0f";
            Object[] objArr2 = new Float[]{Float.valueOf(value)};
            format = java.lang.String.format(numberFormat2, Arrays.copyOf(objArr2, objArr2.length));
        }

        return format;
    }

    /**
     * These helpers forward to ChartHelper's shared defaults with this view: scaleMax and scaleMin
     * shape the range in setMaxMin, roundStep sets the grid spacing, and linearFraction and
     * logFraction size the sections in shiftToZero.
     */
    public float scaleMax(float value, int decimals) {
        return ChartHelper.ChartHelperDefaults.ceilToDecimals(this, value, decimals);
    }

    public float linearFraction(float value, int multiple) {
        return ChartHelper.ChartHelperDefaults.ceilToStep(this, value, multiple);
    }

    public float logFraction(float value, int multiple) {
        return ChartHelper.ChartHelperDefaults.roundToStep(this, value, multiple);
    }

    public float scaleMin(float value, int decimals) {
        return ChartHelper.ChartHelperDefaults.floorToDecimals(this, value, decimals);
    }

    @Override
    public float[][] toUpDownArrays(float[] values, float value) {
        return ChartHelper.ChartHelperDefaults.buildUpDownArrays(this, values, value);
    }

    public float roundStep(float value, int decimals) {
        return ChartHelper.ChartHelperDefaults.roundToDecimals(this, value, decimals);
    }

    /**
     * One set of grid lines with its line paint, label paint and label points; the layout methods
     * fill path and points, and draw only paints them. As an inner class, each Series belongs to a
     * ChartView instance.
     */
    public final class Series {
        private boolean alignRight;
        private float labelPadding;
        private Paint labelPaint;
        private Paint linePaint;

        private int pointCount;
        private Path path;
        private DataPoint[] points;

        public Series(int pointCount, Path path, Paint linePaint, DataPoint[] points, Paint labelPaint, float labelPadding, boolean alignRight) {
            this.pointCount = pointCount;
            this.path = path;
            this.linePaint = linePaint;
            this.points = points;
            this.labelPaint = labelPaint;
            this.labelPadding = labelPadding;
            this.alignRight = alignRight;
        }

        /**
         * Creates fresh paints on every call, replacing earlier ones; the line paint only strokes,
         * and the label paint gets the typeface, size, colour and alignment.
         */
        public final void setupPaints(Typeface typeface, float width, int color, float textSize, int textColor, Paint.Align align) {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            this.linePaint = paint;
            Paint paint2 = new Paint();
            paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint2.setTypeface(typeface);
            paint2.setColor(textColor);
            paint2.setTextSize(textSize);
            paint2.setTextAlign(align);
            this.labelPaint = paint2;
        }

        /**
         * The path is drawn only when both it and the line paint exist; labels need both points
         * and a label paint.
         */
        public final void draw(Canvas canvas) {
            Path path = this.path;
            Paint localPaint = this.linePaint;
            if (path != null && localPaint != null)
                canvas.drawPath(path, localPaint);
            DataPoint[] points = this.points;
            Paint labelPaint = this.labelPaint;
            if (points == null || labelPaint == null)
                return;
            for (DataPoint dataPoint : points) {
                String text = dataPoint.getText();
                float x = dataPoint.getX();
                float y = dataPoint.getY();
                int index = 0;
                // Multi-line labels are drawn one line below the other.
                for (final String string : StringsKt.split(text, new String[]{"\n"}, false, 0)) {
                    // Each further line sits one text size lower; with size 30 the second line is
                    // drawn 30 pixels below y.
                    float localY = y + labelPaint.getTextSize() * index;
                    canvas.drawText(string, x, localY, labelPaint);
                    ++index;
                }
            }
        }

        public final int getPointCount() {
            return this.pointCount;
        }

        public final void setPointCount(int pointCount) {
            this.pointCount = pointCount;
        }

        public final void setPath(Path path) {
            this.path = path;
        }

        public final void setPoints(DataPoint[] points) {
            this.points = points;
        }

        public final float getLabelPadding() {
            return this.labelPadding;
        }

        public final void setLabelPadding(float labelPadding) {
            this.labelPadding = labelPadding;
        }

        public final Paint getLabelPaint() {
            return this.labelPaint;
        }

        /**
         * Returns 0 until setupPaints has run, so the layouts add no stroke inset before then.
         */
        public final float getStrokeWidth() {
            Paint paint = this.linePaint;
            return paint == null ? 0f : paint.getStrokeWidth();
        }

        public final boolean getAlignRight() {
            return this.alignRight;
        }

        public final void setAlignRight(boolean alignRight) {
            this.alignRight = alignRight;
        }

        /**
         * Mask bits select defaults: 1 gives 0 points, 2, 4, 8 and 16 give null path, line paint,
         * points and label paint, 32 gives padding 0, and 64 gives alignRight true.
         */
        public Series(int pointCount, Path path, Paint linePaint, DataPoint[] points, Paint labelPaint, float labelPadding, boolean alignRight, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : pointCount, (mask & 2) != 0 ? null : path, (mask & 4) != 0 ? null : linePaint, (mask & 8) != 0 ? null : points, (mask & 16) != 0 ? null : labelPaint, (mask & 32) != 0 ? 0.0f : labelPadding, (mask & 64) != 0 ? true : alignRight);
        }
    }

    /**
     * Text and position of one label; x and y are the draw origin, with y the baseline of the
     * first text line.
     */
    public final class DataPoint {
        private String name;
        private float x;
        private float y;

        public DataPoint(final String name, final float x, final float y) {
            this.name = name;
            this.x = x;
            this.y = y;
        }

        public DataPoint(String name, final float x, final float y, final int mask, final DefaultConstructorMarker marker) {
            // Mask bit 1 gives empty text, 2 gives x 0 and 4 gives y 0; the layouts pass 7 so each
            // point starts blank.
            this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : x, (float)((mask & 4) != 0 ? 0 : y));
        }

        public final String getText() {
            return this.name;
        }

        public final void setText(String s) {
            this.name = s;
        }

        public final float getX() {
            return this.x;
        }

        public final void setX(float f) {
            this.x = f;
        }

        public final float getY() {
            return this.y;
        }

        public final void setY(float f) {
            this.y = f;
        }
    }

    /**
     * Settings for shiftToZero: multiple is passed to the fraction helper, and logScale chooses
     * logFraction over linearFraction; a multiple of 0 or less turns the shift off.
     */
    public final class MultipleConfig {
        private boolean logScale;
        private int multiple;

        public MultipleConfig(int multiple, boolean logScale) {
            this.multiple = multiple;
            this.logScale = logScale;
        }

        public final int getMultiple() {
            return multiple;
        }

        public final boolean getLogScale() {
            return logScale;
        }
    }

}
