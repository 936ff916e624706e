/*
 * Click listener base class that drops clicks within 500 ms of the last accepted one and forwards
 * the rest to onMultiClick.
 */
package com.melrovel.fu.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class OnMultiClickListener implements View.OnClickListener {
	
	/**
	 * Static, so the window is shared by every instance: a click on one button can block another.
	 */
	private static long lastClickTime;
	
	public abstract void onMultiClick(View v);
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		long currentTimeMillis = System.currentTimeMillis();
		// 500毫秒内的重复点击被忽略
		if ((currentTimeMillis - lastClickTime) >= 500) {
			lastClickTime = currentTimeMillis;
			onMultiClick(v);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	
}
