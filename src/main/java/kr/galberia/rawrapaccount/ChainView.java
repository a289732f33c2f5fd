/*
 * Draws a sequence of drawable nodes placed at fractional positions inside the padded area. Each
 * node is joined to the one before it by a straight line, and a node may carry a text label.
 * addNode builds optional Paints for the line and the label and stores a ChainNode. layoutNodes
 * must then run once the view has a size, because that is where each node's bounds and label
 * position are computed; until then the bounds are empty. onDraw draws the joining lines first and
 * the node images and labels over them. Labels use a typeface read from a font resource at
 * construction.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChainView extends View {
    /**
     * Nodes are kept in insertion order; that order decides which nodes the lines join.
     */
    private final ArrayList<ChainNode> nodes;
    /**
     * Stays null when no font resource is given, and a null typeface leaves label Paints on the
     * default font.
     */
    private Typeface typeface;

    static {
        new Companion(null);
    }

    /**
     * An inner class, so layout reads the padding of the enclosing ChainView. Bounds and
     * labelPosition are reused objects that layout overwrites in place.
     */
    public final class ChainNode {
        private final RectF bounds;
        private final PointF point;
        private final float size;
        private final Drawable image;
        private final Paint linePaint;
        private final String label;
        private final Paint labelPaint;
        private final int labelAlign;
        private final PointF labelPosition;

        public ChainNode(PointF point, float size, Drawable image, Paint linePaint, String label, Paint labelPaint, int labelAlign) {
            Intrinsics.checkNotNullParameter(point, "point");
            Intrinsics.checkNotNullParameter(image, "image");
            this.point = point;
            this.size = size;
            this.image = image;
            this.linePaint = linePaint;
            this.label = label;
            this.labelPaint = labelPaint;
            this.labelAlign = labelAlign;
            this.bounds = new RectF();
            this.labelPosition = new PointF();
        }

        public final void draw(Canvas canvas) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            // RectF values are truncated to ints, because Drawable bounds are integers.
            this.image.setBounds((int) this.bounds.left, (int) this.bounds.top, (int) this.bounds.right, (int) this.bounds.bottom);
            this.image.draw(canvas);
            String label = this.label;
            Paint labelPaint = this.labelPaint;
            // A label needs both text and a Paint; addNode creates the Paint only when a label
            // color is given, so a label without a color is never drawn.
            if (label != null && labelPaint != null) {
                PointF labelPosition = this.labelPosition;
                canvas.drawText(label, labelPosition.x, labelPosition.y, labelPaint);
            }
        }

        public final Paint getLinePaint() {
            return this.linePaint;
        }

        public final RectF getBounds() {
            return this.bounds;
        }

        public final Paint getLabelPaint() {
            return this.labelPaint;
        }

        public final int getLabelAlign() {
            return this.labelAlign;
        }

        /**
         * point is a fraction of the content width and height, and the node is a size × size
         * square centered there, offset by the left and top padding. For example, no padding,
         * width 400, height 200, point (0.5, 0.25) and size 40 give bounds (180, 30, 220, 70).
         */
        public final void layout(int width, int height) {
            float size = this.size;
            float half = size / 2;
            PointF point = this.point;
            float left = getPaddingLeft() + width * point.x - half;
            float top = getPaddingTop() + height * point.y - half;
            this.bounds.set(left, top, left + size, size + top);
            String label = this.label;
            if (label != null) {
                // If the label Paint is null, rect stays empty, and the position is computed as if
                // the text had zero size.
                Rect rect = new Rect();
                Paint paint = getLabelPaint();
                if (paint != null) {
                    paint.getTextBounds(label, 0, label.length(), rect);
                }
                // Label alignment: 0 = left, 1 = above, 2 = right, 3 = below the node.
                int align = getLabelAlign();
                if (align == 0) {
                    // With align 0, the text's right edge lines up with the node's left edge.
                    // Adding half the text height to the node's center y puts the baseline where
                    // the text is vertically centered on the node.
                    this.labelPosition.x = left - rect.width();
                    this.labelPosition.y = getBounds().centerY() + rect.height() / 2;
                } else if (align == 1) {
                    this.labelPosition.x = getBounds().centerX() - rect.width() / 2;
                    // With align 1, the baseline sits on the node's top edge, so the text appears
                    // just above the node.
                    this.labelPosition.y = top;
                } else if (align == 2) {
                    this.labelPosition.x = getBounds().right;
                    this.labelPosition.y = getBounds().centerY() + rect.height() / 2;
                } else if (align == 3) {
                    this.labelPosition.x = getBounds().centerX() - rect.width() / 2;
                    // With align 3, the baseline sits one text height below the node's bottom
                    // edge, so the text hangs just under it. Any align value other than 0 to 3
                    // leaves labelPosition as it was.
                    this.labelPosition.y = getBounds().bottom + rect.height();
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ChainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.nodes = new ArrayList<>();
        readAttributes(attrs, 0);
    }

    public static void addNode$default(ChainView chainView, float x, float y, float size, int imageId, Integer lineColor, Float lineWidth, String label, Integer labelColor, float labelSize, int labelAlign, int mask, Object obj) {
        // Default-argument form of addNode: mask bits 16, 32, 64 and 128 null out lineColor,
        // lineWidth, label and labelColor, and bits 256 and 512 set labelSize and labelAlign to 0.
        // x, y, size and imageId have no defaults.
        chainView.addNode(x, y, size, imageId, (mask & 16) != 0 ? null : lineColor, (mask & 32) != 0 ? null : lineWidth, (mask & 64) != 0 ? null : label, (mask & 128) != 0 ? null : labelColor, (mask & 256) != 0 ? 0.0f : labelSize, (mask & 512) != 0 ? 0 : labelAlign);
    }

    private final Drawable getDrawableCompat(int id) {
        Drawable drawable;
        String message;
        // Below API 23 the one-argument getDrawable is used. From API 23 on, the themed overload
        // is called with a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            drawable = getResources().getDrawable(id);
            message = "{ resources.getDrawable(id) }";
        } else {
            drawable = getResources().getDrawable(id, null);
            message = "{ resources.getDrawable(id, null) }";
        }
        // Throws if the resource lookup returns null, so a ChainNode always has an image.
        Intrinsics.checkNotNullExpressionValue(drawable, message);
        return drawable;
    }

    private final void readAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.chainView, defStyle, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…e.ChainView, defStyle, 0)");
        // Reads the font resource id at index 1 of the chainView styleable; 0 means no font was
        // set.
        int resourceId = obtainStyledAttributes.getResourceId(1, 0);
        if (resourceId != 0) {
            this.typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), resourceId);
        }
        obtainStyledAttributes.recycle();
    }

    public final void addNode(float x, float y, float size, int imageId, Integer lineColor, Float lineWidth, String label, Integer labelColor, float labelSize, int labelAlign) {
        Paint linePaint;
        ArrayList<ChainNode> arrayList = this.nodes;
        PointF pointF = new PointF(x, y);
        Drawable drawableCompat = getDrawableCompat(imageId);
        Paint labelPaint = null;
        // A line paint is made only when both the color and the width are given. Otherwise the
        // node has no incoming line.
        if (lineColor == null || lineWidth == null) {
            linePaint = null;
        } else {
            linePaint = new Paint();
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStrokeWidth(lineWidth.floatValue());
            linePaint.setColor(lineColor.intValue());
            linePaint.setStyle(Paint.Style.STROKE);
        }
        if (labelColor != null) {
            labelPaint = new Paint();
            labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The typeface is read here, once per node, so a node added before a typeface is set
            // keeps the default font.
            labelPaint.setTypeface(this.typeface);
            labelPaint.setColor(labelColor.intValue());
            labelPaint.setTextSize(labelSize);
        }
        arrayList.add(new ChainNode(pointF, size, drawableCompat, linePaint, label, labelPaint, labelAlign));
    }

    public final void clearNodes() {
        this.nodes.clear();
    }

    /**
     * The padding is subtracted once here, and ChainNode.layout adds the left and top padding back
     * when it places each node. For example, a width of 500 with 50 padding on each side gives a
     * content width of 400.
     */
    public final void layoutNodes() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int width = (getWidth() - paddingLeft) - paddingRight;
        int height = (getHeight() - paddingTop) - paddingBottom;
        for (ChainNode chainNode : this.nodes) {
            chainNode.layout(width, height);
        }
        invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        int size = this.nodes.size();
        // The line into node i runs between the centers of node i-1 and node i and uses node i's
        // line paint, so node 0 has no incoming line.
        for (int index = 1; index < size; index++) {
            RectF bounds = this.nodes.get(index - 1).getBounds();
            RectF rectF = this.nodes.get(index).getBounds();
            Paint linePaint = this.nodes.get(index).getLinePaint();
            if (linePaint != null) {
                canvas.drawLine(bounds.centerX(), bounds.centerY(), rectF.centerX(), rectF.centerY(), linePaint);
            }
        }
        // Nodes are drawn after all the lines so that each image covers the line ends at its
        // center.
        for (ChainNode chainNode : this.nodes) {
            chainNode.draw(canvas);
        }
    }
}
