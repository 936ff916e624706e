/*
 * Button for requesting a code again, with a 30-second countdown. startCountDown disables the
 * button and starts the countdown handler. Each tick shows the remaining seconds, and the finish
 * restores the label and the enabled state the caller last asked for. setBtnEnable only records
 * the wish while a countdown runs, so callers cannot re-enable the button mid-countdown.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.melrovel.fu.utils.CountDownHandler;

public class SmsButton extends Button{

	public SmsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmsButton(Context context) {
		super(context);
	}
	
	public SmsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears every pending callback and message on the handler, so no tick reaches the button
		// after it leaves the window.
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Enabled state requested by the caller, applied when the countdown finishes.
	 */
	private boolean enabledState = true;

	/**
	 * While counting down, the new state is only stored and takes effect in onCountDownFinished.
	 */
	public void setBtnEnable(boolean enabled){
		enabledState = enabled;
		if(!countingDown) {
			setEnabled(enabled);
		}
	}

	public void startCountDown() {
		countDownHandler.startCountDown();
		countingDown = true;
		setEnabled(false);
    }

	/**
	 * Set by startCountDown and cleared by onCountDownFinished; it gates setBtnEnable.
	 */
	private boolean countingDown = false;

	@SuppressLint("HandlerLeak")
	private CountDownHandler countDownHandler = new CountDownHandler(30) {
		@Override
		public void onTick(int second) {
			// Disabled again on every tick, so anything that enabled the button meanwhile is
			// undone within a second.
			setEnabled(false);
			setText("重新发送("+second+"s)");
		}

		@Override
		public void onCountDownFinished() {
			countingDown = false;
			setEnabled(enabledState);
			setText("重新发送");
		}
	};

}
