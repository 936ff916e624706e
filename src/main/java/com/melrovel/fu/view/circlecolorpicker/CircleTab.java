/*
 * Draws one labelled tab on the rim of a circular picker and turns touch points into press and
 * selection state. draw rotates the canvas by the tab's angle about the view centre, paints icon
 * and title in an unrotated 640-wide frame, then restores the canvas. onRelease selects through
 * the group only if the last onMove hit this tab, so setGroup must run before touches arrive.
 */
package com.melrovel.fu.view.circlecolorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.melrovel.helper.BYSystemHelper;

public class CircleTab {
	Bitmap uncheckedBitmap;
	Bitmap checkedBitmap;
	Bitmap pressedBitmap;
	public String title = "";
	float angle = 0;
	public int type;
	
	boolean checked = false;
	boolean pressed = false;
	boolean touched = false;
	
	private int checkedColor = Color.BLUE;
	private int uncheckedColor = Color.GRAY;
	
	CircleTabsGroup group;
	CircleColorPickerView view;
	
	
	public CircleTab(Bitmap bmpUnchecked, Bitmap bmpChecked, Bitmap bmpPressed, String title, int type, CircleColorPickerView view){
		checkedBitmap = bmpChecked;
		uncheckedBitmap = bmpUnchecked;
		pressedBitmap = bmpPressed;
		// Titles longer than four characters are cut to four plus an ellipsis, e.g. "Colours"
		// becomes "Colo..."; a null title stays null.
		if(!TextUtils.isEmpty(title) && title.length() > 4){
			this.title = title.substring(0, 4) + "...";
		}else{
			this.title = title;
		}
		
		this.type = type;
		// Type 0 sits 50 degrees one way, type 2 sits 50 degrees the other way, and any other type
		// stays at 0.
		if(type == 0){
			angle = 50;
		}else if(type == 2){
			angle = -50;
		}
		this.view = view;
	}
	
	public void setColors(int checked, int unchecked){
		checkedColor = checked;
		uncheckedColor = unchecked;
	}
	
	private Rect createIconRect(Bitmap bmp){
		Rect rect = new Rect();
		// Centres the bitmap horizontally in a 640-wide frame with its bottom edge on y = 640.
		rect.left = (640 - bmp.getWidth())/2;
		rect.top = 640-bmp.getHeight();
		rect.right = rect.left + bmp.getWidth();
		rect.bottom = rect.top +  + bmp.getHeight();
		return rect;
	}
	
	private void drawIcon(Canvas canvas, Paint paint){
		Bitmap bmp = uncheckedBitmap;
		if(!checked){
			if(pressed){
				bmp = pressedBitmap;
			}else{
				bmp = checkedBitmap;
			}
		}
		canvas.drawBitmap(bmp, null, createIconRect(bmp), paint);
	}
	
	private void drawTitle(Canvas canvas, Paint paint){
		paint.setColor(checked?checkedColor:uncheckedColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		paint.setTextSize(BYSystemHelper.dp2px(view.getContext(), 9));
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		//标题在底部54像素高的区域内垂直居中
		float offset = (54 - (54 - textHeight)/2) - fm.bottom;
		canvas.drawText(title, view.center.x, offset+586, paint);
	}
	
	public void setGroup(CircleTabsGroup group){
		this.group = group;
	}
	
	public void onPress(float x, float y) {
		pressed = false;
		if(touched){
			if(hitTest(x, y)){
				pressed = true;
			}
		}
	}
	
	public void onRelease(float x, float y){
		if(touched){
			if(hitTest(x, y)){
				group.select(this);
			}
		}
		pressed = false;
	}
	
	public void onMove(float x, float y) {
		// A hit marks the tab as touched and re-runs the press test; a miss clears touched, so a
		// later onRelease will not select this tab.
		touched = false;
		if(hitTest(x, y)){
			touched = true;
			onPress(x, y);
		}else{
			touched = false;
		}
	}
	
	//点击测试
	boolean hitTest(float x, float y){
		float distance = view.distanceFromCenter(x, y);
		float touchAngle = view.angleAt(x, y)-90;
		// A hit needs a distance between 266 and 320 from the centre and an angle within 20
		// degrees of the tab; a type 0 tab at 50 accepts touch angles strictly between 30 and 70.
		if(distance <= 320 && distance >= 266){
			if(touchAngle > angle - 20 && touchAngle < angle + 20){
				return true;
			}
		}
		return false;
	}

	public void draw(final Canvas canvas, Paint paint) {
		canvas.save();
		canvas.rotate(angle, view.center.x, view.center.y);
		drawIcon(canvas, paint);
		drawTitle(canvas, paint);
		canvas.restore();
	}
}
