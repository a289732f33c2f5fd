/*
 * Draws a rounded track across the whole view, then a rounded bar over it from the left edge whose
 * width is the shown fraction of the view's width. set only stores the clamped value, and refresh
 * copies it into shown and asks for a redraw. So several sets between refreshes show only the last
 * one.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to a fraction from 0 to 1, such as a weight or a drawdown. The fraction shows after
 * refresh.
 */
public final class IconProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The latest clamped input from set; onDraw never reads it directly.
     */
    private float value;
    private float shown;

    public IconProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(context.getColor(R.color.g4));
        bar.setColor(context.getColor(R.color.p1));
    }

    // Values outside 0 to 1 are held at the nearer end.
    public final void set(float value) {
        this.value = Math.max(0f, Math.min(1f, value));
    }

    public final void refresh() {
        shown = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends fully round; a view 20 high gets radius
        // 10.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0f, 0f, getWidth(), getHeight(), radius, radius, track);
        canvas.drawRoundRect(0f, 0f, getWidth() * shown, getHeight(), radius, radius, bar);
    }
}
