/*
 * Renders a countdown sentence from a server-supplied template with two placeholders. The
 * red-toast text is substituted once, when the countdown starts or is shown as finished. The
 * formatted remaining time is substituted on every updateTime call, and then both pieces are
 * coloured red with a stopwatch icon drawn over the time's first character.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.melrovel.fu.R;
import com.melrovel.fu.view.wheelview.TextAlignImageSpan;

import java.util.Locale;

public class ReplaceDetailTimerView extends DetailTimerView {
    private String redToastText;
    private String toastTemplate;

    public ReplaceDetailTimerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * countDownToast is dereferenced, so it must be non-null; a null redToast becomes empty. Both
     * fields are set before the inherited countdown starts, so the first rendered text already
     * uses this template.
     */
    public void startCountDown(String second, String redToast, String countDownToast) {
        if (redToast == null) {
            redToast = "";
        }
        redToastText = redToast;
        toastTemplate = countDownToast.replace("{countDownRedToast}", redToast);
        super.startCountdown(second);
    }

    @Override
    protected void updateTime(long day, long hour, long minute) {
        text.clear();

        String timeText = String.format(Locale.getDefault(), "?%1d天%02d小时%02d分", day, hour, minute);
        String content = toastTemplate.replace("{leaveTime}", timeText);
        text.append(content);
        // indexOf finds only the first occurrence. If the template has no {leaveTime}, the time
        // gets no colour and no icon.
        int timeStart = content.indexOf(timeText);
        if (timeStart != -1) {
            int timeEnd = timeText.length() + timeStart;
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3333)),
                    timeStart, timeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new TextAlignImageSpan(getContext(), R.drawable.icon_stopwatch, 1), timeStart,
                    timeStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // An empty red toast is skipped, since indexOf of an empty string returns 0 and would
        // match at the start.
        if (!TextUtils.isEmpty(redToastText)) {
            int redToastStart = content.indexOf(redToastText);
            if (redToastStart != -1) {
                int redToastEnd = redToastText.length() + redToastStart;
                text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3333)),
                        redToastStart, redToastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(text);
    }

    /**
     * 显示倒计时结束的文案
     */
    public void showFinishText(String redToast, String toast) {
        if (redToast == null) {
            redToast = "";
        }
        redToastText = redToast;
        toastTemplate = toast.replace("{countDownRedToast}", redToast);
        updateTime(0, 0, 0);
    }
}
