package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 원형 그래프를 표시하기 위한 커스텀 View 클래스입니다.
 *
 * - `RingSegment`: 원형 차트 조각(세그먼트)을 나타냅니다. 색상, 테두리, 각도 등으로 구성됩니다.
 * - `RingIcon`: 지정된 각도와 거리에 위치할 아이콘 이미지를 나타냅니다
 */
public final class RingGraphView extends View {
    /**
     * Both lists are created in the constructor and never replaced, so onDraw and layout can
     * iterate them without null checks.
     */
    private ArrayList<RingSegment> segments;
    private ArrayList<RingIcon> icons;

    /**
     * Segments are drawn first and icons after, so icons always appear above the rings.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super 호출
        super.onDraw(canvas);
        // 각 차트 조각 그리기
        for (RingSegment segment : segments) segment.draw(canvas);

        // 각 아이콘 그리기
        for (RingIcon icon : icons) icon.draw(canvas);
    }

    // 방사형 경로 생성: 중심 기준 각도만큼 호 생성
    private Path arcPath(float angle, float centerX, float centerY, float radius) {
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise by angle × 360 degrees.
        // For example, 0.25 draws a quarter ring ending at 3 o'clock.
        Path path = new Path();
        final float top = centerY - radius;
        path.moveTo(centerX, top);
        path.addArc(new RectF(centerX - radius, top, centerX + radius, centerY + radius), -90, 360 * angle);
        return path;
    }

    // 드로어블 로드: SDK 버전에 따라 resources를 통해 이미지를 가져옴
    private Drawable loadDrawable(int drawableId) {
        // The overload that takes a theme is used from API 23 on, with a null theme. Older
        // versions use the single-argument call.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getResources().getDrawable(drawableId) :
                getResources().getDrawable(drawableId, null);
    }

    // 사용자 정의 속성 적용
    private void readAttributes(AttributeSet attributeSet,int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.emptyIds, defStyle, 0);
        a.recycle();
    }

    /**
     * 호 형태의 차트 세그먼트를 추가합니다.
     *
     * @param angle   전체 원 대비 호의 비율 (1 = 360도)
     * @param radius  호의 반지름
     * @param stroke  호를 그릴 선 정보
     * @param strokeBg 배경 원 선 정보 (null이면 그리지 않음)
     */
    public final void addSegment(float angle, float radius, RingLine stroke, RingLine strokeBg) {
        // Mask 112 (16 + 32 + 64) leaves the path null and the centre at (0, 0) until layout()
        // runs. The background paint is kept.
        segments.add(new RingSegment(
                angle,
                radius,
                new Paint() {
                    {
                        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The foreground arc also gets round
                        // caps, while the background circle does not.
                        setFlags(Paint.ANTI_ALIAS_FLAG);
                        setStrokeWidth(stroke.getStrokeWidth());
                        setStrokeCap(Paint.Cap.ROUND);
                        setColor(stroke.getColor());
                        setStyle(Paint.Style.STROKE);
                    }
                },
                strokeBg == null ? null : new Paint() {
                    {
                        setFlags(Paint.ANTI_ALIAS_FLAG);
                        setStrokeWidth(strokeBg.getStrokeWidth());
                        setColor(strokeBg.getColor());
                        setStyle(Paint.Style.STROKE);
                    }
                },
                null, 0.0F, 0.0F, 112, null
        ));
    }

    /**
     * 차트 위에 위치할 아이콘을 추가합니다.
     *
     * @param angle      아이콘이 위치할 기준 각도 (전체 원 대비 비율)
     * @param distance   중심으로부터의 거리 (0 이하면 중심에 배치)
     * @param resId      사용할 Drawable 리소스 ID
     * @param width      아이콘 너비
     * @param height     아이콘 높이
     */
    public final void addIcon(float angle, float distance, int resId, float width, float height) {
        // The drawable gets its bounds only in layout(). An icon added afterwards is not
        // positioned until layout() runs again.
        icons.add(new RingIcon(angle, distance, loadDrawable(resId), width, height));
    }

