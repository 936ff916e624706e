/*
 * Keeps a full-size overlay in step with a piece of content that the user moves, scales and
 * rotates. While highlighted, it draws a dashed outline and delete, scale and optional edit icons
 * at the content's corners. setupSize must run first: it sets the content size, its centre offset,
 * the untransformed corners and the corner buffer, then calls applyTransform once. Each later
 * applyTransform maps the untransformed corners through a fresh matrix, refreshes the bounding box
 * and edgeHelper, and schedules a redraw; setVerticalOffset shifts the same state directly.
 * getCorners returns the transformed corners, pushed outwards, in a reused array.
 */
package com.melrovel.coffee.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.utils.CoffeeContentViewEdge;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 用于进行内容的移动、设置以及删除的操作。
 */
@NBSInstrumented
public class OperationCoffeeContentView extends FrameLayout {

    /** 图标半径，用于图标的定位 */
    private int handleRadius;
    /** 图标半径再加 2dp，用于向外扩展顶点 */
    private int hitOffset;
    /**
     * Content size in pixels, set by setupSize either as passed or raised to the minimum size;
     * applyTransform uses half of it, times the scale, as the rotation pivot.
     */
    public int contentWidth;
    public int contentHeight;
    /** 选中时显示、取消选中时隐藏的视图 */
    public ImageView indicatorImage;
    //初始状态的四个顶点
    public PointF originalTopLeft = new PointF();
    public PointF originalTopRight = new PointF();
    public PointF originalBottomLeft = new PointF();
    public PointF originalBottomRight = new PointF();
    //变换后在画布上的顶点位置。
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    /**
     * Reused for every outline draw; onDraw rewinds it instead of allocating a new Path per frame.
     */
    private Path outlinePath = new Path();

    /** 为外界提供顶点列表，防止频繁创建对象 */
    private PointF[] cornerPoints = new PointF[4];
    /** 坐标系下内容范围 */
    private float minX, maxX, minY, maxY;
    /**
     * onDraw reads this to decide whether anything is drawn at all; setHighlighted also syncs
     * indicatorImage with it.
     */
    private boolean highlighted = false;
    /** 是否隐藏编辑按钮 */
    public boolean editHidden = true;
    /**
     * Dashed stroke paint for the outline, also passed when drawing the icon bitmaps.
     */
    private Paint paint;
    private Bitmap deleteBitmap, scaleBitmap, editBitmap;

    /**
     * Delegates so that both creation paths run init, set the full-size layout params and set the
     * draw flag.
     */
    public OperationCoffeeContentView(@NonNull Context context) {
        this(context, null);
    }

