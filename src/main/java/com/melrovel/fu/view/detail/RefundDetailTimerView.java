/*
 * Renders a refund countdown sentence whose wording depends on a status code. startWithStatus
 * stores the status before starting the inherited countdown, and updateTime rebuilds the shared
 * text buffer with red spans and a stopwatch icon.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.melrovel.fu.R;
import com.melrovel.fu.view.wheelview.TextAlignImageSpan;

public class RefundDetailTimerView extends DetailTimerView {
	private int status;

	public RefundDetailTimerView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public void startWithStatus(String second, int status) {
		this.status = status;
		super.startCountdown(second);
	}

	/**
	 * Draws the template chosen by the given status with an all-zero time, 0天00小时00分.
	 */
	public void setFinishText(int status) {
		this.status = status;
		updateTime(0, 0, 0);
	}

	@Override
	protected void updateTime(long day, long hour, long second) {
		text.clear();
		String old = null;
		if (status == 1 || status == 4) {
			// 状态1和4时额外高亮前四个字
			old = String.format("商家同意或在?%1d天%02d小时%02d分内未处理，系统将退款给您",day, hour, second);
			text.append(old);
			text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3333)),
					0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			old = String.format("请您于?%1d天%02d小时%02d分内进行退货处理，超时则系统默认退货失败", day, hour, second);
			text.append(old);
		}

		text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3333)), old.indexOf("?"),
				old.indexOf("内"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new TextAlignImageSpan(getContext(), R.drawable.icon_stopwatch, 1), old.indexOf("?"),
				old.indexOf("?") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		setText(text);
	}
}
