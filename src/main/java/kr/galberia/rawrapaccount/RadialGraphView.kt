/*
 * Draws a radar-style graph: concentric polygons for the grid, polygons supplied by the caller,
 * and text labels around the rim. Each shape becomes a Path once, when it is added, using the
 * view's width and height at that moment, so buildGraph and addPolygon need the view to be laid
 * out first. onDraw replays the stored paths in insertion order and then the labels. Vertices
 * start straight up from the center and go clockwise at equal angles, with values scaled so that
 * maxValue reaches half of innerRadius.
 */
package kr.galberia.rawrapaccount

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat

class RadialGraphView : View
{
    // Drawn in insertion order, so later entries, such as data polygons added after buildGraph,
    // paint over earlier ones.
    private lateinit var shapes: ArrayList<PathPaint>
    // The value mapped to the outer radius; ring spacing and data scaling both divide by it.
    private var maxValue = 1f
    private var axisCount = 5
    private var labels: Array<Label>? = null
    private var labelTexts: Array<String>? = null
    private var labelSize = 10f
    private var labelColor = Color.BLACK
    private var labelPadding = 0f
    private var typeface: Typeface? = null
    private var boldLabels = false
    private var innerRadius = 0f
    private var strokeWidth = 0f
    private var strokeColor = Color.BLACK
    private var ringCount = 1

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        shapes = ArrayList<PathPaint>()
        readAttributes(attrs, 0)
    }

    // Rotates a line of the given length around the center and returns its outer end
    private fun computeAnchor(matrix: Matrix, cx: Float, cy: Float, angle: Float, length: Float): PointF
    {
        val path = Path()
        path.moveTo(cx, cy)
        path.lineTo(cx, cy - length)

        matrix.setRotate(angle, cx, cy)
        path.transform(matrix)

        val rect = RectF()
        path.computeBounds(rect, true)

        // The segment runs from the center to its rotated end, so the end is the bounding-box
        // corner facing away from the center in that quadrant. For angle 45, length 10 and center
        // (100,100), the end is about (107.07, 92.93), the right-top corner.
        if (angle < 90f) return PointF(rect.right, rect.top)
        if (angle < 180f) return PointF(rect.right, rect.bottom)
        return if (angle < 270f) PointF(rect.left, rect.bottom)
        else PointF(rect.left, rect.top)
    }

    private fun buildPolygonPath(
        points: FloatArray,
        maxValue: Float,
        center: PointF,
        radius: Float
    ): Path
    {
        val path = Path()
        val matrix = Matrix()
        // Converts a value into pixels: radius 100 and maxValue 5 give 20 px per unit, so a value
        // of 3 sits 60 px out.
        val unit = radius / maxValue
        // With five values, the vertices lie at 0, 72, 144, 216 and 288 degrees.
        val angle = 360f / points.size

        for (i in points.indices)
        {
            val r = points[i] * unit
            val anchor = computeAnchor(matrix, center.x, center.y, angle * i, r)
            if (i > 0)
            {
                path.lineTo(anchor.x, anchor.y)
            }
            else
            {
                // The first vertex starts the path, and close later joins the last vertex back to
                // it.
                path.moveTo(anchor.x, anchor.y)
            }
        }

        path.close()
        return path
    }

    private fun buildLabels(
        texts: Array<String>,
        textSize: Float,
        textColor: Int,
        maxValue: Float,
        center: PointF,
        radius: Float,
        typeface: Typeface?,
        bold: Boolean
    ): Array<Label>
    {
        val labels = ArrayList<Label>()

        val matrix = Matrix()
        val r = radius / maxValue
        val delta = 360f / texts.size

        for (i in texts.indices)
        {
            val text = texts[i]
            val angle = delta * i
            // maxValue * r equals radius, so each label starts at the outer ring's vertex for its
            // axis.
            val anchor = computeAnchor(matrix, center.x, center.y, angle, maxValue * r)

            val paint = TextPaint()
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.textSize = textSize
            paint.color = textColor
            // Labels at the top or bottom are centered on their anchor. Labels on the right are
            // left-aligned so the text runs outward, and labels on the left are right-aligned.
            val align = when
            {
                angle == 0f -> Paint.Align.CENTER
                angle == 180f -> Paint.Align.CENTER
                angle < 180f -> Paint.Align.LEFT
                else -> Paint.Align.RIGHT
            }
            paint.textAlign = align
            paint.isFakeBoldText = bold
            paint.typeface = typeface

            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)

            // Push the label outward from the graph depending on its side
            when
            {
                // drawText takes y as the baseline. Side labels drop by half their text height to
                // center them vertically, bottom labels drop by the full height plus padding to
                // sit below the vertex, and top labels rise by the padding. The shift reads the
                // labelPadding field.
                angle < 45f ->
                {
                    anchor.y -= labelPadding
                }
                angle < 135f ->
                {
                    anchor.x += labelPadding
                    anchor.y += (bounds.height() / 2).toFloat()
                }
                angle < 225f ->
                {
                    anchor.y += labelPadding + bounds.height().toFloat()
                }
                angle < 315f ->
                {
                    anchor.x -= labelPadding
                    anchor.y += (bounds.height() / 2).toFloat()
                }
                else ->
                {
                    anchor.y -= labelPadding
                }
            }

            labels.add(Label(text, anchor.x, anchor.y, paint))
        }

        return labels.toTypedArray()
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int)
    {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.radialGraphView, defStyle, 0)

        // Labels exist only when the text array attribute is set; otherwise buildGraph skips them.
        labelTexts = toStringArray(a.getTextArray(7))
        innerRadius = a.getDimension(6, innerRadius)
        maxValue = a.getFloat(4, maxValue)
        axisCount = a.getInt(5, axisCount)
        boldLabels = a.getBoolean(8, boldLabels)
        labelSize = a.getDimension(11, labelSize)
        labelColor = a.getColor(9, labelColor)
        labelPadding = a.getDimension(10, labelPadding)
        ringCount = a.getInt(1, ringCount)
        strokeWidth = a.getDimension(2, strokeWidth)
        strokeColor = a.getColor(0, strokeColor)

        // A font is loaded only when a resource id is given; otherwise labels keep the paint's
        // default typeface.
        val typefaceId = a.getResourceId(3, 0)
        if (typefaceId != 0)
        {
            typeface = ResourcesCompat.getFont(context, typefaceId)
        }

        a.recycle()
    }

    private fun toStringArray(charsArray: Array<CharSequence>?): Array<String>?
    {
        if (charsArray == null) return null
        // Placeholders are overwritten with each element's toString result.
        val stringsArray = Array<String>(charsArray.size)
        {
            ""
        }
        for (i in charsArray.indices)
        {
            stringsArray[i] = charsArray[i].toString()
        }
        return stringsArray
    }

    fun addPolygon(data: FloatArray, strokeWidth: Float, color: Int, fill: Boolean)
    {
        // Center and radius come from the current size; while width and height are still 0, the
        // shape is placed at the origin.
        val center = PointF(width / 2f, height / 2f)
        val radius = innerRadius / 2
        val path = buildPolygonPath(data, maxValue, center, radius)

        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.strokeWidth = strokeWidth
        paint.color = color
        // Fill paints the interior; otherwise only the outline is drawn, with strokeWidth.
        paint.style = if (fill) Paint.Style.FILL else Paint.Style.STROKE

        shapes.add(PathPaint(path, paint))
    }

    fun clearShapes()
    {
        // Labels are kept; only polygons, grid rings included, are removed.
        shapes.clear()
    }

    fun buildGraph()
    {
        // With maxValue 1 and ringCount 4, the rings sit at 0.25, 0.5, 0.75 and 1.
        val dr = maxValue / ringCount
        for (ring in 1..ringCount)
        {
            // Each ring has axisCount vertices of equal value, which gives a regular polygon; data
            // polygons take their vertex count from their own array length.
            val values = FloatArray(axisCount, { ring * dr })
            addPolygon(values, strokeWidth, strokeColor, false)
        }

        val texts = labelTexts
        if (texts != null)
        {
            val center = PointF(width / 2f, height / 2f)
            val radius = innerRadius / 2
            labels = buildLabels(texts, labelSize, labelColor, maxValue, center, radius, typeface, boldLabels)
        }
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        // Shapes are drawn before labels, so the text stays on top.
        for (shape in shapes)
        {
            shape.draw(canvas)
        }

        val labels = this.labels
        if (labels != null)
        {
            for (label in labels)
            {
                label.draw(canvas)
            }
        }
    }

    inner class PathPaint(private val path: Path, private val paint: Paint)
    {
        fun draw(canvas: Canvas)
        {
            canvas.drawPath(path, paint);
        }
    }

    inner class Label(private val name: String, private var x: Float, private var y: Float, private val paint: Paint)
    {
        fun draw(canvas: Canvas)
        {
            canvas.drawText(name, x, y, paint)
        }
    }
}