    public OperationCoffeeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        // MATCH_PARENT makes the overlay cover its parent, so the corners can be drawn anywhere
        // inside it.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // FrameLayout skips onDraw by default, so without this the outline and icons would never
        // be drawn.
        setWillNotDraw(false);
    }

    private void init() {
        // 画笔结合位图进行相关操作。
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF4A4A4A);
        // 2dp，线宽取其一半，同时作为虚线间隔
        int strokeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()) + 0.5f);
        // 虚线长度 4dp
        int driftLength = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) + 0.5f);
        // The shift halves the rounded 2dp value; at density 3, 2dp is 6px, which gives a 3px
        // line.
        paint.setStrokeWidth(strokeWidth >> 1);
        // The dash pattern is driftLength on and strokeWidth off; at density 3 that is 12px drawn
        // then a 6px gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{driftLength, strokeWidth}, 0));

        if (deleteBitmap == null) {
            deleteBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_coffee_content_delete);
        }
        if (scaleBitmap == null) {
            scaleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_coffee_content_scale);
        }
        if (editBitmap == null) {
            editBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_coffee_text_edit);
        }
        //图标半径为 28dp 的一半
        handleRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics()) / 2f + 0.5f);
        // 在图标半径基础上向外偏移2dp
        hitOffset = handleRadius + (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()) + 0.5f);
        // Keeps the computed radius, e.g. 42px at density 3 (84px / 2 + 0.5, truncated), while
        // hitOffset becomes 42 + 6 = 48px.
        defaultHandleRadius = handleRadius;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * 设置是否选中，同时切换 indicatorImage 的显示状态
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (indicatorImage != null) {
            // Visibility changes only when it differs from the wanted state: highlighted shows the
            // indicator, unhighlighted sets it to GONE, and a null indicatorImage is ignored.
            if (highlighted && indicatorImage.getVisibility() != VISIBLE) {
                indicatorImage.setVisibility(VISIBLE);
            } else if (!highlighted && indicatorImage.getVisibility() == VISIBLE) {
                indicatorImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 返回内容视图的四个顶点，顺序为左上、右上、右下、左下。
     * 位于外接矩形边上的坐标会向外扩展 hitOffset。
     * @return PointF[]
     */
    public PointF[] getCorners() {
        // 设置顶点列表
        cornerPoints[0].x = topLeft.x;
        cornerPoints[0].y = topLeft.y;

        cornerPoints[1].x = topRight.x;
        cornerPoints[1].y = topRight.y;

        cornerPoints[2].x = bottomRight.x;
        cornerPoints[2].y = bottomRight.y;

        cornerPoints[3].x = bottomLeft.x;
        cornerPoints[3].y = bottomLeft.y;
        // 处于边界上的顶点向外扩展 hitOffset.
        for (PointF point : cornerPoints) {
            // Exact float equality holds here because minX, maxX, minY and maxY are computed from
            // these same corner values in applyTransform and are shifted together with them in
            // setVerticalOffset. Unrotated, every corner lies on two edges and moves diagonally
            // outwards; a topLeft of (105, 157) with hitOffset 48 becomes (57, 109). Once the
            // content is rotated, a corner touching only one edge moves along that axis alone.
            if (point.x == minX) {
                point.x -= hitOffset;
            } else if (point.x == maxX) {
                point.x += hitOffset;
            }
            if (point.y == minY) {
                point.y -= hitOffset;
            } else if (point.y == maxY) {
                point.y += hitOffset;
            }
        }
        // The same four PointF objects are returned on every call and overwritten by the next one,
        // so callers must copy any values they keep; setupSize fills cornerPoints and must have
        // run first.
        return cornerPoints;
    }

    /**
     * 外部进行相关的变换后，调用此方法同步变换.
     * 内部只是对原始的四个顶点进行变换，从而对各个元素进行了位置上的重新计算，然后再进行重新绘制。
     *
     * @param tx 平移的x距离
     * @param ty 平移的y距离
     * @param scale 缩放的倍数
     * @param degree 旋转的角度
     */
    public void applyTransform(float tx, float ty, float scale, float degree) {
        // 计算旋转轴中心
        float px = contentWidth * scale / 2;
        float py = contentHeight * scale / 2;
        // 重置变换矩阵
        transformMatrix.reset();
        // 应用变换
        transformMatrix.postScale(scale, scale);
        // Scaling is about the origin, so the scaled content spans (0, 0) to (contentWidth *
        // scale, contentHeight * scale), and rotating about (px, py) turns it about its own
        // centre.
        transformMatrix.postRotate(degree, px, py);
        // Translating by the offset minus the pivot places the content centre at (offsetX + tx,
        // offsetY + ty). Example: 190x136 content, scale 1, no rotation, offset (200, 225): the
        // pivot is (95, 68) and the translation (105, 157), so topLeft (0, 0) lands at (105, 157)
        // and bottomRight at (295, 293).
        transformMatrix.postTranslate(offsetX + tx - px, offsetY + ty - py);
        // 变换矩阵转换为数组
        transformMatrix.getValues(matrixValues);

        // 用矩阵更新四个顶点坐标
        topLeft.x = originalTopLeft.x * matrixValues[0] + originalTopLeft.y * matrixValues[1] + matrixValues[2];
        // Only the affine part of the 3x3 matrix is applied: scale and skew come from entries 0,
        // 1, 3 and 4, and translation from entries 2 and 5. Corners are always rebuilt from the
        // untransformed ones, so tx, ty, scale and degree are totals measured from the initial
        // placement, not increments.
        topLeft.y = originalTopLeft.x * matrixValues[3] + originalTopLeft.y * matrixValues[4] + matrixValues[5];

        topRight.x = originalTopRight.x * matrixValues[0] + originalTopRight.y * matrixValues[1] + matrixValues[2];
        topRight.y = originalTopRight.x * matrixValues[3] + originalTopRight.y * matrixValues[4] + matrixValues[5];

        bottomLeft.x = originalBottomLeft.x * matrixValues[0] + originalBottomLeft.y * matrixValues[1] + matrixValues[2];
        bottomLeft.y = originalBottomLeft.x * matrixValues[3] + originalBottomLeft.y * matrixValues[4] + matrixValues[5];

        bottomRight.x = originalBottomRight.x * matrixValues[0] + originalBottomRight.y * matrixValues[1] + matrixValues[2];
        bottomRight.y = originalBottomRight.x * matrixValues[3] + originalBottomRight.y * matrixValues[4] + matrixValues[5];
        // 更新边界：最小值减去图标半径
        minX = Math.min(bottomRight.x, Math.min(bottomLeft.x, Math.min(topLeft.x, topRight.x)));
        // minX to maxY hold the bare bounding box of the rotated corners, which getCorners uses;
        // edgeHelper receives that box grown by handleRadius on every side, so it also covers the
        // icons centred on the corners.
        edgeHelper.setLeft(minX - handleRadius);
        minY = Math.min(bottomRight.y, Math.min(bottomLeft.y, Math.min(topLeft.y, topRight.y)));
        edgeHelper.setTop(minY - handleRadius);
        // 最大值加上图标半径
        maxX = Math.max(bottomRight.x, Math.max(bottomLeft.x, Math.max(topLeft.x, topRight.x)));
        edgeHelper.setRight(maxX + handleRadius);
        maxY = Math.max(bottomRight.y, Math.max(bottomLeft.y, Math.max(topLeft.y, topRight.y)));
        edgeHelper.setBottom(maxY + handleRadius);
        // 重绘
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while not highlighted, but the corner fields keep updating regardless.
        if (highlighted) {
            outlinePath.rewind();
            // 先绘制虚线区域
            outlinePath.moveTo(topLeft.x, topLeft.y);
            // Tracing the four transformed corners in order draws the rotated quadrilateral itself
            // rather than its axis-aligned bounding box.
            outlinePath.lineTo(topRight.x, topRight.y);
            outlinePath.lineTo(bottomRight.x, bottomRight.y);
            outlinePath.lineTo(bottomLeft.x, bottomLeft.y);
            outlinePath.close();
            canvas.drawPath(outlinePath, paint);
            // 删除按钮
            canvas.drawBitmap(deleteBitmap, topLeft.x - handleRadius, topLeft.y - handleRadius, paint);
            // 缩放按钮
            canvas.drawBitmap(scaleBitmap, bottomRight.x - handleRadius, bottomRight.y - handleRadius, paint);
            // Each icon's top-left is its corner minus handleRadius on both axes, which centres an
            // icon of side 2 * handleRadius on that corner; the edit icon at topRight is drawn
            // only when editHidden is false, and it defaults to true.
            if (!editHidden) {
                // 编辑按钮
                canvas.drawBitmap(editBitmap, topRight.x - handleRadius,topRight.y - handleRadius, paint);
            }
        }
    }

    //------------------------------移动缩放旋转辅助--------------------------------
    /** 变换矩阵 */
    Matrix transformMatrix = new Matrix();
    /** 边界辅助,避免每次都创建新对象 */
    public CoffeeContentViewEdge edgeHelper = new CoffeeContentViewEdge();

    /** 默认图标半径 */
    public int defaultHandleRadius = 0;
    // 内容中心点的偏移量
    private int offsetX = 0, offsetY = 0;
    /** 上次记录的高度，用于计算竖直方向偏移 */
    public int scrollOffset = 0;
    /**
     * Reused buffer for the nine matrix values that applyTransform reads.
     */
    private float[] matrixValues = new float[9];

    /** 根据内容尺寸初始化四个顶点及中心偏移 */
    public void setupSize(int width, int height, int statusBarHeight, boolean contentSized, Activity activity) {
        // 最小宽度 190dp
        int minWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics()) + 0.5f);
        // 最小高度 136dp
        int minHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136, getResources().getDisplayMetrics()) + 0.5f);
        // 112dp
        int viewWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics()) + 0.5f);
        // 125dp
        int viewHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics()) + 0.5f);
        // 399dp
        int containerHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 399, getResources().getDisplayMetrics()) + 0.5f);
        // 获取屏幕尺寸
        Point point = new Point();
        // Screen width from the default display; only point.x is used, for horizontal centring.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // 竖直方向参考位置：112dp 加上多出 399dp 部分的一半
        int offsetY = viewWidth + (statusBarHeight - containerHeight) / 2;
        // With contentSized the given size is used as is; otherwise each side is raised to at
        // least 190dp by 136dp.
        if (contentSized) {
            // 直接使用传入的宽高
            contentWidth = width;
            contentHeight = height;
        } else {
            // 宽高不小于最小宽高
            contentWidth = Math.max(width, minWidth);
            contentHeight = Math.max(height, minHeight);
        }
        // 水平居中
        offsetX = (point.x - contentWidth) / 2;
        // 相对参考位置，按与 viewHeight 的差值上下居中
        this.offsetY = offsetY - (contentHeight - viewHeight) / 2;
        // 偏移到内容中心点
        offsetX = offsetX + contentWidth / 2;
        // Turns the top-left placement into the centre point that applyTransform targets. Example
        // at density 1, with a 400px-wide screen, statusBarHeight 500 and a requested 100x100 that
        // is not contentSized: the size becomes 190x136 and the local offsetY is 112 + (500 - 399)
        // / 2 = 162. The top-left is then (105, 162 - (136 - 125) / 2 = 157) and the centre ends
        // at (200, 225). The local offsetY shadows the field until this.offsetY is written.
        this.offsetY = this.offsetY + contentHeight / 2;
        // 设置四个角的初始位置。 View 左上角为原点, 所以左上为0，0 左下为 0，contentHeight 右上为 contentWidth,0 右下为 contentWidth, contentHeight
        topLeft.set(0, 0);
        // Untransformed corners in content-local coordinates; they are copied into the original
        // fields, which applyTransform reads as its source.
        topRight.set(contentWidth, 0);
        bottomLeft.set(0, contentHeight);
        bottomRight.set(contentWidth, contentHeight);
        originalTopLeft.set(topLeft);
        originalTopRight.set(topRight);
        originalBottomLeft.set(bottomLeft);
        originalBottomRight.set(bottomRight);
        // 初始化顶点缓冲数组
        cornerPoints[0] = new PointF(0, 0);
        cornerPoints[1] = new PointF(0, 0);
        cornerPoints[2] = new PointF(0, 0);
        // getCorners relies on these buffer points; the identity applyTransform below then sets
        // the transformed corners, bounds and edgeHelper for the initial placement.
        cornerPoints[3] = new PointF(0, 0);
        // 无缩放旋转，按初始偏移计算顶点位置
        applyTransform(0, 0, 1, 0);
    }

    /**
     * 设置新的高度，按高度差的一半进行竖直方向偏移
     */
    public void setVerticalOffset(int currentOffset) {
        // A stored value of 0 means nothing has been recorded, so the first call, and any call
        // after a 0 was stored, only records the value.
        if (this.scrollOffset == 0) {
            // 首次只记录
            scrollOffset = currentOffset;
        } else if (scrollOffset != currentOffset) {
            // 计算竖直方向的偏移值。
            int offset = (scrollOffset - currentOffset) / 2;
            // Half of the change, truncated: going from 1000 to 800 gives 100, and going from 1000
            // to 799 also gives 100.
            scrollOffset = currentOffset;
            // The change is kept in offsetY so that the next applyTransform keeps the shift. The
            // vertical min/max bounds and edgeHelper are shifted along with the corners.
            offsetY -= offset;
            // From 1000 to 800, every corner y and the stored centre decrease by 100, which moves
            // the content up.
            topLeft.y -= offset;
            topRight.y -= offset;
            bottomLeft.y -= offset;
            bottomRight.y -= offset;
            minY -= offset;
            maxY -= offset;
            edgeHelper.setTop(minY - handleRadius);
            edgeHelper.setBottom(maxY + handleRadius);
            // 重绘
            postInvalidate();
        }
    }

}
