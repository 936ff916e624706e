/*
 * Horizontal bar that fills the padded area with a background colour and draws a progress
 * rectangle from the left over progress percent of that width. The setters change the paints or
 * the 0-100 value and ask for a redraw with postInvalidate. onDraw reads the stored value, and at
 * 100 it schedules the view to hide. When the view leaves the window, any Timer and task still
 * held are cancelled.
 */
package com.melrovel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.base.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarView extends View {

	private Paint progressPaint;
	private Paint bgPaint;
	private int progressColor = 0xFFFF0000;
	private int bgColor = 0x00000000;
	private int progress = 0;
	private Rect progressRect;
	private Rect bgRect;
	private Timer timer;
	Task timerTask;
	
	public ProgressBarView(Context arg0) {
		this(arg0, null);
	}

	private void initPaints(){
		// The resource colour replaces the field's starting value, so progress is drawn in
		// R.color.color_7f4395 until setProgressColor is called.
		progressColor = getResources().getColor(R.color.color_7f4395);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(progressColor);
		bgPaint.setColor(bgColor);
		progressRect = new Rect();
		bgRect = new Rect();
	}
	
	/**
	 * Cancels and clears both objects only when present, so repeated calls do nothing more.
	 */
	private void cancelTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelTimer();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(getVisibility() != View.VISIBLE)
        	return;
        
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
        
        bgRect.left = paddingLeft;
        bgRect.top = paddingTop;
        bgRect.right = getWidth() - paddingRight;
        bgRect.bottom = getHeight() - paddingBottom;
        canvas.drawRect(bgRect, bgPaint);
        
        progressRect.left = paddingLeft;
        progressRect.top = paddingTop;
        // Scaled from the padded width, offset by the left padding. Width 200, padding 10 per side
        // and progress 50 give right 100.
        progressRect.right = paddingLeft + (getWidth() - paddingLeft - paddingRight) * progress / 100;
        progressRect.bottom = getHeight() - paddingBottom;
        canvas.drawRect(progressRect, progressPaint);
        
        // 进度完成后延迟隐藏
        if(progress == 100 && getVisibility() == VISIBLE){
        	postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibility(GONE);
				}
			}, 500);
        }
    }

	public void setProgressColor(int progressColor) {
		// Skips the redraw when the colour is unchanged; setBGColor does the same.
		if(this.progressColor != progressColor){
			this.progressColor = progressColor;
			progressPaint.setColor(progressColor);
			postInvalidate();
		}
	}

	public void setBGColor(int bgColor) {
		if(this.bgColor != bgColor){
			this.bgColor = bgColor;
			bgPaint.setColor(bgColor);
			postInvalidate();
		}
	}

	public void setProgress(int progress) {
		// Clamps to 0-100 so the progress rectangle stays inside the padded area; for example 150
		// draws as 100 and also triggers the delayed hide.
		if(progress < 0)
			this.progress = 0;
		else if(progress > 100)
			this.progress = 100;
		else
			this.progress = progress;
		postInvalidate();
	}
	
	/**
	 * Runs on the Timer's own thread, so it asks for a redraw through postInvalidate instead of
	 * drawing directly.
	 */
	private class Task extends TimerTask{

		@Override
		public void run() {
			postInvalidate();
		}
		
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All constructors end here, so the paints and rects exist before the first onDraw.
		initPaints();
	}
}
