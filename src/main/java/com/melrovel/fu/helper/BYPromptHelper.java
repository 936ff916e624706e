/*
 * Shows transient prompts: a styled Toast that makeToast builds and showToast shows, and a
 * two-button dialog inflated from a layout. The dialog's title and button texts are filled in only
 * when they are given. showDialog keeps the newest dialog in a static field, and each button runs
 * its optional listener before dismissing the dialog.
 */
package com.melrovel.fu.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.apache.commons.lang3.StringUtils;

/**
 * 交互提示相关
 *
 */
@Deprecated
public class BYPromptHelper {

	/**
	 * 显示默认样式Toast
	 * @param context 上下文
	 * @param toastMsg 消息
	 * @param timeLength 显示时长 0 短，1长
	 */
	public static void showToast(Context context, String toastMsg, int timeLength){
		// Throws IllegalArgumentException instead of showing anything when BYStringHelper.isEmpty
		// reports the message empty.
		if(BYStringHelper.isEmpty(toastMsg)) throw new IllegalArgumentException("null toast msg.");
		makeToast(context,toastMsg,timeLength).show();
	}
	/**
	 * 默认显示短Toast
	 * @param context 上下文
	 * @param toastMsg 消息
	 */
	public static void showToast(Context context, String toastMsg){
		showToast(context, toastMsg, 0);
	}

	/**
	 * Builds the Toast without showing it: a TextView with 20dp padding and white 16sp text on a
	 * rounded, translucent black background, centred on screen. A timeLength of 0 maps to
	 * LENGTH_SHORT, and any other value, such as 1 or 5, maps to LENGTH_LONG.
	 */
	public static Toast makeToast(Context context, String toastMsg, int timeLength){
		if(BYStringHelper.isEmpty(toastMsg)) throw new IllegalArgumentException("null toast msg.");
		//Toast背景样式
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#95000000"));
		gd.setCornerRadius(15);//设置圆角
		//处理TextView样式
		TextView tv = new TextView(context);
		int dip20 = BYSystemHelper.dp2px(context, 20);
		tv.setPadding(dip20, dip20, dip20, dip20);
		tv.setText(toastMsg);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.parseColor("#ffffff"));
		tv.setBackgroundDrawable(gd);//添加背景
		//显示Toast
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(tv);
		toast.setDuration(timeLength == 0 ? Toast.LENGTH_SHORT: Toast.LENGTH_LONG);
		return toast;
	}
	//dialog
	private static Dialog currentDialog;

	@Deprecated
	public static void showDialog(Context context, String title, String negitive, String postive,
								  final OnPostiveButtonClickListener positiveListener,
								  final OnNegitiveButtonClickListener negitiveListener) {
		View dialogView = View.inflate(context, R.layout.layout_dialog_view, null);
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		Button btn_positive = (Button) dialogView.findViewById(R.id.btn_positive);
		Button btn_negative = (Button) dialogView.findViewById(R.id.btn_negative);
		//根据具体情况填值
		if (StringUtils.isNotBlank(title)) {
			tv_title.setText(title);
		}
		if (StringUtils.isNotBlank(negitive)) {
			btn_negative.setText(negitive);
		}
		if (StringUtils.isNotBlank(postive)) {
			btn_positive.setText(postive);
		}
		btn_positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (null != positiveListener) {
					// The listener runs first and receives the dialog while it is still showing;
					// the dismissal follows whether or not a listener was given.
					positiveListener.onPositiveClick(dialog);
				}
               if(dialog!=null)
				 dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		btn_negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (null != negitiveListener) {
					negitiveListener.onNegativeClick(dialog);
				}
			   if(dialog!=null)
				  dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Overwritten on every call, so it refers only to the most recently shown dialog.
		currentDialog = dialog;
		currentDialog.setContentView(dialogView);
		// Touches outside the dialog are ignored; the buttons dismiss it.
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();
	}

	public interface OnPostiveButtonClickListener {
		public void onPositiveClick(Dialog dialog);
	}

	public interface OnNegitiveButtonClickListener {
		public void onNegativeClick(Dialog dialog);
	}


}