    public final void clear() {
        // Clearing also calls layout(), which invalidates the view, so the emptied view redraws.
        segments.clear();
        icons.clear();
        // 모든 세그먼트와 아이콘을 다시 배치
        layout();
    }

    // 전체 세그먼트 및 아이콘의 위치 및 경로 재계산
    public final void layout() {
        // The view's current size is used. Called before the view is measured, the width and
        // height are 0 and everything centres at (0, 0).
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        Matrix matrix = new Matrix();
        // 세그먼트 경로 재계산
        for (RingSegment segment : segments) {
            float r = segment.getRadius();
            segment.setCenterX(centreX);
            segment.setCenterY(centreY);
            // The sweep is the arc's length as a fraction of a full turn. Every arc starts
            // at the top.
            float angle = segment.getSweep();
            segment.setPath(arcPath(angle, centreX, centreY, r));
        }
        // 아이콘 경로 재계산
        for (RingIcon icon : icons) icon.updateBounds(matrix, centreX, centreY);

        invalidate();
    }

    /**
     * 방사형 그래프의 세그먼트 한 조각을 나타냅니다.
     * - `sweep`: 호의 길이 (전체 원 대비 비율)
     * - `radius`: 반지름
     * - `paint`: 조각 색상 및 선 굵기
     * - `strokePaint`: 배경 원 등 추가적인 외곽선
     * - `path`: 아크로 만들어진 경로
     */
    public final class RingSegment {
        private float sweep;
        private final float radius;
        private Paint paint;
        private Paint strokePaint;
        private Path path;
        private float centerX;
        private float centerY;

        public final float getSweep() {
            return this.sweep;
        }

        public final float getRadius() {
            return this.radius;
        }

        public final Paint getPaint() {
            return this.paint;
        }

        public final float getCenterX() {
            return this.centerX;
        }

        public final void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public final float getCenterY() {
            return this.centerY;
        }

        public final void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public final void setPath(Path path) {
            this.path = path;
        }

        public final void draw(Canvas canvas) {
            // The full background circle is drawn under the arc. A segment with no path yet shows
            // only this circle.
            if (this.strokePaint != null) {
                canvas.drawCircle(this.getCenterX(), this.getCenterY(), this.getRadius(), this.strokePaint);
            }

            if (this.path != null) {
                canvas.drawPath(this.path, this.getPaint());
            }

        }

        public RingSegment(float sweep, float radius, Paint paint, Paint strokePaint, Path path, float centerX, float centerY) {
            this.sweep = sweep;
            this.radius = radius;
            this.paint = paint;
            this.strokePaint = strokePaint;
            this.path = path;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        // mask의 비트가 켜진 인자는 기본값으로 대체
        public RingSegment(float sweep, float radius, Paint paint, Paint strokePaint, Path path, float centerX, float centerY, int mask, DefaultConstructorMarker marker) {
            // Bits 8, 16, 32 and 64 reset strokePaint, path, centerX and centerY to null or 0.
            // Lower bits are ignored, so the first three arguments are always used as given.
            this(sweep, radius, paint, (mask & 8) != 0 ? null : strokePaint, (mask & 16) != 0 ? null : path,
                    (mask & 32) != 0 ? 0.0F : centerX, (mask & 64) != 0 ? 0.0F : centerY);
        }
    }

    /**
     * 아이콘을 차트 위 지정된 위치에 배치하기 위한 클래스입니다.
     * - `startAngle`: 각 아이콘이 그려질 기준 각도 (전체 원 대비 비율)
     * - `distance`: 중심으로부터의 거리 (0보다 클 때만 각도 적용)
     * - `drawable`: 아이콘 이미지
     * - `width` / `height`: 아이콘 크기
     */
    public final class RingIcon {
        private float startAngle;
        private final float distance;
        private Drawable drawable;
        private float width;
        private float height;

