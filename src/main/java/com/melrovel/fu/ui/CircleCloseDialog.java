/*
 * A notification dialog with a message, a close button and up to two optional action buttons. The
 * constructor inflates the layout and calls updateButtons, which hides a button unless both its
 * text and its listener are set. setLeftButton and setRightButton store new values and call
 * updateButtons again, so they can be called before or after the dialog is shown. The divider
 * appears only when both buttons are visible.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 消息通知弹出窗<CircleCloseDialog>
 */
public class CircleCloseDialog extends Dialog {
	private TextView contentText;
	private View dividerView;

	private String message;
	private String leftText;
	private View.OnClickListener leftListener;

	private String rightText;
	private View.OnClickListener rightListener;

	private Button leftButton;
	private Button rightButton;
	
	private ImageButton closeButton;

	public CircleCloseDialog(Context context, String message) {
		// The TransparentDialog style is applied here, before initViews sets the content view.
		super(context, R.style.TransparentDialog);
		this.message = message;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_circle_close);
		contentText = (TextView) findViewById(R.id.txt_content);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		dividerView = (View) findViewById(R.id.divider);
		closeButton = (ImageButton) findViewById(R.id.btn_close);
		// The close button is the only dismiss action set up in this class. Touches outside are
		// disabled below, and the action buttons run only the caller's listener.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		setCanceledOnTouchOutside(false);
		updateButtons();
	}
	
	
	private void updateButtons() {
		contentText.setText(message);
		// Empty or null text, or a null listener, hides the button. At construction both texts are
		// null, so both buttons start hidden.
		if (TextUtils.isEmpty(leftText) || leftListener == null) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			leftButton.setOnClickListener(leftListener);
		}
		if (TextUtils.isEmpty(rightText) || rightListener == null) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setOnClickListener(rightListener);
		}

		if (leftButton.getVisibility() == View.VISIBLE
				&& rightButton.getVisibility() == View.VISIBLE) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}

	}

	
	/**
	 * Passing null for either argument hides the left button again.
	 */
	public void setLeftButton(String text, View.OnClickListener listener) {
		leftText = text;
		leftListener = listener;
		updateButtons();
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		rightText = text;
		rightListener = listener;
		updateButtons();
	}
	
}
