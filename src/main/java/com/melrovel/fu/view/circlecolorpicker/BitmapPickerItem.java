/*
 * Models one slice of a circular picker drawn in a 640-unit square: a start angle and a sweep that
 * rotate as the ring moves, and a bitmap drawn inside the slice. prepare() must run before draw(),
 * since it checks the angles and builds the arc bounds and the bitmap rectangle that draw() uses.
 * advance() moves the start, recomputes the end and pushes items across the band from 251 to 289
 * degrees.
 */
package com.melrovel.fu.view.circlecolorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapPickerItem
{

  /**
   * Public so the picker can swap in the selected item's image before drawing.
   */
  public Bitmap	bitmap;
  private int				style;					// 1为圆形；2为tab形状；其他不绘制
  private Point				center; 				// 中心点
  private float				startAngle;			// 起始角度
  private float				sweepAngle;			// 扫过的角度
  private float				endAngle;				// 后结束角度

  private Rect				rect;
  private RectF				arcBounds;
  private Paint				paint;

  private PorterDuffXfermode		xfermode		= new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

  public BitmapPickerItem(Point point, Bitmap bitmap, int style, float startAngle, float sweepAngle)
  {
    this.center = point;
    this.bitmap = bitmap;
    this.style = style;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;

    // 用于绘制扇形背景
    paint = new Paint();
    paint.setColor(Color.WHITE);
  }

  /**
   * 数据验证
   */
  private void checkInitialized()
  {
    if (center == null)
    {
      throw new IllegalArgumentException("未初始化中心点");
    }
    // A start angle of exactly 0 is rejected as well as negative ones.
    if (startAngle <= 0)
    {
      throw new IllegalArgumentException("未初始化起始角度");
    }
    if (sweepAngle <= 0f)
    {
      throw new IllegalArgumentException("未初始化扫过的角度");
    }
  }

  /**
   * 计算圆形的rect
   */
  private void computeCircleRect()
  {

    // The rectangle is built with the slice pointing straight up around x=320 and is rotated into
    // place by draw; for a 30-degree sweep the width is 2·248·sin 15° ≈ 128.4.
    double width = 2 * 248.0 * Math.sin(Math.PI * (sweepAngle / 2) / 180);
    double height = 85.0 * Math.cos(Math.PI * (sweepAngle / 2) / 180);
    double td = 248.0 - 248.0 * Math.cos(Math.PI * (sweepAngle / 2) / 180);

    double left = 320.0 - width / 2;
    double top = 320.0 - 248.0 * Math.cos(Math.PI * (sweepAngle / 2) / 180) - td;
    rect = new Rect((int) left, (int) top, (int) (left + width), (int) (top + (height + td)));
  }

  private void computeArcBounds()
  {
    // 计算一个扇形的左边位置
    int radus = 248;
    arcBounds = new RectF();
    arcBounds.left = center.x - radus;// 左边和中心点距离
    arcBounds.top = center.y - radus; // 上边和中心点距离
    arcBounds.right = center.x + radus; // 右边和中心点距离
    arcBounds.bottom = center.y + radus; // 下边和中心点距离
  }

  /**
   * 计算tab形状的rect
   */
  private void computeTabRect()
  {
    // For a 30-degree sweep: width = 2·163·tan 15° ≈ 87.4, height = (248 − 163/cos 15°)/cos 15° ≈
    // 79.25/0.966 ≈ 82.0, so the top is about 74.9.
    double width = 2 * 163.0 * Math.tan(Math.PI * (sweepAngle / 2) / 180);
    double height = (248.0 - 163.0 / Math.cos(Math.PI * (sweepAngle / 2) / 180)) / Math.cos(Math.PI * (sweepAngle / 2) / 180);

    double left = 320.0 - width / 2;
    double top = 157.0 - height;

    rect = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));
  }

  /**
   * 绘制
   */
  public void draw(Canvas canvas, Paint paint)
  {
    if (bitmap == null)
    {
      return;
    }
    // The rotation that brings the upright slice, centered on 270°, to this item's start; for
    // example start 258 with sweep 30 gives 258 − 255 = 3 degrees.
    float rotate = startAngle - (270 - sweepAngle / 2);// 旋转角度

    canvas.save();
    canvas.rotate(rotate, center.x, center.y);

    if (this.style == 2)
    {
      // 先绘制白色扇形背景
      canvas.drawArc(arcBounds, 270 - sweepAngle / 2, sweepAngle, true, this.paint);
      canvas.drawBitmap(bitmap, null, rect, paint);

    } else if (this.style == 1)
    {
      // The offscreen layer makes SRC_IN keep the bitmap only where this slice was just drawn, not
      // over earlier canvas content.
      int sc = canvas.saveLayer(0, 0, 640, 640, null, Canvas.ALL_SAVE_FLAG);

      canvas.drawArc(arcBounds, 270 - sweepAngle / 2, sweepAngle, true, paint);
      paint.setXfermode(xfermode);
      canvas.drawBitmap(bitmap, null, rect, paint);
      paint.setXfermode(null);
      canvas.restoreToCount(sc);
    }

    canvas.restore();
  }

  public float getStartAngle()
  {
    return startAngle;
  }

  public void setStartAngle(float startAngle)
  {
    this.startAngle = normalizeAngle(startAngle);
  }

  public void prepare()
  {
    checkInitialized();
    computeArcBounds();
    computeRect();
  }

  public void computeRect()
  {
    if (style == 1)
    {
      computeCircleRect();
    } else if (style == 2)
    {
      computeTabRect();
    }
  }

  /**
   * 更新绘制完毕后的结束角度
   */
  public void updateEndAngle()
  {
    endAngle = startAngle + this.sweepAngle;
    endAngle = normalizeAngle(endAngle);
  }

  /**
   * 更新参考结束角度到绘制角度
   */
  public void updateStartAngle()
  {
    startAngle = endAngle - this.sweepAngle;
    startAngle = normalizeAngle(startAngle);
  }

  public void setEndAngle(float endAngle)
  {
    this.endAngle = normalizeAngle(endAngle);
  }

  public float getSweepAngle()
  {
    return sweepAngle;
  }

  public float getEndAngle()
  {
    return endAngle;
  }

  /**
   *  移动的核心方法，根据移动角度修改起始角度
   * @param angle
   */
  public void advance(float angle)
  {
    this.startAngle += angle;
    this.startAngle = normalizeAngle(this.startAngle);

    updateEndAngle();

    // 当从外向里移动，超出界限
    if (this.startAngle > 251.0f && this.endAngle > 251.0f && this.endAngle < 289.0f && angle > 0.0f)
    {
      setEndAngle(this.startAngle - 251.0f + 289.0f);
      updateStartAngle();
    }

    // 当从里向外移动，超出界限
    if (this.endAngle < 289.0f && this.startAngle > 251.0f && this.startAngle < 289.0f && angle < 0.0f)
    {
      setStartAngle(251.0f - (289.0f - this.endAngle));
      updateEndAngle();
    }

  }

  /**
   * Adds or subtracts 360 at most once; exactly 0 and 360 are returned unchanged.
   */
  private float normalizeAngle(float angle)
  {
    if (angle < 0)
    {
      angle += 360;
    } else if (angle > 360)
    {
      angle = angle - 360;
    }
    return angle;
  }
}
