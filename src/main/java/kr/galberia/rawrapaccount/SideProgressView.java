/*
 * Draws a horizontal bar centered in the view: a full-width track line, a colored segment running
 * from the center toward a point, and a round point at the segment's end. Styled attributes supply
 * the paints, colors and default ranges. setProgress then sets the value, ranges and point
 * thickness, and updateLayout turns them into line coordinates and colors that onDraw reads. The
 * value's sign picks the positive, negative or zero color, and its size relative to the matching
 * range sets how far the point moves from the center.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

public final class SideProgressView extends View {

    public SideProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new LinkedHashMap();
        // (S) 속성들 로딩 및 전처리 작업 진행
        this.trackRect = new RectF();
        this.barRect = new RectF();
        this.pointPosition = new PointF();
        // These defaults of 1 are set before applyAttributes because it passes the current field
        // values as fallbacks to getFloat, so a layout without those attributes keeps 1.
        this.positiveRange = 1.0f;
        this.negativeRange = 1.0f;
        this.scale = 1.0f;
        applyAttributes(attributeSet, 0);
        // (S) 속성들 로딩 및 전처리 작업 종료
    }

    /**
     * Divisors that map a value to a fraction of the half-width; a value equal to the range moves
     * the point a full half-width from the center.
     */
    private float positiveRange;
    private float negativeRange;
    /**
     * Divides thickness when the point's stroke width is computed.
     */
    private float scale;
    /**
     * Fraction of the view height used for the point stroke before dividing by scale. Only
     * setProgress sets it, and the point paint keeps its default stroke width until updateLayout
     * runs.
     */
    private float thickness;
    private float value;

    private int zeroColor;
    private int negativeColor;
    private int positiveColor;
    private RectF trackRect;
    private RectF barRect;
    private PointF pointPosition;
    private Paint trackPaint;
    private Paint barPaint;
    private Paint pointPaint;

    private void applyAttributes(AttributeSet attributeSet, int defaultStyleAttrId) {
        // Indices read below must follow StyleableAttrs.sideProgressView: 0 track color, 1 track
        // width, 2 zero color, 3 negative color, 4 positive range, 5 negative range, 6 positive
        // color, 7 scale, 8 bar width.
        TypedArray attrs = getContext().obtainStyledAttributes(
                attributeSet, StyleableAttrs.sideProgressView, defaultStyleAttrId, 0);

        this.positiveRange = attrs.getFloat(4, this.positiveRange);
        this.negativeRange = attrs.getFloat(5, this.negativeRange);
        this.scale = attrs.getFloat(7, this.scale);

        Paint trackPaint = new Paint();
        trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeWidth(attrs.getDimension(1, 0f));
        trackPaint.setColor(attrs.getColor(0, 0));
        trackPaint.setStyle(Paint.Style.STROKE);

        this.trackPaint = trackPaint;

        Paint barPaint = new Paint();
        barPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(attrs.getDimension(8, 0f));
        barPaint.setStyle(Paint.Style.STROKE);

        this.barPaint = barPaint;

        Paint pointPaint = new Paint();
        pointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With a round cap, drawPoint renders a filled circle whose diameter is the stroke width.
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        this.pointPaint = pointPaint;

        this.negativeColor = attrs.getColor(3, 0);
        this.positiveColor = attrs.getColor(6, 0);
        this.zeroColor = attrs.getColor(2, 0);
        // Recycled only after every read, since the TypedArray cannot be used afterwards.
        attrs.recycle();
    }

    public final void updateLayout() {
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2;
        float centerY = height / 2;
        // The rect is used as a line: top and bottom both sit at mid-height, and it spans from 0
        // to the full width.
        trackRect.set(0f, centerY, width, centerY);

        float barValue = value;
        if (barValue > 0f) {
            // Example: width 200 (centerX 100), value 0.5 and positiveRange 1 give pointX = 100 +
            // 0.5 * 100 = 150; a value equal to positiveRange reaches 200, the right edge. Nothing
            // clamps values beyond the range.
            float pointX = centerX + ((barValue / positiveRange) * centerX);
            barRect.set(centerX, centerY, pointX, centerY);
            pointPosition.set(pointX, centerY);
            if (barPaint != null) barPaint.setColor(positiveColor);
            if (pointPaint != null) pointPaint.setColor(positiveColor);
        } else if (barValue < 0f) {
            // The negative branch divides by negativeRange and subtracts the scaled offset from
            // the center; barRect stores pointX first and the center second.
            float pointX = centerX - ((barValue / negativeRange) * centerX);
            barRect.set(pointX, centerY, centerX, centerY);
            pointPosition.set(pointX, centerY);
            if (barPaint != null) barPaint.setColor(negativeColor);
            if (pointPaint != null) pointPaint.setColor(negativeColor);
        } else {
            // An exact zero collapses the bar to the center point and uses zeroColor for both bar
            // and point.
            barRect.set(centerX, centerY, centerX, centerY);
            pointPosition.set(centerX, centerY);
            if (barPaint != null) barPaint.setColor(zeroColor);
            if (pointPaint != null) pointPaint.setColor(zeroColor);
        }

        // 포인트 스타일 관련
        Paint pointPaint = this.pointPaint;
        if (pointPaint != null) {
            // Example: height 40, thickness 0.5 and scale 1 give a 20 px point diameter. This is
            // recomputed on every layout because both height and thickness can change.
            pointPaint.setStrokeWidth(height * (thickness / scale));
        }

    }

    /**
     * All five inputs are stored before layout, replacing the ranges and scale read from
     * attributes.
     */
    public final void setProgress(float newValue, float barHeight, float positivePower, float negativePower, float scalePower) {
        value = newValue;
        thickness = barHeight;
        positiveRange = positivePower;
        negativeRange = negativePower;
        scale = scalePower;
        // Before the first layout, width and height are 0. The delayed update is posted once on
        // the main looper and does not check the size again.
        if (getWidth() <= 0 || getHeight() <= 0) {
            // 아직 View 크기가 정해지지 않았으면 100ms 후에 다시 갱신
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                this.updateLayout();
                this.invalidate();
            }, 100);
        }
        else {
            updateLayout();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 일단 부모 View 가 가지는 onDraw 함수를 실행
        super.onDraw(canvas);
        // Drawn in order track, bar, point, so each layer covers the one before it. The null
        // checks only matter before applyAttributes has created the paints.
        Paint trackPaint = this.trackPaint;
        if (trackPaint != null) {
            RectF trackRectF = trackRect;
            canvas.drawLine(trackRectF.left, trackRectF.top, trackRectF.right, trackRectF.bottom, trackPaint);
        }
        Paint barPaint = this.barPaint;
        if (barPaint != null) {
            RectF barRectF = barRect;
            canvas.drawLine(barRectF.left, barRectF.top, barRectF.right, barRectF.bottom, barPaint);
        }
        Paint pointPaint = this.pointPaint;
        if (pointPaint != null) {
            PointF pointPointF = pointPosition;
            canvas.drawPoint(pointPointF.x, pointPointF.y, pointPaint);
        }
    }
}
