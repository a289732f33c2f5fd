package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fills a rectangle that grows in from the right edge as the rate rises. The drawable is painted
 * if one is set; otherwise the rectangle is drawn with the paint.
 */
public final class CoverView extends View {

    private @Nullable Drawable drawable;
    private @Nullable Paint paint;
    private float startMargin, endMargin;
    private @NonNull RectF bounds = new RectF();

    public CoverView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs, 0);
    }

    /**
     * Load drawable from resource
     * @param id your resource ID
     * @return drawable
     */
    private @NonNull Drawable loadDrawable(final int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getDrawable(id);
        } else {
            return getResources().getDrawable(id, null);
        }
    }

    @SuppressWarnings("deprecation")
    private void applyAttributes(@NonNull AttributeSet attrs, final int defStyle) {
        // The indexes read below are positions in StyleableAttrs.coverView, not resource IDs.
        final TypedArray styled = getContext().obtainStyledAttributes(attrs, StyleableAttrs.coverView, defStyle, 0);

        // load resources
        final int resourceId = styled.getResourceId(2, 0);
        if (resourceId != 0) {
            drawable = loadDrawable(resourceId);
        }
        // load margins
        startMargin = styled.getDimension(4, 0.0f);
        endMargin = styled.getDimension(3, 0.0f);

        // prepare paint context
        final Paint paint = new Paint();
        paint.setColor(styled.getColor(0, Color.BLACK));
        // The shape is filled when this attribute is absent.
        paint.setStyle(styled.getBoolean(1, true) ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(styled.getDimension(5, 0.0f));
        this.paint = paint;

        // The TypedArray must be recycled after the last read.
        styled.recycle();
    }

    /**
     * This is the inverse of setLeftRate, since both of its branches set left to width * (1 -
     * rate). With width 200 and rate 0.25, left is 150 and this returns (200 - 150) / 200 = 0.25.
     * Before layout the width is 0 and the result is NaN.
     */
    public float getLeftRate() {
        return (getWidth() - bounds.left) / getWidth();
    }
    public float getTopRate() {
        return (getHeight() - bounds.top) / getHeight();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // draw cover drawable or background
        if (drawable == null) {
            if (paint != null) {
                canvas.drawRect(bounds, paint);
            }
        } else {
            drawable.draw(canvas);
        }
    }

    /**
     * Reads the current width and height, so it must run after layout to cover the right area.
     */
    public void setLeftRate(float rate) {
        if (endMargin > 0) {
            // draw a band endMargin high, centered, from the right edge to the left
            float top = getHeight() / 2 - endMargin / 2;
            bounds.set(getWidth() - getWidth() * rate, top, getWidth(), endMargin + top);
        } else {
            // draw to screen left
            bounds.set(getWidth() - getWidth() * rate, 0, getWidth(), getHeight());
        }
        // adjust drawable size
        if (drawable != null) {
            // Drawable bounds are integers, so the float rectangle is truncated.
            drawable.setBounds((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        }
        invalidate();
    }

    public void setTopRate(float rate) {
        if (startMargin > 0) {
            // draw a band startMargin wide, centered, from the bottom edge to the top
            float left = getWidth() / 2 - startMargin / 2;
            bounds.set(left, getHeight() - getHeight() * rate, startMargin + left, getHeight());
        } else {
            // draw to top
            bounds.set(0, getHeight() - getHeight() * rate, getWidth(), getHeight());
        }
        // adjust drawable size
        if (drawable != null) {
            drawable.setBounds((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        }
        invalidate();
    }
}
