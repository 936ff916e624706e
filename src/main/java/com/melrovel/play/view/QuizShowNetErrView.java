/*
 * Network-error view for the quiz screen that adds its own layout, with a back button, on top of
 * NetErrorView. Clicks go to the parent handler first. The back button then also notifies the
 * listener set through setOnBackPressListener.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melrovel.play.R;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class QuizShowNetErrView extends NetErrorView{

	public QuizShowNetErrView(Context context) {
		super(context);
        initView();
	}

	public QuizShowNetErrView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
	}

	public QuizShowNetErrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView();
	}

	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_quizshow_net_err, this, true);
		// This view is the back button's click listener, so its taps reach onClick below.
		findViewById(R.id.ivBackNetErr).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls bracket the whole handler, so the
		// instrumentation sees the click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		// With no listener set, back taps get only the parent's handling.
		if (v.getId() == R.id.ivBackNetErr && backListener != null){
			backListener.onClick(v);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private View.OnClickListener backListener;

	public void setOnBackPressListener(View.OnClickListener listener){
		backListener = listener;
	}
}
