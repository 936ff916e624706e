/*
 * TextView base that counts down a remaining time given in seconds and hands subclasses whole
 * days, hours and minutes through updateTime on each one-minute tick. Starting a new countdown
 * cancels the old timer, and detaching from the window cancels it too.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrovel.fu.utils.StringUtil;

public abstract class DetailTimerView extends TextView {
	private HourTimer timer;
	
	protected SpannableStringBuilder text = new SpannableStringBuilder();
	
	public DetailTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * immediateCurrentTime 立即生产时间
	 */
	public void startCountdown(String immediateCurrentTime){
	    if(timer != null){
	    	timer.cancel();
	    	timer = null;
	    }
	    long lastSeconds = StringUtil.toLong(immediateCurrentTime);
	    // Up to 30 seconds shows zero and starts no timer; 31 to 60 seconds first shows one
	    // minute, then ticks.
	    if(lastSeconds <= 30){
	    	updateTime(0, 0, 0);
	    }else if(lastSeconds <= 60){
	    	updateTime(0, 0, 1);
		    timer = new HourTimer(lastSeconds * 1000, 60 * 1000);
		    timer.start();
		}else{
		    timer = new HourTimer(lastSeconds * 1000, 60 * 1000);
		    timer.start();
		}
	}
	
	public class HourTimer extends CountDownTimer{
		private HourTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			updateTime(0, 0, 0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 90061 seconds left gives 1 day, 1 hour and 1 minute; the leftover seconds
			// are dropped.
			long seconds = millisUntilFinished / 1000;
			long day = seconds / (3600 * 24);
			long hours = (seconds % (3600 * 24)) / 3600;
			long minutes = (seconds % 3600) / 60;

			updateTime(day, hours, minutes);
		}
	}
	
	protected abstract void updateTime(long day, long hours, long minute);
	

	@Override
	protected void onDetachedFromWindow() {
		if(timer != null){
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}
}