        public RingIcon(float startAngle, float distance, Drawable drawable, float width, float height) {
            this.startAngle = startAngle;
            this.distance = distance;
            this.drawable = drawable;
            this.width = width;
            this.height = height;
        }

        private Point computeTopLeft(Matrix matrix, float centreX, float centreY) {
            Point topLeft;
            // A distance of 0 or less centres the icon on the view and ignores the angle.
            if (this.distance > 0.0F) {
                // 각도와 거리로 위치 계산
                PointF corner = this.computeAnchor(matrix, centreX, centreY, this.startAngle * 360.0F, this.distance);
                // The icon is centred on the anchor point. For example, a 40×20 icon at (100, 50)
                // gets top-left (80, 40).
                topLeft = new Point((int) (corner.x - this.width / 2.0F), (int) (corner.y - this.height / 2.0F));
            } else {
                // 중심 기준으로 아이콘 위치 계산
                topLeft = new Point((int) (centreX - this.width / 2.0F), (int) (centreY - this.height / 2.0F));
            }

            return topLeft;
        }

        private PointF computeAnchor(Matrix matrix,float centerX,float centerY,float startAngle,float diff) {
            // A vertical segment of length diff runs upward from the centre and is rotated
            // clockwise by startAngle degrees. Its far end is then one corner of its bounds.
            Path path = new Path();
            // 중심점 설정
            path.moveTo(centerX, centerY);
            // 위쪽으로 선 긋기 (기준선)
            path.lineTo(centerX, centerY - diff);
            // 회전 각도 설정 후 회전 적용
            matrix.setRotate(startAngle, centerX, centerY);
            path.transform(matrix);

            // 경로를 기반으로 사각형 범위 계산
            RectF bounds = new RectF();
            // The quadrant picks that corner. For example, 45° points up and right, so it takes
            // (right, top), and 200° points down and left, so it takes (left, bottom). 360° or
            // more falls through to (left, top).
            path.computeBounds(bounds, true);
            // 각도에 따라 반환할 좌표 달라짐 (선 끝점 위치 결정)
            if (startAngle < 90f) return new PointF(bounds.right, bounds.top);
            if (startAngle < 180f) return new PointF(bounds.right, bounds.bottom);
            if (startAngle < 270f) return new PointF(bounds.left, bounds.bottom);
            return new PointF(bounds.left, bounds.top);
        }

        public final void draw(Canvas canvas) {
            this.drawable.draw(canvas);
        }

        public final void updateBounds(Matrix matrix, float centreX, float centreY) {
            // 중심 좌표와 회전 방향을 고려한 아이콘 위치 계산
            Point topLeft = this.computeTopLeft(matrix, centreX, centreY);
            // 해당 좌표와 아이콘 크기를 기반으로 bounds 설정
            // The width and height are added to the top-left, so the drawable keeps the requested
            // size regardless of its intrinsic size.
            this.drawable.setBounds(topLeft.x, topLeft.y, (int) ((float) topLeft.x + this.width),
                    (int) ((float) topLeft.y + this.height));
        }
    }

    /**
     * 차트 테두리 선 설정을 위한 불변 클래스
     * @param strokeWidth 선 굵기
     * @param color 선 색상
     */
    public static final class RingLine {
        private final float strokeWidth;
        private final int color;

        public final float getStrokeWidth() {
            return this.strokeWidth;
        }

        public final int getColor() {
            return this.color;
        }

        public RingLine(float strokeWidth, int color) {
            this.strokeWidth = strokeWidth;
            this.color = color;
        }
    }

    public RingGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new LinkedHashMap<>();
        // The lists are created before readAttributes is called.
        this.segments = new ArrayList<>();
        this.icons = new ArrayList<>();
        this.readAttributes(attributeSet, 0);
    }
}
